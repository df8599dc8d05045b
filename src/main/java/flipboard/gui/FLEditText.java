package flipboard.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import flipboard.app.R;

/**
 * An edit field with a clear button at its right end while it holds text; a tap on the button
 * empties the field (see {@link ClearButtonTouchListener}).
 */
public class FLEditText extends EditText implements TextWatcher {
    static final int[] PRESSED = {android.R.attr.state_pressed};

    final Drawable clearDrawable;
    /** Extra height around the clear button that still counts as a tap on it. */
    final int clearTouchPadding;

    public FLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(R.drawable.clear_button);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        clearTouchPadding = getResources().getDimensionPixelSize(R.dimen.clear_touch_padding);
        setOnTouchListener(new ClearButtonTouchListener(this));
        addTextChangedListener(this);
        afterTextChanged(getText());
    }

    /** Shows the clear button pressed or not. */
    void setClearPressed(boolean pressed) {
        clearDrawable.setState(pressed ? PRESSED : EMPTY_STATE_SET);
        invalidate();
    }

    /** Shows the clear button only while the field holds text. */
    public void afterTextChanged(Editable text) {
        setClearPressed(false);
        setCompoundDrawables(null, null, text.length() > 0 ? clearDrawable : null, null);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
