/*
 * Builds the settings list in onCreate as two sections of rows, general then developer, and hands
 * them to a SettingsAdapter. A tap looks up the row by position and calls its open(). Rows that
 * open dialogs carry one of the int ids, and the same id picks the row's summary in
 * getDialogSummary and its dialog in onCreateDialog. Single-choice dialogs cover network mode,
 * font size, analytics tracker and text override mode; text dialogs with save and reset cover the
 * server, the ad manager, the magazine proxy and the RSS page. When serverChanged is set, leaving
 * the screen syncs the user.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.io.NetworkUtil;
import flipboard.service.Account;
import flipboard.service.Flap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings: sections of rows, each with its summary; a tap opens the row's screen or dialog.
 * The developer rows set the server, the ad-manager script, the magazine proxy and the RSS page.
 */
public class SettingsActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    /**
     * Dialog ids shared by the dialog rows, getDialogSummary and onCreateDialog; CHOICE opens the
     * network mode dialog.
     */
    static final int SERVER_URL = 101, AD_MANAGER = 102, FLIPMAG_PROXY = 103, RSS_HTML = 104, CHOICE = 105,
            FONT_SIZE = 106, ANALYTICS_TRACKER = 107, TEXT_OVERRIDE_MODE = 108;
    /**
     * Same order as the labels in choiceNames: getSelectedChoiceIndex looks a mode up here, and
     * the dialog checks the label at that index.
     */
    static final String[] NETWORK_MODES = {"enabled", "ondemand", "disabled"};
    /**
     * Used as the summary and as the dialog's starting text while no "server_baseurl" preference
     * is stored.
     */
    static String defaultServerUrl = Flap.DEFAULT_BASE_URL;

    /**
     * Filled once in onCreate in the order shown: general, then developer.
     */
    final List<SettingsSection> sections = new ArrayList<SettingsSection>();
    /** Text size in percent, in the order of the font size dialog's choices. */
    final int[] fontSizes = {85, 100, 115, 130};
    SettingsAdapter adapter;
    /**
     * Network mode labels from resources, in the order of NETWORK_MODES.
     */
    String[] choiceNames;
    /**
     * Read in onPause: true makes the user sync when the screen finishes.
     */
    boolean serverChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        choiceNames = getResources().getStringArray(R.array.settings_network_modes);
        SettingsSection general = new SettingsSection(this, getString(R.string.settings_general));
        general.items.add(new SwitchContentGuideItem(this, getString(R.string.settings_content_guide)));
        general.items.add(new DialogSettingItem(this, getString(R.string.settings_font_size), FONT_SIZE));
        general.items.add(new ChoiceSettingItem(this, getString(R.string.settings_network_mode)));
        general.items.add(new CacheSettingItem(this, getString(R.string.settings_cache)));
        general.items.add(new MuteSettingItem(this, getString(R.string.settings_muted)));
        general.items.add(new NotificationSettingsItem(this, getString(R.string.settings_notifications)));
        // The widget row is added only while the user has a default section.
        if (flipboardManager.getUser().getDefaultSection() != null) {
            general.items.add(new WidgetSettingItem(this, getString(R.string.settings_widget)));
        }
        // A plain row whose open() starts the read-later screen instead of opening a dialog.
        general.items.add(new SettingsItem(this, getString(R.string.settings_read_later)) {
            void open() {
                startActivity(new Intent(SettingsActivity.this, ReadLaterActivity.class));
            }
        });
        // These two rows also carry a preference key and its default, false.
        general.items.add(new SettingsItem(this, getString(R.string.settings_exclude_experiments),
                getString(R.string.settings_exclude_experiments_summary), "exclude_experiments", false));
        general.items.add(new SettingsItem(this, getString(R.string.settings_volume_button_flip),
                getString(R.string.settings_volume_button_flip_summary), "volume_button_flip", false));
        // The version row carries only its title and a fixed summary.
        general.items.add(new SettingsItem(this, getString(R.string.settings_version), getString(R.string.settings_version_name)));
        sections.add(general);
        SettingsSection developer = new SettingsSection(this, getString(R.string.settings_developer));
        developer.items.add(new DialogSettingItem(this, getString(R.string.settings_server_url), SERVER_URL));
        developer.items.add(new DialogSettingItem(this, getString(R.string.settings_ad_manager_url), AD_MANAGER));
        developer.items.add(new DialogSettingItem(this, getString(R.string.settings_flipmag_proxy), FLIPMAG_PROXY));
        developer.items.add(new DialogSettingItem(this, getString(R.string.settings_rss_html_override), RSS_HTML));
        developer.items.add(new DialogSettingItem(this, getString(R.string.settings_analytics_tracker), ANALYTICS_TRACKER));
        developer.items.add(new DialogSettingItem(this, getString(R.string.settings_text_override_mode), TEXT_OVERRIDE_MODE));
        sections.add(developer);
        adapter = new SettingsAdapter(this, (byte) 0);
        ListView list = (ListView) findViewById(R.id.settingsList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows so their summaries show values changed while another screen was on top.
        adapter.notifyDataSetChanged();
    }

    /** Leaving after the server changed, the user is loaded again from the new server. */
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing limits the sync to leaving for good, not to being covered; clearing the flag
        // stops a later pause from syncing again.
        if (serverChanged && isFinishing()) {
            serverChanged = false;
            flipboardManager.getUser().sync();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.getSettingAt(position).open();
    }

    /** The index of the current network mode in choiceNames, or -1 for a mode it does not name. */
    int getSelectedChoiceIndex() {
        // For example, mode "ondemand" gives 1; a mode missing from NETWORK_MODES gives -1, which
        // leaves no choice checked in the dialog.
        return Arrays.asList(NETWORK_MODES).indexOf(NetworkUtil.instance.getMode());
    }

    void closeDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /** The summary of a row that opens the dialog with the id. */
    String getDialogSummary(int id) {
        // Any id not listed, TEXT_OVERRIDE_MODE among them, reads the text override mode.
        switch (id) {
            case SERVER_URL:
                return prefs.getString("server_baseurl", defaultServerUrl);
            case AD_MANAGER:
                // The three text settings show the localized default label while unset, though
                // their dialogs start empty.
                return prefs.getString("admanager_location", getString(R.string.settings_default));
            case FLIPMAG_PROXY:
                return prefs.getString("flipmag_proxy_server", getString(R.string.settings_default));
            case RSS_HTML:
                return prefs.getString("override_rss_html", getString(R.string.settings_default));
            case FONT_SIZE:
                return getResources().getStringArray(R.array.settings_font_sizes)[fontSizeIndex()];
            case ANALYTICS_TRACKER:
                // The stored int is used directly as the index into the label array; 0 picks the
                // first label when nothing is stored.
                return getResources().getStringArray(R.array.settings_analytics_trackers)[prefs.getInt("analytics_tracker", 0)];
            default:
                return getResources().getStringArray(R.array.settings_text_override_modes)[prefs.getInt("text_override_mode", 0)];
        }
    }

    /** The index in fontSizes of the chosen size; the normal size when none is chosen. */
    int fontSizeIndex() {
        // Stored as a percent, 100 when unset; for example 115 gives index 2.
        int size = prefs.getInt("font_size", 100);
        for (int i = 0; i < fontSizes.length; i++) {
            if (fontSizes[i] == size) {
                return i;
            }
        }
        // Index 1 holds 100, so a stored size missing from fontSizes, such as 120, shows as the
        // normal size.
        return 1;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The single-choice dialogs return from here; every other id falls through to a text
        // dialog.
        switch (id) {
            case CHOICE:
                return builder.setTitle(R.string.settings_network_mode)
                        .setSingleChoiceItems(choiceNames, getSelectedChoiceIndex(), new ModeChoiceListener(this)).create();
            case FONT_SIZE:
                return builder.setTitle(R.string.settings_font_size)
                        .setSingleChoiceItems(R.array.settings_font_sizes, fontSizeIndex(), new FontSizeDialogListener(this)).create();
            case ANALYTICS_TRACKER:
                return builder.setTitle(R.string.settings_analytics_tracker).setSingleChoiceItems(R.array.settings_analytics_trackers,
                        prefs.getInt("analytics_tracker", 0), new AnalyticsTrackerListener(this)).create();
            case TEXT_OVERRIDE_MODE:
                return builder.setTitle(R.string.settings_text_override_mode).setSingleChoiceItems(R.array.settings_text_override_modes,
                        prefs.getInt("text_override_mode", 0), new TextOverrideModeListener(this)).create();
        }
        // All four text dialogs share this layout: an edit field and a cancel button that does
        // nothing more than close.
        EditText editText = new EditText(this);
        builder.setView(editText).setNegativeButton(android.R.string.cancel, null);
        switch (id) {
            case SERVER_URL:
                // The server field starts at the stored URL or the default one; the other three
                // start at the stored value or empty.
                editText.setText(prefs.getString("server_baseurl", defaultServerUrl));
                builder.setTitle(R.string.settings_server_url).setPositiveButton(R.string.settings_save, new ServerUrlSaveListener(this, editText))
                        .setNeutralButton(R.string.settings_reset, new ServerUrlResetListener(this, editText));
                break;
            case AD_MANAGER:
                editText.setText(prefs.getString("admanager_location", ""));
                builder.setTitle(R.string.settings_ad_manager_url).setPositiveButton(R.string.settings_save, new AdManagerSaveListener(this, editText))
                        .setNeutralButton(R.string.settings_reset, new AdManagerResetListener(this, editText));
                break;
            case FLIPMAG_PROXY:
                editText.setText(prefs.getString("flipmag_proxy_server", ""));
                builder.setTitle(R.string.settings_flipmag_proxy).setPositiveButton(R.string.settings_save, new FlipmagProxySaveListener(this, editText))
                        .setNeutralButton(R.string.settings_reset, new FlipmagProxyResetListener(this, editText));
                break;
            // RSS_HTML and any id not handled above.
            default:
                editText.setText(prefs.getString("override_rss_html", ""));
                builder.setTitle(R.string.settings_rss_html_override).setPositiveButton(R.string.settings_save, new RssHtmlOverrideSaveListener(this, editText))
                        .setNeutralButton(R.string.settings_reset, new RssHtmlOverrideResetListener(this, editText));
        }
        return builder.create();
    }

    /** Opens a service's settings: its sign-in screen while the user has no account there. */
    public static void openServiceSettings(Activity activity, String title, String service, Account account) {
        // With no account the sign-in screen opens; otherwise the sign-out screen gets the
        // account's username, and the service as "account_id".
        if (account == null) {
            activity.startActivity(new Intent(activity, ServiceLoginActivity.class)
                    .putExtra("service", service).putExtra("title", title));
        } else {
            activity.startActivity(new Intent(activity, ReadLaterSignOutActivity.class).putExtra("account_name", title)
                    .putExtra("account_username", account.getUsername()).putExtra("account_id", service));
        }
    }
}
