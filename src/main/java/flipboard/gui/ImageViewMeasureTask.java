/*
 * Runnable that calls remeasure() on the given FLImageView, so that call can be posted to run
 * later.
 */
package flipboard.gui;

final class ImageViewMeasureTask implements Runnable {
    ImageViewMeasureTask(FLImageView flimageview)
    {
        imageView = flimageview;
    }

    @Override
    public final void run() {
        imageView.remeasure();
    }

    final FLImageView imageView;
}
