package flipboard.activities;

import flipboard.gui.flip.FlipDirection;

/** After a flip of the tablet detail pager: the page's item becomes the one returned. */
final class FlipFinishedTask implements Runnable {
    final FlipStateListener listener;
    final FlipDirection direction;

    FlipFinishedTask(FlipStateListener listener, FlipDirection direction) {
        this.listener = listener;
        this.direction = direction;
    }

    public void run() {
        listener.activity.showCurrentItem();
    }
}
