package flipboard.gui;

import android.graphics.Canvas;

/** A piece of an FLStaticTextView's text (characters start to end) placed at x, y. */
abstract class TextRun {
    final FLStaticTextView owner;
    final int start, end;
    float x, y;
    final float width;

    TextRun(FLStaticTextView owner, int start, int end, float x, float y, float width) {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    abstract void draw(Canvas canvas);

    abstract String getText();
}
