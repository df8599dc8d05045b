package flipboard.service;

import flipboard.service.audio.AudioPlayer;
import flipboard.model.FeedItem;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import flipboard.json.JsonMap;
import flipboard.json.Serializer;
import flipboard.model.PairLists;
import flipboard.model.Section;
import flipboard.model.SidebarItem;
import flipboard.util.FlipLogger2;
import flipboard.util.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's central service: its threads, preferences, the signed-in user, the server's service
 * configuration and the client of the content server. Observers are told AccountEventTypes.
 */
public class FlipboardManager extends Observable {
    public static FlipboardManager instance;
    public static boolean restrictedMode;
    static final FlipLogger2 log = FlipLogger2.getLogger("service");

    public final Context context;
    public final SharedPreferences preferences;
    public final Timer timer = new Timer("flip-timer", true);
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService background = Executors.newCachedThreadPool();
    final Flap flap = new Flap(this);
    final Account2 user = new Account2();
    final Map<String, Section> sections = new HashMap<String, Section>();
    JsonMap config;
    Activity currentActivity;
    public boolean started;

    public FlipboardManager(Context context) {
        instance = this;
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Syncs the user and loads the service configuration in the background. */
    public void start() {
        started = true;
        user.sync();
        post(new Runnable() {
            public void run() {
                try {
                    loadConfig();
                } catch (IOException e) {
                    log.warn("config failed: %s", e.getMessage());
                }
            }
        });
    }

    public void post(Runnable task) {
        background.execute(task);
    }

    public void postOnMain(Runnable task) {
        mainHandler.post(task);
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public Account2 getUser() {
        return user;
    }

    /** The user's linked service accounts are looked up through the user. */
    public Account2 getAccountService() {
        return user;
    }

    public Flap getFlap() {
        return flap;
    }

    /** The service configuration of a section or source, such as its article meter. */
    public Section getSection(String id) {
        synchronized (sections) {
            return sections.get(id);
        }
    }

    /** A text that the server's configuration holds under the key, or the key itself. */
    public String getLocalizedString(String key) {
        JsonMap strings = config != null ? (JsonMap) config.get("strings") : null;
        Object text = strings != null ? strings.get(key) : null;
        return text != null ? text.toString() : key;
    }

    /** The configuration from the server; fetched once. */
    synchronized JsonMap loadConfig() throws IOException {
        if (config == null) {
            JsonMap answer = flap.request("v1/config", null);
            synchronized (sections) {
                for (Object o : (List) answer.get("sections")) {
                    Section section = Serializer.fromJson(o, Section.class);
                    sections.put(section.id, section);
                }
            }
            config = answer;
        }
        return config;
    }

    /** The section lists offered at setup: the first with default entries, the second of categories. */
    public PairLists loadPairLists() throws IOException {
        JsonMap lists = (JsonMap) loadConfig().get("pairLists");
        PairLists pairLists = new PairLists();
        pairLists.first = sidebarItems((List) lists.get("first"));
        pairLists.second = sidebarItems((List) lists.get("second"));
        return pairLists;
    }

    static List sidebarItems(List list) {
        List items = new ArrayList();
        for (Object o : list) {
            items.add(Serializer.fromJson(o, SidebarItem.class));
        }
        return items;
    }

    /** Whether the configuration lists the section as one that stands on its own in the guide. */
    public boolean isSpecialSection(String remoteId) {
        List special = config != null ? (List) config.get("specialSections") : null;
        return special != null && special.contains(remoteId);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** Clears the user's sections before a setup adds new ones. */
    public void prepareForSetup() {
        synchronized (user) {
            user.sections.clear();
        }
    }

    /** Keeps a tracking id that another program gave, under that program's name. */
    public void setTuuid(String source, String tuuid) {
        preferences.edit().putString("tuuid_" + source, tuuid).commit();
    }

    /** Keeps the user's id and syncs the user with the server. */
    public void saveUser(Account2 user) {
        preferences.edit().putString("uid", user.uid).commit();
        user.sync();
    }

    /** Hides entries, such as profiles, that a limited install does not offer. */
    public static boolean limitedMode;
    AdManager adManager;
    AudioPlayer audioPlayer;
    boolean popupShowing;
    final List<String> readIds = new ArrayList<String>();

    /** The ad server's client; made on first use. */
    public synchronized AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(this);
        }
        return adManager;
    }

    public synchronized AudioPlayer getAudioPlayer() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        return audioPlayer;
    }

    /** Taps are not taken while a popover shows. */
    public boolean isInteractionBlocked() {
        return popupShowing;
    }

    public void setPopupShowing(boolean showing) {
        popupShowing = showing;
    }

    public void trace(String where) {
        log.info(where);
    }

    /** Busy while a popover is up, so that taps behind it are not taken. */
    public boolean isBusy() {
        return popupShowing;
    }

    /** Whether the user's sections are being synced. */
    public boolean isUpdating() {
        return false;
    }

    /** The item that a section opens with, if one was asked for; none here. */
    public FeedItem getFirstItem(SearchNavigator section) {
        return null;
    }

    public void checkMainThread(String where) {
        if (!isMainThread()) {
            throw new IllegalStateException(where + " must run on the main thread");
        }
    }

    public int getAddToCartCount() {
        return 0;
    }

    public ConfigSettings getConfig() {
        return config != null ? Serializer.fromJson(config, ConfigSettings.class) : new ConfigSettings();
    }

    public void postDelayed(long delay, Runnable task) {
        mainHandler.postDelayed(task, delay);
    }

    /**
     * Marks an item read; a null item sends the items marked so far to the server for the section.
     */
    public void markRead(SearchNavigator section, FeedItem item) {
        List<String> ids;
        synchronized (readIds) {
            if (item != null) {
                item.read = true;
                readIds.add(item.id);
                return;
            }
            if (readIds.isEmpty()) {
                return;
            }
            ids = new ArrayList<String>(readIds);
            readIds.clear();
        }
        JsonMap body = new JsonMap();
        body.put("id", section.getRemoteId());
        body.put("ids", ids);
        flap.request("v1/section/read", body, new LogCallback("mark read"));
    }

    /** Asks the server for a link that invites others to contribute to the section. */
    public void requestContributorInvite(String remoteId, String title, String imageUrl, String message, String email, boolean showContributors, FetchCallback callback) {
        JsonMap body = new JsonMap();
        body.put("id", remoteId);
        body.put("title", title);
        flap.request("v1/invite", body, callback);
    }

    /** Accepts an invitation to contribute to a section. */
    public void acceptContributorInvite(String sectionIdentifier, String token, FetchCallback callback) {
        JsonMap body = new JsonMap();
        body.put("id", sectionIdentifier);
        body.put("token", token);
        flap.request("v1/invite/accept", body, callback);
    }
}
