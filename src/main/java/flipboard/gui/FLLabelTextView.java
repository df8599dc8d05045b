package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A label. */
public class FLLabelTextView extends TextView {
    public FLLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
