package flipboard.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view, for item texts and labels. */
public class FLTextView extends TextView implements ItemTextView {
    /** The typeface of the app's texts. */
    public static Typeface defaultTypeface = Typeface.DEFAULT;

    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(defaultTypeface);
    }

    public void setText(String text) {
        super.setText(text);
    }

    public int getTextColor() {
        return getCurrentTextColor();
    }
}
