package flipboard.gui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultListener;

import java.util.List;

/** The grid of the user's sections: cells from a GridAdapter, laid out in equal columns. */
public class DragDropGrid extends ViewGroup {
    static final int COLUMNS = 3;
    static final int GAP = 4;

    GridAdapter adapter;
    View overlayView;

    public DragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayView = new View(context);
    }

    /** Shows the adapter's cells; they are built in the background. */
    public void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        new GridLayoutTask(this).execute();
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
