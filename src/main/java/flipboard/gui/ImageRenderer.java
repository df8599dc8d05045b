package flipboard.gui;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView.ScaleType;

import flipboard.io.ImageDecoder;
import flipboard.io.ImageLoadRequest;
import flipboard.io.ImageResult;

/**
 * Puts the images of an FLImageView into its inner ImageView.
 */
final class ImageRenderer {
    final FLImageView view;

    ImageRenderer(FLImageView view) {
        this.view = view;
    }

    /** Shows the image cropped to fill the view or fitted inside it; this renderer centres it and has no use for an offset. */
    void setImage(ImageResult image, ImageFitMode fitMode, Point offset) {
        view.innerView.setScaleType(scaleType(fitMode));
        view.innerView.setImageBitmap(image.getBitmap());
    }

    ScaleType scaleType(ImageFitMode fitMode) {
        return fitMode == ImageFitMode.FIT ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP;
    }

    /** Shows an animated image by its first frame. */
    void loadAnimated(ImageLoadRequest request) {
        view.setResult(ImageDecoder.instance.decode(request), "gif", false);
    }

    /** On a low-memory device images are decoded in 16-bit colour. */
    boolean isLowQuality() {
        return ((ActivityManager) view.getContext().getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
