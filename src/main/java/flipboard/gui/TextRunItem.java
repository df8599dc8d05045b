/*
 * A text run that covers a whole string, from index 0 to its length. It is drawn at its x and y
 * with the paint of the owning static text view.
 */
package flipboard.gui;

import android.graphics.Canvas;
import flipboard.util.StringUtil;

final class TextRunItem extends TextRun {
    TextRunItem(final FLStaticTextView view, String text1, float x1, float y1, float width1) {
        // The run's end is the string's length, so an empty string gives a run from 0 to 0.
        super(view, 0, text1.length(), x1, y1, width1);
        this.view = view;
        text = text1;
    }

    @Override
    final void draw(Canvas canvas) {
        canvas.drawText(text, x, y, view.textPaint);
    }

    @Override
    final String getText() {
        return text;
    }

    @Override
    public final String toString() {
        return StringUtil.format("%f,%f,%s", Float.valueOf(x), Float.valueOf(y), text);
    }

    final String text;
    final FLStaticTextView view;
}
