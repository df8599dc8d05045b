/*
 * Covers the settings list reached from the table-of-contents menu, and the screens its rows open:
 * text and choice dialogs, cache, muted items, notifications and content guide. open launches the
 * app, waits for the user and the configuration, taps the settings menu item, and keeps both the
 * controller and the activity in fields for later lifecycle calls. Rows are found by title through
 * the settings adapter. tap clicks a row, drains the main looper and returns the latest alert
 * dialog, and type fills a dialog's first text field and presses a button. Results are checked in
 * shared preferences, application singletons, row summaries and the server's recorded state.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.io.NetworkUtil;
import flipboard.model.ItemReference;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.SyncStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubserver.StubServer;

/** The settings, reached from the table of contents' menu, and the screens that its rows open. */
public class SettingsActivityTest extends AppTest {
    /**
     * Kept so a test can pause the settings screen, which is how leaving it is simulated.
     */
    ActivityController<SettingsActivity> controller;
    SettingsActivity settings;

    /** Launches the app, waits for the user and the configuration, and opens the settings. */
    SettingsActivity open() throws Exception {
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        // An array, so the lambda can set the flag.
        boolean[] ready = {false};
        toc.flipboardManager.getUser().runWhenReady(() -> ready[0] = true);
        // Waits until the user reports ready and the configuration has loaded, shown by a non-null
        // rssHtml.
        waitFor(() -> ready[0] && toc.flipboardManager.getConfig().rssHtml != null);
        shadowOf(toc).clickMenuItem(R.id.menu_settings);
        controller = start(toc, SettingsActivity.class);
        return settings = controller.get();
    }

