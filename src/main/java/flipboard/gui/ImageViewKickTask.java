/*
 * Runnable that calls kick() on the given FLImageView, so that call can be posted to run later.
 */
package flipboard.gui;

final class ImageViewKickTask implements Runnable {
    ImageViewKickTask(FLImageView flimageview)
    {
        imageView = flimageview;
    }

    @Override
    public final void run() {
        imageView.kick();
    }

    final FLImageView imageView;
}
