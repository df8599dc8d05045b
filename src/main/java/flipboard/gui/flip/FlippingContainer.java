package flipboard.gui.flip;

import android.content.Context;

/** A flip view whose pages a screen moves through with a page navigator (itself). */
public class FlippingContainer extends FlipView implements PageNavigator {
    public FlippingContainer(Context context) {
        super(context);
    }

    public PageNavigator getNavigator() {
        return this;
    }
}
