package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text of an item or section, such as a title. */
public class ItemTextView extends TextView {
    public ItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
