/*
 * Drives the debug menu screens end to end: once the user has synced and the topnews section has
 * items, it opens the menu from the table of contents and walks its screens through tap. tap
 * clicks a list row and returns the DebugMenuActivity that follow gives back for it. title and
 * text read a screen's heading and body so that each step can be checked. The section and item ids
 * travel as intent extras, so a menu built without feedItemId is tested apart from one built with
 * it.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The debug menu: its three entries, and the item, section, all-sections and section-dump views. */
public class DebugMenuActivityTest extends AppTest {

    /**
     * Builds the row view from the adapter and passes position as both position and id to
     * performItemClick, so the click listener sees the index the adapter used; the result is what
     * follow returns for the DebugMenuActivity class.
     */
    static DebugMenuActivity tap(DebugMenuActivity menu, int position) {
        ListView list = (ListView) menu.findViewById(R.id.bZ);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return follow(menu, DebugMenuActivity.class);
    }

    static String title(DebugMenuActivity screen) {
        return ((TextView) screen.findViewById(R.id.bV)).getText().toString();
    }

    static String text(DebugMenuActivity screen) {
        return ((TextView) screen.findViewById(R.id.cd)).getText().toString();
    }

    @Test
    public void menuListsItsEntriesAndEachShowsItsData() throws Exception {
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        final boolean[] synced = {false};
        FlipboardManager.instance.getUser().runWhenReady(() -> synced[0] = true);
        FlipboardManager.instance.getUser().sync();
        waitFor(() -> synced[0]);
        // The section's items must be loaded before the menu opens, because the section screen's
        // row count is compared with getItems().size() further down.
        final SearchNavigator topnews = FlipboardManager.instance.getUser().findSection("topnews");
        topnews.refresh();
        waitFor(() -> topnews.getItems().size() > 0);

        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        shadowOf(toc).clickMenuItem(R.id.menu_debug);
        Intent intent = shadowOf(toc).getNextStartedActivity();
        assertEquals("topnews", intent.getStringExtra("sectionId"));
        // This check runs before the next line's putExtra, which changes this same intent; without
        // feedItemId the first entry still opens a screen titled Item.
        assertEquals("Item", title(tap(Robolectric.buildActivity(DebugMenuActivity.class, intent).setup().get(), 0))); // no item id
        DebugMenuActivity menu = Robolectric.buildActivity(DebugMenuActivity.class, intent.putExtra("feedItemId", "topnews:1")).setup().get();
        assertEquals("Debug Menu", title(menu));
        ListView list = (ListView) menu.findViewById(R.id.bZ);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Section", list.getAdapter().getItem(1));

        DebugMenuActivity item = tap(menu, 0);
        assertEquals("Storm moves up the coast", title(item));
        assertTrue(text(item), text(item).contains("\"title\": \"Storm moves up the coast\""));

        DebugMenuActivity all = tap(menu, 2);
        assertEquals("All Sections", title(all));
        assertEquals(2, ((ListView) all.findViewById(R.id.bZ)).getAdapter().getCount());

        DebugMenuActivity section = tap(all, 1);
        assertEquals("Tech", title(section));
        // The first menu screen is tapped again here, after the all-sections screen, and its
        // Section entry opens the section that the intent named.
        section = tap(menu, 1);
        assertEquals("Top News", title(section));
        ListView items = (ListView) section.findViewById(R.id.bZ);
        // The section list has one row more than the section has items; row 0 is that extra row,
        // so position 2 reaches the item whose title was checked on the item screen above.
        assertEquals(1 + topnews.getItems().size(), items.getAdapter().getCount());
        assertEquals("Storm moves up the coast", title(tap(section, 2)));

        // Row 0 is clicked on its own view rather than through the list, and the screen that
        // follows is the section dump, whose text lists the section's fields one per line.
        items.getAdapter().getView(0, null, items).performClick();
        DebugMenuActivity dump = follow(section, DebugMenuActivity.class);
        assertEquals("Top News", title(dump));
        assertTrue(text(dump), text(dump).startsWith("remoteId: topnews\ntitle: Top News\nservice: rss"));
    }
}
