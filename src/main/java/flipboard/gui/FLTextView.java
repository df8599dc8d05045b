package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view for item texts. */
public class FLTextView extends TextView implements ItemTextView {
    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        super.setText(text);
    }

    public int getTextColor() {
        return getCurrentTextColor();
    }
}
