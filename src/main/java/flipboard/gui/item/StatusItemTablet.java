package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;

/** A card for a short status update. */
public class StatusItemTablet extends TabletItemView {
    public StatusItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
