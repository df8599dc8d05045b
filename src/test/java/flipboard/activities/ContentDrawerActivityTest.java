/*
 * Tests the content drawer as a user reaches it from the table of contents. The first test lists
 * the user's two sections and opens one. The second lists one page of 10 sections, loads 5 more at
 * the end of the list, and removes a section by a long press, which the server also records. The
 * third shows the error state while the server is down and loads the list on "Try again". The
 * fourth opens the drawer on the account with 20 items, whose button leads to the section list.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.app.R;
import flipboard.gui.ContentDrawerView;
import flipboard.service.SearchNavigator;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The content drawer, reached from the table of contents as a user does. */
public class ContentDrawerActivityTest extends AppTest {

    /** Launches the app, waits for the user's sections and taps the content guide button. */
    ContentDrawerActivity openDrawer(boolean serverDown) throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TOCActivity toc = follow(launch, TOCActivity.class);
        final boolean[] synced = {false};
        toc.flipboardManager.getUser().runWhenReady(() -> synced[0] = true);
        // Both the ready callback and the section with id "flipboard" are needed before the button
        // is pressed.
        waitFor(() -> synced[0] && toc.flipboardManager.getSection("flipboard") != null);
        if (serverDown) {
            // The cells' updates come first, so the stop cuts no answer off.
            waitFor(() -> ((TextView) toc.findViewById(R.id.subtitle)).length() > 0);
            // With the server stopped, the drawer's own request for the section list fails, which
            // gives the error state.
            server.stop();
        }
        toc.findViewById(R.id.toc_content_drawer).performClick();
        return follow(toc, ContentDrawerActivity.class);
    }

    static String title(ContentDrawerView drawer, int row) {
        // Rows hold SearchNavigator objects; the cast fails for a row of any other type.
        return ((SearchNavigator) drawer.adapter.getItem(row)).getTitle();
    }

    @Test
    public void drawerListsTheUsersSectionsAndOpensOne() throws Exception {
        ContentDrawerActivity activity = openDrawer(false);
        final ContentDrawerView drawer = activity.drawer;
        // The default test data's user has two sections, which the drawer loads in the background.
        waitFor(() -> drawer.adapter.getCount() == 2);
        assertEquals("Your sections", ((TextView) activity.findViewById(R.id.content_drawer_title)).getText().toString());
        assertEquals("Top News", title(drawer, 0));
        assertEquals("Tech", title(drawer, 1));
        // The hint toast is posted with a delay; 250 ms of looper time is enough for it to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(activity.getString(R.string.drawer_hint), ShadowToast.getTextOfLatestToast());

        drawer.listView.performItemClick(null, 1, 1);
        SectionActivity section = follow(activity, SectionActivity.class);
        assertEquals("tech", section.feedView.getSection().getRemoteId());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndHoldingARowRemovesTheSection() throws Exception {
        StringBuilder sections = new StringBuilder();
        // This builds 15 sections, from {"remoteId":"feed0","title":"Feed 0"} to feed14, separated
        // by commas.
        for (int i = 0; i < 15; i++) {
            sections.append(i > 0 ? "," : "").append("{\"remoteId\":\"feed").append(i).append("\",\"title\":\"Feed ").append(i).append("\"}");
        }
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[" + sections + "]}");
        final ContentDrawerView drawer = openDrawer(false).drawer;
        waitFor(() -> drawer.adapter.getCount() == 10);
        // Selecting row 9, the last one loaded, reaches the end of the list and loads the next
        // page of 5. A null nextPageKey then shows that no further page is left.
        drawer.listView.setSelection(9);
        waitFor(() -> drawer.adapter.getCount() == 15 && drawer.adapter.isEnabled(14));
        assertEquals("Feed 14", title(drawer, 14));
        assertNull(drawer.nextPageKey);

        // The long press on row 3 removes feed3 at once, so "Feed 4" moves up to row 3. The
        // removal reaches the server's v1/user afterwards, which is why that check waits.
        drawer.listView.getOnItemLongClickListener().onItemLongClick(drawer.listView, null, 3, 3);
        assertEquals("Feed 4", title(drawer, 3));
        assertNull(((FlipboardActivity) drawer.getContext()).flipboardManager.getUser().findSection("feed3"));
        waitFor(() -> !SectionActivityTest.read(server.baseUrl() + "v1/user").contains("\"feed3\""));
    }

    @Test
    public void aFailedListShowsTheErrorStateAndTryAgainLoadsIt() throws Exception {
        ContentDrawerActivity activity = openDrawer(true);
        final ContentDrawerView drawer = activity.drawer;
        final Button action = (Button) activity.findViewById(R.id.content_drawer_action_button);
        waitFor(() -> drawer.hasError);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Try again", action.getText().toString());
        assertEquals(0, drawer.adapter.getCount());
        assertTrue(((TextView) activity.findViewById(R.id.content_drawer_empty_text)).getText().length() > 0);

        // The server restarts with a user whose only section is "tech" and has no title; "Try
        // again" must load it and clear the error.
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[{\"remoteId\":\"tech\"}]}");
        action.performClick();
        waitFor(() -> drawer.adapter.getCount() == 1);
        assertFalse(drawer.hasError);
        assertEquals(View.GONE, action.getVisibility());
        assertEquals("Tech", title(drawer, 0));
    }

    @Test
    public void drawerOnTheAccountShowsTheDefaultSectionsItemsAndLeadsToTheList() throws Exception {
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        final boolean[] synced = {false};
        toc.flipboardManager.getUser().runWhenReady(() -> synced[0] = true);
        waitFor(() -> synced[0]);
        // This opens the drawer on the account rather than on the section list; its 20 rows come
        // from the test data.
        ContentDrawerActivity.openContentDrawerOnAccount(toc);
        ContentDrawerActivity account = follow(toc, ContentDrawerActivity.class);
        waitFor(() -> account.drawer.adapter.getCount() == 20);
        Button action = (Button) account.findViewById(R.id.content_drawer_action_button);
        assertEquals("All your sections", action.getText().toString());

        action.performClick();
        ContentDrawerActivity list = follow(account, ContentDrawerActivity.class);
        waitFor(() -> list.drawer.adapter.getCount() == 2);
        assertEquals("Top News", title(list.drawer, 0));
    }
}
