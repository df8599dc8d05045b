/*
 * Full-window layout that places a popover's content and its arrow next to an anchor view.
 * onMeasure records the anchor's screen rectangle, decides whether to go above or below it, and
 * limits the content to the space left on that side. onLayout then uses that rectangle and that
 * choice, so it depends on a measure pass having run first. A touch outside the content dismisses
 * the popover and is consumed.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import flipboard.app.R;
import flipboard.util.AndroidUtil;

final class PopoverContainer extends FrameLayout {
    PopoverContainer(PopoverWindow popoverWindow, Context context, int popoverContentViewId)
    {
        super(context);
        _anchorRect = null;
         popover = popoverWindow;
        // The inflated content is stored on the PopoverWindow, and getContentView reads it back
        // from there.
        popover.contentView = View.inflate(context, popoverContentViewId, null);


        addView(popover.contentView, new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrow = new PopoverArrow(popoverWindow, context, (byte)0);
        // The arrow's layout size comes from the window's width and height fields, which are 40
        // and 20 when the window's constructor builds this container.
        addView(arrow, new android.widget.FrameLayout.LayoutParams(popoverWindow.width, popoverWindow.height));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        boolean flag = false;
        // Touches inside the content return false, so this container does not consume them.
        if (!AndroidUtil.isEventInView(ev, popover.contentView))
        {
            popover.dismiss();
            flag = true;
        }
        return flag;
    }

    final View getContentView() {
        return popover.contentView;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int i = arrow.getLayoutParams().width;
        int j = arrow.getLayoutParams().height;
        // The arrow is measured exactly to its layout params.
        arrow.measure(android.view.View.MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(j, MeasureSpec.EXACTLY));
        int ai[] = new int[2];
        // The anchor rectangle is taken in screen coordinates and is then used directly as
        // positions inside this container.
        popover.anchor.getLocationOnScreen(ai);
        _anchorRect = new Rect(ai[0], ai[1], ai[0] + popover.anchor.getWidth(), ai[1] + popover.anchor.getHeight());
        i = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        j = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
        // show above the anchor when it sits in the lower half of the screen
        positionAbove = _anchorRect.top + popover.anchor.getHeight() / 2 >= j / 2;
        // Worked example: height 1000, anchor top 600 and anchor height 100 give 600 + 50 >= 500,
        // so the popover goes above. With a 20-pixel arrow, the content then gets at most 580
        // pixels.
        int k;
        if (positionAbove)
        {
            k = _anchorRect.top - arrow.getMeasuredHeight();
        } else
        {
            // Below the anchor, the room is the height under its bottom edge, less the arrow.
            k = j - _anchorRect.bottom - arrow.getMeasuredHeight();
        }
        int maxWidth = Math.min(i, getResources().getDimensionPixelSize(R.dimen.popoverMaxWidth));
        // The content may be narrower than min(given width, popoverMaxWidth) and shorter than k.
        popover.contentView.measure(android.view.View.MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), android.view.View.MeasureSpec.makeMeasureSpec(k, MeasureSpec.AT_MOST));
        setMeasuredDimension(i, j);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLeft = 0;
        // Centres the arrow horizontally on the anchor, using the anchor's measured width.
        int i = (popover.anchor.getMeasuredWidth() - arrow.getMeasuredWidth()) / 2;
        i = _anchorRect.left + i;
        // Above the anchor, the arrow is turned 180 degrees and filled with the background colour;
        // below it, the arrow points up in the border colour.
        if (positionAbove)
        {
            yPosition = _anchorRect.top - arrow.getMeasuredHeight();
            arrow.rotation = 180;
            popover.container.arrow.setColor(popover.backgroundColor);
        } else
        {
            yPosition = _anchorRect.bottom;
            arrow.rotation = 0;
            popover.container.arrow.setColor(popover.borderColor);
        }
        arrow.layout(i, yPosition, arrow.getMeasuredWidth() + i, arrow.getMeasuredHeight() + yPosition);
        // The content's right edge is aimed at the arrow's right edge plus popoverArrowMargin. An
        // arrow at 100 that is 40 wide, a margin of 10 and content 200 wide give left -50, which
        // the clamp below turns into 0.
        int left = i + arrow.getMeasuredWidth();
        left = left + getResources().getDimensionPixelSize(R.dimen.popoverArrowMargin);
        left = left - popover.contentView.getMeasuredWidth();

        WindowManager windowManager = (WindowManager)popover.contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int width;
        // keep the content inside the screen width
        if ((popover.contentView.getMeasuredWidth() + left) < display.getWidth()) {
            width = left;
        } else {
            width = display.getWidth() - popover.contentView.getMeasuredWidth();
        }
        // Clamping at 0 keeps the left edge on screen; content wider than the display still starts
        // at 0.
        maxLeft = Math.max(0, width);

        if(positionAbove) {
            // Above the anchor, the content sits directly over the arrow; below it, directly under
            // the arrow.
            yPosition = _anchorRect.top - popover.contentView.getMeasuredHeight() - arrow.getMeasuredHeight();
        } else {
            yPosition = _anchorRect.bottom + arrow.getMeasuredHeight();
        }
        popover.contentView.layout(maxLeft, yPosition, maxLeft + popover.contentView.getMeasuredWidth(), yPosition + popover.contentView.getMeasuredHeight());
    }

    PopoverArrow arrow;
    private int yPosition;
    private Rect _anchorRect;
    private boolean positionAbove;
    final PopoverWindow popover;
}
