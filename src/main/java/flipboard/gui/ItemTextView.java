package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view for the text of an item or a heading. */
public class ItemTextView extends TextView {
    public ItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
