/*
 * Starts the launcher, which must finish itself and hand over to the table of contents, then
 * checks that the grid fills with the user's sections from the server or, for a user with none,
 * that the empty message shows instead. launch asserts that hand-off and returns the table of
 * contents screen; cellText reads one text field of one grid cell.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.app.R;
import flipboard.gui.grid.DragDropGrid;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher opens the table of contents with the user's sections from the server. */
public class LaunchActivityTest extends AppTest {

    TOCActivity launch() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launcher does not stay open: it finishes, and the screen it started is the table of
        // contents.
        assertTrue(launch.isFinishing());
        return follow(launch, TOCActivity.class);
    }

    static String cellText(DragDropGrid grid, int cell, int id) {
        return ((TextView) grid.getChildAt(cell).findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTheUsersSectionsWithTheirNewestItems() throws Exception {
        final TOCActivity toc = launch();
        final DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        // Cells fill asynchronously; waiting for the second cell's subtitle makes sure the newest
        // item titles have loaded, not only the section titles.
        waitFor(() -> grid.getChildCount() == 2 && cellText(grid, 1, R.id.subtitle).length() > 0);
        assertEquals("Top News", cellText(grid, 0, R.id.title));
        assertEquals("Tech", cellText(grid, 1, R.id.title));
        assertEquals("City council passes budget", cellText(grid, 0, R.id.subtitle));
        assertEquals(View.GONE, toc.findViewById(R.id.empty).getVisibility());
        assertTrue(!LaunchActivity.shouldLaunch());
    }

    @Test
    public void userWithoutSectionsSeesTheEmptyMessage() throws Exception {
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[]}");
        final TOCActivity toc = launch();
        // With no cells to wait for, the ready callback marks when the sync is done and the empty
        // state can be checked.
        final boolean[] synced = {false};
        toc.flipboardManager.getUser().runWhenReady(() -> synced[0] = true);
        waitFor(() -> synced[0]);
        assertEquals(View.VISIBLE, toc.findViewById(R.id.empty).getVisibility());
        assertEquals(0, ((DragDropGrid) toc.findViewById(R.id.grid)).getChildCount());
    }
}
