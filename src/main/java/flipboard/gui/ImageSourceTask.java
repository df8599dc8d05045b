/*
 * Runnable that hands a stored ImageResult and offset to the view's renderer. The fit mode is read
 * from the view when the task runs, not when it is built.
 */
package flipboard.gui;

import android.graphics.Point;
import flipboard.io.ImageResult;

final class ImageSourceTask implements Runnable {
    ImageSourceTask(FLImageView flimageview, ImageResult imageResult, Point point)
    {
        imageView = flimageview;
        _image = imageResult;
        _offset = point;
    }

    @Override
    public final void run() {
        imageView.renderer.setImage(_image, imageView.fitMode, _offset);
    }

    final ImageResult _image;
    final Point _offset;
    final FLImageView imageView;
}
