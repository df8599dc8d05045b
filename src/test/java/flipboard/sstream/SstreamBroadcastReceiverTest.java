/*
 * Tests the app's response to the SSTREAM_SETUP broadcast that setup builds, carrying a uid, a
 * tuuid, an optional signed-in service and category picks. With uid 0 and one pick, the user's
 * sections become the picked category plus nytimes, and the tuuid is saved to preferences. With
 * uid 42 and twitter, the account's main section goes first, both locally and on the stub server
 * as read back by firstServerSection. sectionIds reduces the sections to their remoteIds for
 * comparison.
 */
package flipboard.sstream;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import flipboard.AppTest;
import flipboard.json.JsonMap;
import flipboard.service.User;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The companion program's setup broadcast, as it sends it to the app. */
public class SstreamBroadcastReceiverTest extends AppTest {
    /**
     * Served user with one section and a twitter account; the tests expect its mainSectionId and
     * displayName as the first section and its title.
     */
    static final String USER_42 = "{\"uid\":\"42\",\"sections\":[{\"remoteId\":\"topnews\"}],\"accounts\":[{\"service\":\"twitter\","
            + "\"userId\":\"7\",\"displayName\":\"Ann on Twitter\",\"mainSectionId\":\"auth/twitter/7\"}]}";

    static Intent setup(String uid, String service, String... categories) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the app's own receivers; sync_categories is true only when
        // a category is passed, so setup("42", "twitter") asks for no category sync.
        return new Intent("flipboard.app.action.SSTREAM_SETUP").setPackage(app.getPackageName())
                .putExtra("uid", uid).putExtra("tuuid", "t-77").putExtra("logged_in_to_service", service)
                .putExtra("sync_categories", categories.length > 0)
                .putStringArrayListExtra("news_stream_categories", new ArrayList<String>(Arrays.asList(categories)));
    }

    static List<String> sectionIds(User user) {
        List<String> ids = new ArrayList<String>();
        for (SearchNavigator section : user.getSections()) {
            ids.add(section.remoteId);
        }
        return ids;
    }

    static JsonMap firstServerSection() throws Exception {
        // Asks the stub server for v1/user on every call, so repeated waits see the latest order
        // the server holds.
        return (JsonMap) ((List<?>) FlipboardManager.instance.getFlap().request("v1/user", null).get("sections")).get(0);
    }

    @Test
    public void pickedCategoriesBecomeTheNewUsersSections() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(setup("0", null, "TECH"));
        waitFor(() -> !sectionIds(FlipboardManager.instance.getUser()).isEmpty());
        // one pick: as many defaults are skipped from the start, then the special sections follow
        assertEquals(Arrays.asList("tech", "nytimes"), sectionIds(FlipboardManager.instance.getUser()));
        assertEquals("t-77", app.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE).getString("tuuid", null));
    }

    @Test
    public void signedInUserGetsTheServiceAccountsSectionFirst() throws Exception {
        serveWith("user.json", USER_42);
        final User user = FlipboardManager.instance.getUser();
        FlipboardManager.instance.start();
        // The broadcast is sent only after sign-in, so the setup meets a user who already has
        // topnews.
        waitFor(() -> user.isSignedIn());
        RuntimeEnvironment.getApplication().sendBroadcast(setup("42", "twitter"));
        waitFor(() -> sectionIds(user).size() == 2);
        assertEquals(Arrays.asList("auth/twitter/7", "topnews"), sectionIds(user));
        assertEquals("Ann on Twitter", user.getDefaultSection().getTitle());
        // the server holds it first too, with its service, so a restart keeps it there
        waitFor(() -> "auth/twitter/7".equals(firstServerSection().get("remoteId")));
        assertEquals("twitter", firstServerSection().get("service"));
    }

    @Test
    public void setupWithAUidAddsTheServiceAccountsSectionAfterTheSync() throws Exception {
        serveWith("user.json", USER_42);
        final User user = FlipboardManager.instance.getUser();
        RuntimeEnvironment.getApplication().sendBroadcast(setup("42", "twitter", "Tech"));
        // No start comes before this broadcast, so the wait is on the twitter section becoming
        // first, since earlier states can hold other sections.
        waitFor(() -> !sectionIds(user).isEmpty() && sectionIds(user).get(0).equals("auth/twitter/7"));
        assertEquals("42", user.uid);
        // the server's sections come first in the order it holds them
        assertEquals(new HashSet<String>(Arrays.asList("auth/twitter/7", "topnews", "tech", "nytimes")), new HashSet<String>(sectionIds(user)));
    }
}
