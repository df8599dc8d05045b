package flipboard.gui.flip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import flipboard.gui.ItemClickable;

import java.util.ArrayList;
import java.util.List;

/**
 * A flip view whose pages can be added, inserted, removed and jumped to. A horizontal swipe across
 * one of the page's columns flips to the next page (leftwards) or the previous one; taps still
 * reach the page.
 */
public class FlipView extends FlipTransitionBase {
    /** With singlePageMode only the focused page (or the one at focusedIndex) shows; startIndex: the first page shown. */
    public boolean singlePageMode;
    protected int focusedIndex = -1;
    public int startIndex;
    float downX, downY;

    public FlipView(Context context) {
        super(context);
    }

    public void addPage(View page) {
        insertPage(pages.size(), page);
    }

    /** Inserts a page; the page shown stays the same one. */
    public void insertPage(int index, View page) {
        pages.add(index, new PageHolder(page));
        addView(page);
        if (pages.size() == 1) {
            current = 0;
        } else if (index <= current) {
            current++;
        }
        show(current);
    }

    public void removePage(int index) {
        PageHolder holder = pages.remove(index);
        removeView(holder.view);
        if (index < current || current >= pages.size()) {
            current = Math.max(0, current - 1);
        }
        show(current);
    }

    public View getPage(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index).view : null;
    }

    public List<PageHolder> getPages() {
        return new ArrayList<PageHolder>(pages);
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentPageIndex() {
        return current;
    }

    /** Shows the page at index at once, without a flip. */
    public void jumpToPage(int index) {
        if (index >= 0 && index < pages.size()) {
            show(index);
            updateVisiblePages();
        }
    }

    public void flipToFirstPage() {
        flipTo(0);
    }

    /** Flips to the last page and returns its index. */
    public int flipToLastPage() {
        flipTo(pages.size() - 1);
        return current;
    }

    /** Tells the item views of each page how far their page is from the one shown. */
    public void updateVisiblePages() {
        for (int i = 0; i < pages.size(); i++) {
            tellOffset(pages.get(i).view, i - current);
        }
    }

    static void tellOffset(View view, int offset) {
        if (view instanceof ItemClickable) {
            ((ItemClickable) view).onPageOffsetChange(true, offset);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tellOffset(group.getChildAt(i), offset);
            }
        }
    }

    /** The flip handler runs tasks after the running flips. */
    public FlipTransitionBase getFlipHandler() {
        return this;
    }

    public FlipPage getFlipPage(int index) {
        return new FlipPage(getPage(index), index);
    }

    /** How many columns a page is taken as: a swipe flips once it crosses one (the spine of two, by default). */
    protected int getColumnCount() {
        return 2;
    }

    /** Whether a page turns over as it flips to the next; otherwise it slides in. */
    protected boolean isFlipEnabled() {
        return true;
    }

    /** Called before each flip starts, while the page flipped from still shows. */
    protected void onPrepare() {
    }

    /** Flips to the page, which turns over (or slides in) from the side it comes from. */
    @Override
    boolean flipTo(int index) {
        int from = current;
        if (index < 0 || index >= pages.size() || index == from) {
            return false;
        }
        onPrepare();
        super.flipTo(index);
        View page = getPage(index);
        int side = index > from ? 1 : -1;
        if (isFlipEnabled()) {
            page.setRotationY(-90 * side);
        } else {
            page.setTranslationX(side * getWidth());
        }
        page.animate().rotationY(0).translationX(0).setDuration(250);
        return true;
    }

    /** Follows a touch: at its end, a mostly horizontal move across a column flips; returns whether it flipped. */
    boolean onSwipe(MotionEvent event) {
        float dx = event.getX() - downX;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > Math.abs(event.getY() - downY)
                && Math.abs(dx) >= getWidth() / getColumnCount()) {
            return dx < 0 ? flipNext() : flipPrevious();
        }
        return false;
    }

    /** A swipe that ends over a page's view flips, and the view hears it as cancelled. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onSwipe(event);
        return true;
    }
}
