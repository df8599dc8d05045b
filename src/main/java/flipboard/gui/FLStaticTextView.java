/*
 * Lays a string out as wrapped lines and draws them. onMeasure splits the text on single spaces,
 * packs words greedily into lines no wider than the measured width, and stores each line as a
 * TextRunItem at its baseline in runs; onDraw hands the canvas to each run in order. Runs are
 * rebuilt only in onMeasure, so any change that moves line breaks must request a layout.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A title drawn as text runs: the words are broken into lines that fit the view's width, each
 * line a run. Options 1 draws it bold.
 */
public class FLStaticTextView extends View implements ItemTextView {
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final List<TextRun> runs = new ArrayList<TextRun>();
    String text = "";

    public FLStaticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 scaled pixels: on a screen with scaledDensity 2 this is 40 px.
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 20);
    }

    public void setText(String text) {
        setText(text, 0);
    }

    public void setText(String text, int options) {
        this.text = text;
        textPaint.setFakeBoldText((options & 1) != 0);
        // Bold text is wider, so the lines must be re-measured; invalidate alone would keep the
        // old runs.
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        runs.clear();
        float lineHeight = textPaint.getFontSpacing();
        // Ascent is negative, so the first baseline sits low enough for the first line's top to
        // touch y = 0.
        float y = -textPaint.ascent();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            // A word starts a new line only if the line already holds words, so a word wider than
            // the view stays whole on its own line, and width 0 never breaks. Example: width 100
            // and "ab cd" measuring 120 give run "ab", then "cd" one lineHeight lower.
            if (line.length() > 0 && width > 0 && textPaint.measureText(next) > width) {
                runs.add(new TextRunItem(this, line.toString(), 0, y, textPaint.measureText(line.toString())));
                y += lineHeight;
                line.setLength(0);
                line.append(word);
            } else {
                line.setLength(0);
                line.append(next);
            }
        }
        if (line.length() > 0) {
            runs.add(new TextRunItem(this, line.toString(), 0, y, textPaint.measureText(line.toString())));
        }
        // Empty text leaves no runs and a height of 0; otherwise the height is the last baseline
        // plus descent.
        setMeasuredDimension(width, runs.isEmpty() ? 0 : (int) (y + textPaint.descent()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (TextRun run : runs) {
            run.draw(canvas);
        }
    }
}
