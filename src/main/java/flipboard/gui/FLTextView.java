package flipboard.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view. */
public class FLTextView extends TextView {
    /** The typeface of the app's texts. */
    public static Typeface defaultTypeface = Typeface.DEFAULT;

    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(defaultTypeface);
    }
}
