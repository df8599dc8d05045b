/*
 * Tests the per-section read meter through MeteringManager. meteredItems starts the user and
 * refreshes nytimes, then waits for the user to be ready, the update to end and the manager to
 * know the section. It then clears the section's saved counts, so each test starts from zero. The
 * free test reads three items, each COUNTED first, then finds a fourth NONE and a read one FULL.
 * The subscriber test serves a subscribed nytimes account and gets FULL even after every item is
 * read.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import flipboard.AppTest;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The article meter of the metered "nytimes" section: 3 free articles a day, all for subscribers. */
public class MeteringManagerTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The metered items, once the user is synced and the meter configuration is loaded. */
    List<FeedItem> meteredItems() throws Exception {
        final boolean[] ready = {false};
        FlipboardManager.instance.start();
        FlipboardManager.instance.getUser().runWhenReady(() -> ready[0] = true);
        SearchNavigator section = new SearchNavigator("nytimes", null, null, null, false);
        final List<Object> events = new ArrayList<Object>();
        section.addObserver((source, event, data) -> events.add(event));
        section.refresh();
        waitFor(() -> ready[0] && events.contains(SectionEvent.END_UPDATE) && FlipboardManager.instance.getSection("nytimes") != null);
        // Cleared last, so counts left by earlier runs are gone before the first read.
        MeteringManager.clearPrefs(app, "nytimes");
        return section.getFeedItems();
    }

    @Test
    public void freeArticlesAreCountedThenBlocked() throws Exception {
        List<FeedItem> items = meteredItems();
        for (int i = 0; i < 3; i++) {
            assertEquals(MeteringState.COUNTED, MeteringManager.getMeterState(app, items.get(i)));
            MeteringManager.recordItemRead(app, items.get(i));
        }
        assertEquals(3, MeteringManager.getItemsReadThisPeriod(app, "nytimes"));
        // The fourth item, unread, is refused once three reads are recorded.
        assertEquals(MeteringState.NONE, MeteringManager.getMeterState(app, items.get(3)));
        // An item already read stays readable in full after the daily limit is reached.
        assertEquals(MeteringState.FULL, MeteringManager.getMeterState(app, items.get(0)));
        assertEquals("You have read all your free articles for today. Subscribe to keep reading.",
                MeteringManager.getExplanation(items.get(3).getSection()));
    }

    @Test
    public void subscriberReadsInFull() throws Exception {
        serveWith("user.json", "{\"uid\":\"42\",\"sections\":[],\"accounts\":[{\"service\":\"nytimes\",\"userId\":\"9\",\"subscriber\":true}]}");
        List<FeedItem> items = meteredItems();
        for (FeedItem item : items) {
            MeteringManager.recordItemRead(app, item);
        }
        assertEquals(MeteringState.FULL, MeteringManager.getMeterState(app, items.get(3)));
    }
}
