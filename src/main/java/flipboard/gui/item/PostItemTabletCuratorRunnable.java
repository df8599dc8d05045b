/*
 * Registers the tablet's curator button for usage tracking, only when the curator is shown and the
 * button exists.
 */
package flipboard.gui.item;

import flipboard.service.UsageTracker;

final class PostItemTabletCuratorRunnable implements Runnable {
    private final PostItemTablet tablet;

    PostItemTabletCuratorRunnable(PostItemTablet tablet) {
        this.tablet = tablet;
    }

    @Override
    public final void run() {
        if (tablet.showCurator) {
            if (tablet.curatorButton != null) {
                UsageTracker.instance.trackView(tablet.curatorButton, "curatorButton");
            }
        }
    }
}
