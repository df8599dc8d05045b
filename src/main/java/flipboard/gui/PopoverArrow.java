/*
 * Draws the popover's pointer as a filled triangle whose base spans the view's bottom edge and
 * whose tip sits at the top centre. A non-zero rotation turns the drawing about the view's centre,
 * and PopoverContainer sets 180 so the tip points down.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

final class PopoverArrow extends View {
    private PopoverArrow(PopoverWindow popoverWindow, Context context) {
        super(context);
        rotation = 0;
        paint = new Paint();
        popover = popoverWindow;
    }

    public PopoverArrow(PopoverWindow popoverWindow, Context context, byte byte0)
    {
        this(popoverWindow, context);
    }

    public final void setColor(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        boolean flag = false;
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The canvas is saved only when rotating, and the flag makes sure restore is called only
        // in that case, so save and restore always come in pairs.
        if (rotation != 0) {
            flag = true;
            canvas.save();
            canvas.rotate(rotation, w / 2.0F, h / 2.0F);
        }
        Path path = new Path();
        path.moveTo(0.0F, h);
        float x = w;
        float y = h;
        path.lineTo(x, y);
        // w / 2 is integer division, so a width of 41 puts the tip at x 20.
        path.lineTo((float) (w / 2), 0.0F);
        path.close();
        canvas.drawPath(path, paint);
        if (flag)
        {
            canvas.restore();
        }
    }

    final PopoverWindow popover;
    int rotation;
    Paint paint;
}
