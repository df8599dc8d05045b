package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text of an item or a list header. */
public class ItemTextView extends TextView {
    public ItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
