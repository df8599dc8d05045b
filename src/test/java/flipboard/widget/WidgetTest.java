/*
 * Drives the home-screen widgets end to end. startUser resets the widget manager singleton, puts
 * the device online and waits for the user's default section. Each test then creates widgets
 * through the AppWidgetManager shadow and lets runServices run the update services they start,
 * reading views back through text. The tests cover item choice, the alarm set by the configuration
 * screen, skipping an album whose first image is narrow, waiting offline until a reconnect, and
 * following a reordered section list. Each wait pairs runServices with a view check, so services
 * queued by later updates also run.
 */
package flipboard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.activities.WidgetConfigActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.User;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Home-screen widgets on the user's default section ("topnews"), on Wi-Fi unless a test says otherwise. */
public class WidgetTest extends AppTest {
    /**
     * Titles of the first two topnews items, in feed order: the alarm test expects them in turn,
     * and the album test expects the second once the first becomes an album.
     */
    static final List<String> FIRST_TITLES = Arrays.asList("City council passes budget", "Storm moves up the coast");
    Application app;
    ShadowAppWidgetManager widgets;

    @Before
    public void startUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Cleared so a manager left by an earlier test, with its counts and flags, is not reused.
        FlipboardWidgetManager.instance = null;
        setNetwork(true);
        FlipboardManager.instance.start();
        waitFor(() -> FlipboardManager.instance.getUser().getDefaultSection() != null);
    }

    /** Sets the device on Wi-Fi or offline, and tells the app as the system does. */
    void setNetwork(boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected));
        // The broadcast lets the app's receivers learn of the change; setting the shadow alone
        // only changes what later queries return.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Runs the update services that the widgets started, as the system would. Robolectric hands a
     * widget's APPWIDGET_UPDATE to every widget receiver; the system only to the named one.
     */
    boolean runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Only the first widget id in the extra is read, so each update intent is taken to
            // name one widget.
            int widgetId = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0];
            // Runs the service only when the intent's small flag matches whether the widget's
            // provider is FlipboardWidgetSmall; a small widget's update that reaches the medium
            // receiver carries small=false and is dropped.
            if (intent.getBooleanExtra("small", false) == widgets.getAppWidgetProviderFor(widgetId) instanceof FlipboardWidgetSmall) {
                Robolectric.buildService(FlipboardWidget.UpdateService.class, intent).create().startCommand(0, 1);
            }
        }
        // Always true, so it can lead an && in a wait and run on every poll.
        return true;
    }

    String text(int widgetId, int viewId) {
        TextView view = (TextView) widgets.getViewFor(widgetId).findViewById(viewId);
        // Null when the layout lacks the view, which the waits read as not yet shown.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void smallAndMediumWidgetsShowItemsOfTheDefaultSection() throws Exception {
        int small = widgets.createWidget(FlipboardWidgetSmall.class, R.layout.smallPrimary);
        int medium = widgets.createWidget(FlipboardWidgetMedium.class, R.layout.mediumPrimary);
        waitFor(() -> runServices() && text(small, R.id.title) != null && text(medium, R.id.title) != null);
        List<String> titles = new ArrayList<>();
        for (FeedItem item : FlipboardManager.instance.getUser().getDefaultSection().getFeedItems()) {
            titles.add(item.title);
        }
        assertTrue(titles.contains(text(small, R.id.title)));
        assertTrue(titles.contains(text(medium, R.id.title)));
        // Distinct titles: the two widgets must not show the same item.
        assertNotEquals(text(small, R.id.title), text(medium, R.id.title));
        assertNotNull(((ImageView) widgets.getViewFor(small).findViewById(R.id.image)).getDrawable());
        assertNotNull(((ImageView) widgets.getViewFor(medium).findViewById(R.id.authorImage)).getDrawable());
        assertEquals(2, FlipboardWidgetManager.getInstance().getWidgetCount());
    }

    @Test
    public void chosenIntervalSchedulesTheAlarmThatShowsANewItem() throws Exception {
        int small = widgets.createWidget(FlipboardWidgetSmall.class, R.layout.smallPrimary);
        Intent configure = shadowOf(app).getNextStartedActivity();
        assertEquals("configure_widget", configure.getAction());
        WidgetConfigActivity config = Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup().get();
        config.findViewById(R.id.everyFourHours).performClick();
        assertTrue(config.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 4 * 3600 * 1000 = 14,400,000 ms, four hours; the L makes it a long to compare with
        // getIntervalMs.
        assertEquals(4 * 3600 * 1000L, alarm.getIntervalMs());
        assertEquals(4 * 3600 * 1000L, FlipboardWidgetManager.getInstance().getUpdateInterval());

        waitFor(() -> runServices() && text(small, R.id.title) != null);
        String first = text(small, R.id.title);
        FlipboardWidgetManager.getInstance().lastUpdateTime -= 60000L; // a minute later
        // Firing the recorded alarm acts as the system would; the widget must then move on to the
        // next item in feed order.
        alarms.fireAlarm(alarm);
        waitFor(() -> runServices() && !first.equals(text(small, R.id.title)));
        assertEquals(FIRST_TITLES, Arrays.asList(first, text(small, R.id.title)));
    }

    @Test
    public void anAlbumWhoseFirstImageIsNarrowIsPassedOver() throws Exception {
        JSONObject sections = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/sections.json")), "UTF-8"));
        // Turns the first topnews item into an album whose only image is 200 by 150, which the
        // widget must pass over for the second item.
        sections.getJSONObject("topnews").getJSONArray("items").getJSONObject(0).put("type", "album").put("albumItems", new JSONArray()
                .put(new JSONObject().put("type", "image").put("image", new JSONObject().put("url", "img/blue.png").put("width", 200).put("height", 150))));
        serveWith("sections.json", sections.toString());
        SearchNavigator section = FlipboardManager.instance.getUser().getDefaultSection();
        section.refresh();
        // Waits for the refreshed list, so the widget is created over the album and not the old
        // first item.
        waitFor(() -> !section.getFeedItems().isEmpty() && "album".equals(section.getFeedItems().get(0).type));
        int small = widgets.createWidget(FlipboardWidgetSmall.class, R.layout.smallPrimary);
        waitFor(() -> runServices() && text(small, R.id.title) != null);
        assertEquals(FIRST_TITLES.get(1), text(small, R.id.title));
    }

    @Test
    public void widgetWaitingOfflineUpdatesOnReconnect() throws Exception {
        setNetwork(false);
        int small = widgets.createWidget(FlipboardWidgetSmall.class, R.layout.smallPrimary);
        // Offline, the small widget shows the widgetOffline string and marks a refresh as pending.
        waitFor(() -> runServices() && app.getString(R.string.widgetOffline).equals(text(small, R.id.message)));
        assertTrue(FlipboardWidgetManager.getInstance().refreshPending);

        setNetwork(true);
        // Only the connectivity broadcast from setNetwork leads to the update here.
        waitFor(() -> runServices() && text(small, R.id.title) != null);
        assertEquals("City council passes budget", text(small, R.id.title));
        assertTrue(!FlipboardWidgetManager.getInstance().refreshPending);
    }

    @Test
    public void widgetsFollowTheSectionMovedFirst() throws Exception {
        int small = widgets.createWidget(FlipboardWidgetSmall.class, R.layout.smallPrimary);
        waitFor(() -> runServices() && text(small, R.id.title) != null);
        FlipboardWidgetManager.getInstance().lastUpdateTime -= 60000L; // a minute later
        User user = FlipboardManager.instance.getUser();
        // Reversing the list puts the last section first, and the widget's title must follow it.
        List<SearchNavigator> order = user.getSections();
        Collections.reverse(order);
        user.setSectionOrder(order); // as the table of contents does after a drag
        waitFor(() -> runServices() && "Phone makers slim down chargers".equals(text(small, R.id.title)));
    }
}
