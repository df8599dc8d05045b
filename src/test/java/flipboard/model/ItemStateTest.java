/*
 * Tests how changes to a feed item's state reach the item and its listener. firstItem refreshes a
 * section, takes its first item and adds the shared listener, and each listener call appends to
 * changes whether it ran on the main thread. One test merges state fetched with a flap request
 * through updateStateAt and checks the like count, the action and the timestamp. The other adds
 * two shares and then a like for the served twitter account. Both tests count listener calls in
 * changes and require every call to come on the main thread.
 */
package flipboard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import flipboard.AppTest;
import flipboard.json.JsonMap;
import flipboard.json.Serializer;
import flipboard.service.Account;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** An item's likes, shares and comments: fetched, merged, changed by the user, told to listeners. */
public class ItemStateTest extends AppTest {
    final List<Object> changes = new ArrayList<Object>();
    final ItemListener listener = item -> changes.add(FlipboardManager.instance.isMainThread());

    /** The first item of a section fetched from the server, with this test's listener. */
    FeedItem firstItem(SearchNavigator section) throws Exception {
        final List<Object> events = new ArrayList<Object>();
        section.addObserver((source, event, data) -> events.add(event));
        section.refresh();
        // The first item is read only after END_UPDATE, once the list has been filled; on an empty
        // section get(0) would throw.
        waitFor(() -> events.contains(SectionEvent.END_UPDATE));
        FeedItem item = section.getFeedItems().get(0);
        item.addListener(listener);
        return item;
    }

    @Test
    public void fetchedStateIsMergedIntoTheItem() throws Exception {
        serveWith("sections.json", "{\"tech\":{\"title\":\"Tech\",\"service\":\"rss\",\"items\":[{\"title\":\"Chips\","
                + "\"dateCreated\":1,\"state\":{\"likeCount\":2,\"actions\":[{\"type\":\"like\",\"userId\":\"7\",\"service\":\"twitter\"}]}}]}}");
        final SearchNavigator section = new SearchNavigator("tech", null, null, null, false);
        final FeedItem item = firstItem(section);
        FlipboardManager.instance.getFlap().request("v1/item?id=" + item.id, null, new FetchCallback() {
            public void onSuccess(JsonMap response) {
                // The 5 passed here is the value the test expects later in item.lastUpdated.
                item.updateStateAt(Serializer.fromJson(response.get("state"), ItemState.class), 5);
            }

            public void onError(String message) {
            }
        });
        // The listener is added only after the refresh has ended, so the one call expected here
        // comes from the merge.
        waitFor(() -> changes.size() == 1);
        assertEquals(true, changes.get(0));
        assertEquals(2, item.state.likeCount);
        assertEquals("7", ((ShareAction) item.state.actions.get(0)).userId);
        assertEquals(5, item.lastUpdated);
    }

    @Test
    public void userSharesOnceAndLikes() throws Exception {
        serveWith("user.json", "{\"uid\":\"42\",\"sections\":[],\"accounts\":[{\"service\":\"twitter\",\"userId\":\"7\"}]}");
        final boolean[] ready = {false};
        // The user is started and waited on before the section is fetched, so the served twitter
        // account exists for getAccount below.
        FlipboardManager.instance.start();
        FlipboardManager.instance.getUser().runWhenReady(() -> ready[0] = true);
        waitFor(() -> ready[0]);
        FeedItem item = firstItem(new SearchNavigator("tech", null, null, null, false));
        item.accountId = "twitter";
        item.addShare();
        item.addShare();
        // Two addShare calls give two listener calls but a shareCount of 1, so the second share
        // adds no count.
        waitFor(() -> changes.size() == 2);
        assertEquals(1, item.state.shareCount);
        assertEquals("share", ((ShareAction) item.state.actions.get(0)).type);

        Account account = FlipboardManager.instance.getUser().getAccount("twitter");
        ItemState liked = ItemState.create();
        liked.actions.add(new ShareAction().fillFrom("like", null, account));
        item.updateState(liked);
        waitFor(() -> changes.size() == 3);
        assertTrue(item.liked);
        // All three recorded calls must be true: both shares and the like notified on the main
        // thread.
        assertEquals(3, changes.stream().filter(Boolean.TRUE::equals).count());
    }
}
