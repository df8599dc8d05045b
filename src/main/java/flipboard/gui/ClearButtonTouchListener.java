/*
 * Detects touches on the drawable at the right end of an FLEditText. A press there marks the clear
 * button pressed, a release empties the text and a cancel unmarks it. The listener always returns
 * false, so the field still gets every event.
 */
package flipboard.gui;

import android.view.MotionEvent;
import android.view.View;

final class ClearButtonTouchListener implements View.OnTouchListener {
    ClearButtonTouchListener(FLEditText text) {
        this.text = text;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // only react to touches that land on the right-hand (clear) drawable
        if (text.getCompoundDrawables()[2] != null && event.getX() > text.getWidth() - text.getPaddingRight() - text.clearDrawable.getIntrinsicWidth() && event.getY() > (text.getHeight() - text.clearDrawable.getIntrinsicHeight() - text.clearTouchPadding) / 2 && event.getY() < (text.getHeight() + text.clearDrawable.getIntrinsicHeight() + text.clearTouchPadding) / 2)
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch counts only inside a band centred vertically on the field: with height
                // 100, drawable height 24 and touch padding 16, y must lie strictly between 30 and
                // 70.
                text.setClearPressed(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                text.setText("");
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                text.setClearPressed(false);
            }
        return false;
    }

    final FLEditText text;
}
