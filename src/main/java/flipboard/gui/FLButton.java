/*
 * A Button whose constructors and String setText only forward to Button's own.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's button. */
public class FLButton extends Button {
    public FLButton(Context context) {
        super(context);
    }

    public FLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A String argument resolves to this overload rather than to TextView's final
     * setText(CharSequence).
     */
    public void setText(String text) {
        super.setText(text);
    }
}
