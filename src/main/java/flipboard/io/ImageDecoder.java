package flipboard.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Turns the bytes of loaded requests into bitmaps, one at a time to bound memory use.
 */
public final class ImageDecoder {
    public static final ImageDecoder instance = new ImageDecoder();

    public ImageResult decode(ImageLoadRequest request) {
        return decode(request, true);
    }

    /**
     * Decodes a loaded request (in 16-bit colour unless highQuality) and releases it; null when
     * the bytes are no image.
     */
    public synchronized ImageResult decode(ImageLoadRequest request, boolean highQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = highQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        byte[] bytes = request.response.bytes;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        request.release();
        return bitmap == null ? null : new ImageResult(bitmap);
    }
}
