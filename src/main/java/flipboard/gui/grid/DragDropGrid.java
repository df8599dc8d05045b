package flipboard.gui.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogFragment;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultListener;

import java.util.List;

/**
 * The grid of the user's sections: cells from a GridAdapter, laid out in equal columns. A long
 * press picks a cell up, a floating copy of it (the overlay) follows the finger, and a drop on
 * another cell asks whether to move the section there.
 */
public class DragDropGrid extends ViewGroup implements View.OnLongClickListener {
    static final int COLUMNS = 3;
    static final int GAP = 4;

    GridAdapter adapter;
    View overlayView;
    /** The index of the picked-up cell until its move is settled; -1 when none is. */
    int dragFrom = -1;
    float dragX;
    float dragY;

    public DragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayView = new ImageView(context);
    }

    /** Shows the adapter's cells; they are built in the background. */
    public void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    /** Builds the cells anew from the adapter. */
    void rebuild() {
        new GridLayoutTask(this).execute();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != overlayView) {
            child.setOnLongClickListener(this);
        }
    }

    /** Picks up the long-pressed cell: it is hidden and its floating copy is shown where it was touched. */
    public boolean onLongClick(View cell) {
        Bitmap copy = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(copy));
        ((ImageView) overlayView).setImageBitmap(copy);
        overlayView.setAlpha(0.8f);
        overlayView.measure(MeasureSpec.makeMeasureSpec(cell.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cell.getHeight(), MeasureSpec.EXACTLY));
        dragFrom = indexOfChild(cell);
        cell.setVisibility(INVISIBLE);
        addView(overlayView);
        placeOverlay();
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /** Notes where each touch starts, and takes the touches over while a cell is picked up. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        dragX = event.getX();
        dragY = event.getY();
        return dragFrom >= 0;
    }

    /** Moves the floating copy with the finger; on release asks whether to move it to the cell under it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFrom < 0) {
            return false;
        }
        dragX = event.getX();
        dragY = event.getY();
        placeOverlay();
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            undoMove(dragFrom, dragFrom);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int to = cellAt((int) dragX, (int) dragY);
            if (to < 0 || to == dragFrom) {
                undoMove(dragFrom, dragFrom);
                return true;
            }
            getChildAt(to).setAlpha(0.5f);
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setTitle(R.string.toc_move_title);
            dialog.setPositiveButton(R.string.toc_move_keep);
            dialog.setNegativeButton(R.string.toc_move_undo);
            dialog.setDialogListener(new FragmentLifecycleHandler(this, dragFrom, to));
            dialog.setCancelable(false);
            dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "move");
        }
        return true;
    }

    private void placeOverlay() {
        int left = (int) dragX - overlayView.getMeasuredWidth() / 2;
        int top = (int) dragY - overlayView.getMeasuredHeight() / 2;
        overlayView.layout(left, top, left + overlayView.getMeasuredWidth(), top + overlayView.getMeasuredHeight());
    }

    /** The index of the cell at a point of the grid, or -1. */
    private int cellAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != overlayView && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    /** Shows the cell picked up at from in its place again and drops its floating copy. */
    void release(int from) {
        getChildAt(from).setVisibility(VISIBLE);
        removeView(overlayView);
    }

    /** Moves the picked-up section to to in the adapter, then builds the cells in the new order. */
    void moveTo(int to) {
        adapter.moveItem(dragFrom, dragFrom, to);
        dragFrom = -1;
        post(new GridRefreshRunnable(this));
    }

    /** Leaves the section picked up at from where it was, and the cell at to as it was. */
    void undoMove(int from, int to) {
        getChildAt(to).setAlpha(1f);
        release(from);
        dragFrom = -1;
    }

    /** Asks the server for the newest state of each section and hands the answer to the cells. */
    void requestUpdates(List handlers, List remoteIds) {
        final ResultListener listeners = new ListenerBroadcaster(this, handlers);
        StringBuilder ids = new StringBuilder();
        for (Object id : remoteIds) {
            ids.append(ids.length() > 0 ? "," : "").append(android.net.Uri.encode(String.valueOf(id)));
        }
        FlipboardManager.instance.getFlap().request("v1/updates?ids=" + ids, null, new FetchCallback() {
            public void onSuccess(final JsonMap response) {
                post(new Runnable() {
                    public void run() {
                        listeners.notifyResult(response.get("updates"));
                    }
                });
            }

            public void onError(final String message) {
                post(new Runnable() {
                    public void run() {
                        listeners.notifyMessage(message);
                    }
                });
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / COLUMNS;
        int cells = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != overlayView) {
                child.measure(MeasureSpec.makeMeasureSpec(cell - 2 * GAP, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell - 2 * GAP, MeasureSpec.EXACTLY));
                cells++;
            }
        }
        setMeasuredDimension(width, resolveSize((cells + COLUMNS - 1) / COLUMNS * cell, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / COLUMNS;
        int n = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != overlayView) {
                int x = n % COLUMNS * cell;
                int y = n / COLUMNS * cell;
                child.layout(x + GAP, y + GAP, x + cell - GAP, y + cell - GAP);
                n++;
            }
        }
    }
}
