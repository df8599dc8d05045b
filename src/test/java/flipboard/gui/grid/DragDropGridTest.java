/*
 * Checks that a section can be moved in the table-of-contents grid by long-pressing a cell,
 * dragging it onto another cell and answering a confirmation dialog. gridOf waits until the grid
 * is laid out with the given titles in order and a non-empty subtitle in every cell. touch sends
 * single events at a cell's centre, and drag chains press, hold, moves, release and the dialog
 * button. serverOrder reads the user's section list back from the server. The test first declines
 * a move and checks that nothing changed, then confirms it and checks the order in the grid, on
 * the server and in a newly built TOCActivity.
 */
package flipboard.gui.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.activities.LaunchActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Moving a section in the table of contents: long press, drag onto another cell, then confirm or undo. */
public class DragDropGridTest extends AppTest {

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the cell has no view with that id.
     */
    static String cellText(DragDropGrid grid, int cell, int id) {
        return ((TextView) grid.getChildAt(cell).findViewById(id)).getText().toString();
    }

    /** Waits for a grid of the given titles whose cells all show their section's newest item. */
    static DragDropGrid gridOf(TOCActivity toc, String... titles) throws Exception {
        DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        waitFor(() -> {
            // A width of 0 means the cells are not laid out yet, and touch would then aim every
            // event at (0, 0).
            if (grid.getChildCount() != titles.length || grid.getChildAt(0).getWidth() == 0) {
                return false;
            }
            for (int i = 0; i < titles.length; i++) {
                // An empty subtitle means the cell has not yet received its section's newest item.
                if (!cellText(grid, i, R.id.title).equals(titles[i]) || cellText(grid, i, R.id.subtitle).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        return grid;
    }

    static void touch(DragDropGrid grid, int action, View cell) {
        // getLeft and getTop are relative to the grid, so the point is in the grid's own
        // coordinates; a cell at left 300 with width 200 gets x = 300 + 100 = 400.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
    }

    /** Drags the cell at from onto the cell at to and answers the dialog that asks to move it. */
    static void drag(DragDropGrid grid, int from, int to, int button) {
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(from));
        // The clock is moved 200 ms past the long-press timeout so the long press fires; the
        // picked cell turning invisible shows that the drag has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        assertEquals(View.INVISIBLE, grid.getChildAt(from).getVisibility());
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(to));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(to));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(to));
        // Runs what the release posted, so the confirmation dialog exists before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work queued by the button's click before the caller checks the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<?> serverOrder() throws Exception {
        // Asks the server for the user and casts its "sections" value to a list; the list's order
        // is the order the server stored.
        return (List<?>) FlipboardManager.instance.getFlap().request("v1/user", null).get("sections");
    }

    @Test
    public void movedSectionStaysAfterRestartAndUndoneMovePutsItBack() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        DragDropGrid grid = gridOf(follow(launch, TOCActivity.class), "Top News", "Tech");

        // The negative button declines the move: two cells remain, the dragged cell is visible
        // again and Tech keeps its place.
        drag(grid, 1, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(1).getVisibility());
        assertEquals("Tech", cellText(grid, 1, R.id.title));

        drag(grid, 1, 0, AlertDialog.BUTTON_POSITIVE);
        // gridOf is reused here to wait until the confirmed move shows, with Tech first.
        gridOf((TOCActivity) grid.getContext(), "Tech", "Top News");
        // The moved cell shows Tech's newest item, not the item that had been in the first cell.
        assertEquals("Phone makers slim down chargers", cellText(grid, 0, R.id.subtitle));
        // The server learns of the new order after the grid changes, so this check has to wait.
        waitFor(() -> "tech".equals(((Map) serverOrder().get(0)).get("remoteId")));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A TOCActivity built from scratch shows the saved order, so the move outlives the screen
        // it was made on.
        gridOf(Robolectric.buildActivity(TOCActivity.class).setup().get(), "Tech", "Top News");
    }
}