    /** Starts the activity that the given one started last, keeping its controller. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // Takes the recorded intent off the queue, so each call gets the next one; a different
        // class fails the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, and the controller is returned so the caller can
        // pause the screen later.
        return Robolectric.buildActivity(type, next).setup();
    }

    int position(String title) {
        // Linear search by title that returns the first match and fails the test when there is
        // none.
        for (int i = 0; i < settings.adapter.getCount(); i++) {
            if (settings.adapter.getSettingAt(i).title.equals(title)) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    View row(String title) {
        // Builds a fresh row view with no view to reuse and no parent.
        return settings.adapter.getView(position(title), null, null);
    }

    String summary(String title) {
        TextView summary = (TextView) row(title).findViewById(R.id.settingSummary);
        // Null when the summary view is hidden, which tells a row with no summary apart from one
        // with empty text.
        return summary.getVisibility() == View.VISIBLE ? summary.getText().toString() : null;
    }

    /** Taps the row; returns the dialog it opened, if any. */
    AlertDialog tap(String title) {
        ListView list = (ListView) settings.findViewById(R.id.settingsList);
        list.performItemClick(row(title), position(title), position(title));
        shadowOf(Looper.getMainLooper()).idle();
        // If the row opens no dialog, this can still be an earlier dialog, or null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static EditText field(View view) {
        // A depth-first search that returns the first EditText in child order, or null if there is
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text into the dialog's field and presses its button. */
    static EditText type(AlertDialog dialog, String text, int button) {
        // Searches from the decor view because the dialog's own text field sits somewhere below
        // it.
        EditText field = field(dialog.getWindow().getDecorView());
        field.setText(text);
        dialog.getButton(button).performClick();
        // Drains posted work so the button's effect is stored before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so a test can check what the dialog wrote back into its own field.
        return field;
    }

    static String text(Adapter adapter, int position, int id) {
        // Reads a view by id from a freshly built row at that position.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsSectionsRowsAndSummariesAndStoresCheckboxes() throws Exception {
        open();
        // Position 0 is the "GENERAL" section header, not a setting.
        assertEquals("GENERAL", ((TextView) settings.adapter.getView(0, null, null).findViewById(R.id.sectionTitle)).getText());
        assertEquals("Default edition", summary("Content guide"));
        assertEquals("Normal", summary("Font size"));
        assertEquals("Always", summary("Network use"));
        assertEquals("External storage, 64MB", summary("Cache"));
        assertEquals("3 muted items", summary("Muted"));
        // The notifications row shows no summary at all.
        assertNull(summary("Notifications"));
        assertEquals("Does not update by itself", summary("Home screen widget"));
        assertEquals(server.baseUrl(), summary("Server URL"));
        assertEquals("Default", summary("Ad manager script"));

        CheckBox box = (CheckBox) row("Leave out of experiments").findViewById(R.id.settingCheckbox);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertFalse(box.isChecked());
        // One click sets the exclusion.
        box.performClick();
        assertTrue(FlipboardApplication.instance.isExperimentExcluded());
        // While the static read-only flag is set, a click must not change the stored value;
        // finally resets the flag so later tests start from normal mode.
        FlipboardManager.readOnlyMode = true;
        try {
            box.performClick();
            assertTrue(FlipboardApplication.instance.isExperimentExcluded());
        } finally {
            FlipboardManager.readOnlyMode = false;
        }
        // Rows with no checkbox keep it INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row("Cache").findViewById(R.id.settingCheckbox).getVisibility());
        // the detail screen reads this one to flip with the volume keys
        row("Flip with the volume keys").findViewById(R.id.settingCheckbox).performClick();
        // The checkbox is stored directly under its own preference key.
        assertTrue(settings.prefs.getBoolean("volume_button_flip", false));
    }

    @Test
    public void textDialogsSaveBlankToDefaultAndReset() throws Exception {
        open();
        type(tap("Ad manager script"), "http://ads.example/ ad.js", AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://ads.example/ad.js", summary("Ad manager script"));
        // A blank entry stores the default and writes that default back into the field.
        EditText field = type(tap("Ad manager script"), " ", AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://cdn.magazine.example/beta/mag/adManager.js", settings.prefs.getString("admanager_location", null));
        assertEquals("http://cdn.magazine.example/beta/mag/adManager.js", field.getText().toString());

        type(tap("Magazine proxy"), "http://proxy.example/mag", AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://proxy.example/mag", summary("Magazine proxy"));
        // The neutral button resets to the default and ignores the typed "other".
        field = type(tap("Magazine proxy"), "other", AlertDialog.BUTTON_NEUTRAL);
        assertEquals("http://cdn.magazine.example/beta/mag", settings.prefs.getString("flipmag_proxy_server", null));
        assertEquals("http://cdn.magazine.example/beta/mag", field.getText().toString());

        type(tap("RSS page template"), "<p>%text%</p>", AlertDialog.BUTTON_POSITIVE);
        assertEquals("<p>%text%</p>", summary("RSS page template"));
        field = type(tap("RSS page template"), "", AlertDialog.BUTTON_NEUTRAL);
        // After a reset the summary says "Default", while the field shows the default template
        // itself.
        assertEquals("Default", summary("RSS page template"));
        assertEquals("<html><body><h1>%title%</h1>%text%</body></html>", field.getText().toString());

        // An empty server URL falls back to defaultServerUrl.
        type(tap("Server URL"), "", AlertDialog.BUTTON_POSITIVE);
        assertEquals(SettingsActivity.defaultServerUrl, summary("Server URL"));
        // A second server serves the same data directory, so the reload can succeed from it alone.
        StubServer other = StubServer.start(new File("stubs/data"));
        type(tap("Server URL"), other.baseUrl(), AlertDialog.BUTTON_POSITIVE);
        // The new URL is applied to the manager's client right away.
        assertEquals(other.baseUrl(), settings.flipboardManager.getFlap().baseUrl());
        // Leaving the settings loads the user again, from the new server only.
        server.stop();
        // Reassigned so the test's server field points at the server that is still running.
        server = other;
        SyncStatus[] status = {null};
        // Records the latest status, so the assertion sees the outcome of the reload.
        settings.flipboardManager.getUser().addSyncObserver((user, s, data) -> status[0] = (SyncStatus) s);
        settings.finish();
        // Pausing the finished screen is what sets off the user reload.
        controller.pause();
        waitFor(() -> status[0] != null);
        assertEquals(SyncStatus.SYNC_SUCCEEDED, status[0]);
    }

    @Test
    public void choicesAreStoredAndShown() throws Exception {
        open();
        AlertDialog dialog = tap("Font size");
        // Item 2 stores 115, which becomes a font scale of 1.15 and the summary "Large".
        shadowOf(dialog).clickOnItem(2);
        // Picking an item closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(115, settings.prefs.getInt("font_size", 0));
        assertEquals(1.15f, FlipboardApplication.instance.getResources().getConfiguration().fontScale, 0.001f);
        assertEquals("Large", summary("Font size"));

        // Item 1 sets the network mode to "ondemand".
        shadowOf(tap("Network use")).clickOnItem(1);
        assertEquals("ondemand", NetworkUtil.instance.getMode());
        assertEquals("On demand", summary("Network use"));

        // The chosen index itself is stored: item 2 is saved as 2 and shown as "Off".
        shadowOf(tap("Analytics tracker")).clickOnItem(2);
        assertEquals(2, settings.prefs.getInt("analytics_tracker", 0));
        assertEquals("Off", summary("Analytics tracker"));

        // Item 1 is saved as 1 and shown as "Titles".
        shadowOf(tap("Text override")).clickOnItem(1);
        assertEquals(1, settings.prefs.getInt("text_override_mode", 0));
        assertEquals("Titles", summary("Text override"));
    }

    @Test
    public void cacheLocationAndSizeAreChosenAndShown() throws Exception {
        open();
        tap("Cache");
        ActivityController<CacheConfigActivity> cache = start(settings, CacheConfigActivity.class);
        // The cache screen's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) cache.get().findViewById(android.R.id.content)).getChildAt(0);
        // Row 0 is the location; option 0 picks internal storage.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Row 1 is the size; option 2 picks 128MB.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Internal storage", text(list.getAdapter(), 0, android.R.id.text2));
        assertEquals("128MB", text(list.getAdapter(), 1, android.R.id.text2));
        // The settings summary shows the new cache values only after the cache screen pauses.
        cache.pause();
        assertEquals("Internal storage, 128MB", summary("Cache"));
    }

    @Test
    public void mutedItemsAndSourcesAreUnmutedAndMuted() throws Exception {
        open();
        tap("Muted");
        ActivityController<MuteActivity> mute = start(settings, MuteActivity.class);
        // Layout: header at 0, muted items from 1, sources header at 3, first source at 4, so two
        // items and one source make "3 muted items".
        MuteListAdapter adapter = mute.get().adapter;
        assertEquals("MUTED ITEMS", text(adapter, 0, R.id.sectionHeaderTitle));
        assertEquals("Phone makers slim down chargers", text(adapter, 1, R.id.muteItemTitle));
        assertEquals("MUTED SOURCES", text(adapter, 3, R.id.sectionHeaderTitle));
        assertEquals("The Times", text(adapter, 4, R.id.muteItemTitle));
        // Unchecking unmutes the item at position 1 and the source at position 4.
        adapter.getView(1, null, null).findViewById(R.id.muteItemCheckBox).performClick();
        adapter.getView(4, null, null).findViewById(R.id.muteItemCheckBox).performClick();
        // The changes are sent when the screen pauses, so the test waits until the server has one
        // entry and an empty source list.
        mute.pause();
        waitFor(() -> server.muted().getJSONArray("entries").length() == 1
                && server.muted().getJSONObject("entriesByService").getJSONArray("flipboard").length() == 0);
        // The singular form is used for a count of one.
        assertEquals("1 muted item", summary("Muted"));

        ItemReference item = new ItemReference();
        item.groupKey = "item";
        item.primaryId = "tech:2";
        settings.flipboardManager.getUser().mute(item, null);
        ItemReference source = new ItemReference();
        source.groupKey = "source";
        source.primaryId = "nytimes";
        // Muting again updates the local count at once, before the server catches up to two
        // entries and one source.
        settings.flipboardManager.getUser().mute(source, SearchNavigator.SOURCE);
        assertEquals("3 muted items", summary("Muted"));
        waitFor(() -> server.muted().getJSONArray("entries").length() == 2
                && server.muted().getJSONObject("entriesByService").getJSONArray("flipboard").length() == 1);
    }

    @Test
    public void notificationTogglesAreStored() throws Exception {
        open();
        tap("Notifications");
        ActivityController<NotificationSettingsActivity> screen = start(settings, NotificationSettingsActivity.class);
        ListView list = screen.get().list;
        // The adapter is set asynchronously, after the notification settings have loaded.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Twitter", text(list.getAdapter(), 1, R.id.notification_setting_label));
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((CheckBox) row.findViewById(R.id.notification_setting_checkbox)).isChecked());
        // The click flips the checkbox on that same row view.
        list.performItemClick(row, 1, 1);
        assertFalse(((CheckBox) row.findViewById(R.id.notification_setting_checkbox)).isChecked());
        waitFor(() -> server.notificationSettings().has("twitter"));
        // Only the changed key is sent, with the value false.
        assertEquals("{\"twitter\":false}", server.notificationSettings().toString());

        // A new notification screen loads its state again, showing row 1 off and row 0 still on.
        ListView again = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get().list;
        waitFor(() -> again.getAdapter() != null);
        View first = again.getAdapter().getView(0, null, again);
        assertEquals("Flipboard", ((TextView) first.findViewById(R.id.notification_setting_label)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.notification_setting_checkbox)).isChecked());
        assertFalse(((CheckBox) again.getAdapter().getView(1, null, again).findViewById(R.id.notification_setting_checkbox)).isChecked());
    }

    @Test
    public void contentGuideIsPickedAndShown() throws Exception {
        open();
        tap("Content guide");
        SwitchContentGuideActivity guides = start(settings, SwitchContentGuideActivity.class).get();
        waitFor(() -> guides.list.getAdapter() != null);
        // The current guide, at position 0, starts checked.
        assertEquals(0, guides.list.getCheckedItemPosition());
        assertEquals("U.K. edition", guides.list.getAdapter().getItem(1));
        // Picking position 1 stores "uk" on the server and closes the screen.
        guides.list.performItemClick(null, 1, 1);
        waitFor(guides::isFinishing);
        assertEquals("uk", server.contentGuide());
        assertEquals("U.K. edition", summary("Content guide"));
    }
}
