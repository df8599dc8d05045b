package flipboard.io;

import android.graphics.Bitmap;

/**
 * A decoded image.
 */
public final class ImageResult {
    final Bitmap bitmap;

    ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image at its own size. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The image scaled to width x height, filtered or not. */
    public Bitmap getBitmap(int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }
}
