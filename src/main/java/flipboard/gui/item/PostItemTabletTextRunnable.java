/*
 * Binds the tablet's body text into its postText view through ItemViewHelper.bindText.
 */
package flipboard.gui.item;

import flipboard.app.R;
import flipboard.gui.FLTextView;

final class PostItemTabletTextRunnable implements Runnable {
    private final PostItemTablet tablet;

    PostItemTabletTextRunnable(PostItemTablet tablet) {
        this.tablet = tablet;
    }

    @Override
    public final void run() {
        ItemViewHelper.bindText((FLTextView) tablet.findViewById(R.id.postText), tablet.body);
    }
}
