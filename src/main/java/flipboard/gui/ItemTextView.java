package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text of an item, a section, a setting or a list header: its title or summary. */
public class ItemTextView extends TextView {
    public ItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
