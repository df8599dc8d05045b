package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A label in a list row. */
public class FLLabelView extends TextView {
    public FLLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
