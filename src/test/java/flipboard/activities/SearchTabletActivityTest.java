/*
 * Drives the tablet search screen with Robolectric as a user would. It reaches the screen from a
 * section's menu or the search key, types queries, taps result rows and presses back. bind must be
 * called on the current activity before rows, tap or enter work, because they read the cached
 * query field and result list. tap and enter drain the main looper so that posted work has run
 * before the asserts. Server effects are checked through the inherited server's recorded search
 * posts and usage events.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.app.R;
import flipboard.gui.grid.DragDropGrid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The search screen of a tablet against the stand-in server. */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SearchTabletActivityTest extends AppTest {
    /**
     * Null until bind runs, so each helper below throws if it is used before bind.
     */
    SearchTabletActivity search;
    EditText field;
    ListView list;

    /**
     * Must be called again after the activity is recreated, because the cached views belong to the
     * destroyed instance.
     */
    void bind(SearchTabletActivity activity) {
        search = activity;
        field = (EditText) search.findViewById(R.id.search_field);
        list = (ListView) search.findViewById(R.id.search_results);
    }

    /** The texts of the result rows. */
    List<String> rows() {
        // Each row is built fresh with no view to reuse and cast to TextView, so group headers
        // such as "Your sections" come back as plain row texts too.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    void tap(String row) {
        // indexOf takes the first match, so with two "1 more" rows the first (section group) one
        // is tapped; e.g. tapping it moves "Podcasts" to index 7 and "Authors" to index 8.
        int position = rows().indexOf(row);
        // No view is passed; the list's item click is handled from the position and id alone.
        list.performItemClick(null, position, position);
        // Runs handlers posted by the click, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void enter() {
        // Acts as the keyboard's search key on the query field.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSectionMenuOpensSearchWhichShowsLocalThenServerResultsThatExpandAndOpen() throws Exception {
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        final DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        // Waits until the grid has laid out both section cells, so getChildAt(0) is not null.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        SectionTabletActivity section = follow(toc, SectionTabletActivity.class);
        shadowOf(section).clickMenuItem(R.id.menu_search);
        bind(follow(section, SearchTabletActivity.class));

        field.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focusing the field is enough to show the soft keyboard.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        field.setText("e");
        // One letter gives local matches at once: a search-everywhere row, then the user's
        // sections containing "e".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Search everywhere for \u201ce\u201d", "Your sections", "Top News", "Tech"), rows());
        // The server query is deferred, so nothing has been posted yet.
        assertTrue(server.posts("/v1/search").isEmpty());
        // Server results count only once the author group is shown and the in-progress row is
        // gone.
        waitFor(() -> rows().contains("Authors") && !rows().contains("Searching\u2026"));
        assertEquals(List.of("e"), server.posts("/v1/search"));
        // The search-everywhere row is replaced; each server group shows three entries plus a "1
        // more" row.
        assertEquals(List.of("Your sections", "Top News", "Tech", "Sections", "Features", "Photos", "The Times", "1 more",
                "Authors", "Ben Ortiz", "Cleo Hart", "Dev Rao", "1 more"), rows());
        tap("1 more");
        assertEquals(List.of("Sections", "Features", "Photos", "The Times", "Podcasts", "Authors"), rows().subList(3, 9));

        tap("The Times");
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("nytimes", opened.getStringExtra("sid"));
        Bundle from = opened.getBundleExtra("extra_content_discovery_from_source");
        assertEquals("search", from.getString("source"));
        assertEquals("topnews", from.getString("originSectionIdentifier"));
        // Opening a result also reports a usage event naming the section id.
        waitFor(() -> server.usage().stream().anyMatch(u -> u.contains("\"sectionId\":\"nytimes\"")));
        // The user lacks this section and the author's one, yet their screens open.
        assertFalse(Robolectric.buildActivity(SectionTabletActivity.class, opened).setup().get().isFinishing());
        // An author row opens a section whose id is "author/" followed by the name.
        tap("Ben Ortiz");
        opened = shadowOf(search).getNextStartedActivity();
        assertEquals("author/Ben Ortiz", opened.getStringExtra("sid"));
        assertFalse(Robolectric.buildActivity(SectionTabletActivity.class, opened).setup().get().isFinishing());

        // The first back clears focus and hides the keyboard but keeps the screen; only the second
        // one finishes it.
        search.onBackPressed();
        assertFalse(field.hasFocus());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void theSearchKeyOpensSearchReadyToTypeAndATapOnTheDimmedScreenClosesIt() throws Exception {
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        assertTrue(toc.onSearchRequested());
        bind(follow(toc, SearchTabletActivity.class));
        assertTrue(field.hasFocus());
        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click on the content root, the dimmed area around the panel, closes the screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyOrOfflineQueriesSendNothingAndTheQuerySurvivesRecreation() throws Exception {
        // Built directly with no prior screen, so the field starts empty.
        ActivityController<SearchTabletActivity> controller = Robolectric.buildActivity(SearchTabletActivity.class).setup();
        bind(controller.get());
        // An empty query is rejected with a toast before any request.
        enter();
        assertEquals("Search query string is empty. Abort search", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        field.setText("tech");
        shadowOf(Looper.getMainLooper()).idle();
        enter();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // Offline, only the local search-everywhere row is listed and nothing reaches the server.
        assertEquals(List.of("Search everywhere for \u201ctech\u201d"), rows());
        assertTrue(server.posts("/v1/search").isEmpty());

        // Recreation must restore the typed query, checked after rebinding to the new instance's
        // views.
        controller.recreate();
        bind(controller.get());
        assertEquals("tech", field.getText().toString());
    }
}
