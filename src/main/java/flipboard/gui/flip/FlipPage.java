package flipboard.gui.flip;

import android.view.View;

/** A page of a flip view as a flip transition draws it: the page's view and its index. */
public final class FlipPage {
    public final View view;
    public final int index;
    /** Whether this is the page shown. */
    public boolean focused;

    FlipPage(View view, int index) {
        this.view = view;
        this.index = index;
    }
}
