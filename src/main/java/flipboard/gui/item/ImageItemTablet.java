package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;

/** A card that shows an item's image with its title. */
public class ImageItemTablet extends TabletItemView {
    public ImageItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
