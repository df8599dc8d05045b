package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;

/** The section's cover: its cover item's image across the whole page. */
public class CoverSectionItemTablet extends TabletItemView {
    public CoverSectionItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
