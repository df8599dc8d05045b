package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view for texts that do not change while shown, such as headlines. */
public class FLStaticTextView extends TextView {
    public FLStaticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
