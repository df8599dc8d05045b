package flipboard.gui.flip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import flipboard.service.FlipboardManager;
import flipboard.util.Observable;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged container that shows one page at a time, full size, and flips to the next or previous
 * one. Its observers hear FLIP_WILL_COMPLETE, FLIP_FINISHED (with the direction) and FLIPS_IDLE
 * for each flip.
 */
public abstract class FlipTransitionBase extends ViewGroup {
    final List<PageHolder> pages = new ArrayList<PageHolder>();
    final Observable observers = new Observable();
    final List<Runnable> afterFlips = new ArrayList<Runnable>();
    int current;
    int runningFlips;
    public int flipCount;
    public int maxDepth;

    protected FlipTransitionBase(Context context) {
        super(context);
    }

    public void addObserver(Observer observer) {
        observers.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        observers.removeObserver(observer);
    }

    public boolean flipNext() {
        return flipTo(current + 1);
    }

    public boolean flipPrevious() {
        return flipTo(current - 1);
    }

    public int getRunningFlips() {
        return runningFlips;
    }

    /** Runs the task once no flip is running. */
    public void runAfterFlips(Runnable task) {
        if (runningFlips == 0) {
            task.run();
        } else {
            afterFlips.add(task);
        }
    }

    /**
     * Flips to the page at index, if there is one; returns whether it flipped. The page shows at
     * once; the flip finishes on the main thread's next turn, as an animated one would, after what
     * the observers posted on FLIP_WILL_COMPLETE.
     */
    boolean flipTo(int index) {
        if (index < 0 || index >= pages.size() || index == current) {
            return false;
        }
        final FlipDirection direction = index > current ? FlipDirection.NEXT : FlipDirection.PREVIOUS;
        runningFlips++;
        observers.notifyObservers(FlipEvent.FLIP_WILL_COMPLETE, direction);
        show(index);
        flipCount++;
        maxDepth = Math.max(maxDepth, index);
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                finishFlip(direction);
            }
        });
        return true;
    }

    /** Ends a flip: tells FLIP_FINISHED, then, when no flip is left running, runs the waiting tasks and tells FLIPS_IDLE. */
    void finishFlip(FlipDirection direction) {
        runningFlips--;
        observers.notifyObservers(FlipEvent.FLIP_FINISHED, direction);
        if (runningFlips == 0) {
            List<Runnable> tasks = new ArrayList<Runnable>(afterFlips);
            afterFlips.clear();
            for (Runnable task : tasks) {
                task.run();
            }
            observers.notifyObservers(FlipEvent.FLIPS_IDLE, null);
        }
    }

    /** Makes the page at index the one shown. */
    void show(int index) {
        current = index;
        for (int i = 0; i < pages.size(); i++) {
            FlipPage page = new FlipPage(pages.get(i).view, i);
            page.focused = i == index;
            pages.get(i).view.setVisibility(isPageVisible(page, i) ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    /** Whether the page at index shows: the focused one (the page shown), unless a subclass says more. */
    protected boolean isPageVisible(FlipPage page, int index) {
        return page.focused;
    }
}
