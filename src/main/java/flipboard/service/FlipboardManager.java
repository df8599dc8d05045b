package flipboard.service;

import flipboard.service.audio.AudioPlayer;
import flipboard.model.FeedItem;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import flipboard.json.JsonMap;
import flipboard.json.Serializer;
import flipboard.model.Config;
import flipboard.model.ContentGuide;
import flipboard.model.ImageResult;
import flipboard.model.PairLists;
import flipboard.model.Section;
import flipboard.model.SidebarItem;
import flipboard.util.FlipLogger2;
import flipboard.util.Observable;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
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
    final User user = new User();
    final Map<String, Section> sections = new HashMap<String, Section>();
    JsonMap config;
    Activity currentActivity;
    public boolean started;

    public FlipboardManager(Context context) {
        instance = this;
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        debugMode = preferences.getBoolean("debug_mode", false);
    }

    /** Syncs the user and loads the service configuration in the background. */
    public void start() {
        started = true;
        user.sync();
        runInBackground(new Runnable() {
            public void run() {
                try {
                    loadConfig();
                } catch (IOException e) {
                    log.warn("config failed: %s", e.getMessage());
                }
            }
        });
    }

    /** Runs the task on the main thread. */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public User getUser() {
        return user;
    }

    /** The user's linked service accounts are looked up through the user. */
    public User getAccountService() {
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

    /**
     * Keeps the user's id and syncs the user with the server once the caller's turn on the main
     * thread is over, so that the sync observers it adds next hear the sync.
     */
    public void saveUser(final User user) {
        preferences.edit().putString("uid", user.uid).commit();
        post(new Runnable() {
            public void run() {
                user.sync();
            }
        });
    }

    /** While set, the settings' checkboxes show but do not store a change. */
    public static boolean readOnlyMode;
    /** The editions of the content guide, as last loaded, and the one the user picked. */
    public List<ContentGuide> contentGuides;
    public ContentGuide currentContentGuide;

    public boolean isReadOnly() {
        return readOnlyMode;
    }

    /** The server's configuration as fields; empty until it has been loaded. */
    public Config getConfig() {
        JsonMap loaded = config;
        return Serializer.fromJson(loaded != null ? loaded : new JsonMap(), Config.class);
    }

    /** The name that the configuration gives a service, or the service's id. */
    public String getDisplayName(String service) {
        JsonMap names = config != null ? (JsonMap) config.get("serviceNames") : null;
        Object name = names != null ? names.get(service) : null;
        return name != null ? name.toString() : service;
    }

    final AudioPlayer audioPlayer = new AudioPlayer();

    /** The player of audio items, shared by the screens that play them or show their state. */
    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /** The issue created last whose screenshot is still to be uploaded, and its callback. */
    String pendingIssueKey;
    JiraCallback pendingIssueCallback;

    /**
     * Sends an issue report to the issue tracker in the background: the tracker project is the
     * platform. The callback hears the tracker's user name and the created issue's key, or the
     * error; the screenshot follows through {@link #uploadIssueScreenshot}. The activity is the
     * reporting screen.
     */
    public void sendIssueReport(Activity activity, String platform, String title, String reproducibility,
            String email, String description, String issueType, String flipmagPartnerId, String amlUrl,
            String feedId, String feedData, String itemData, File screenshot, final JiraCallback callback) {
        final JsonMap fields = new JsonMap();
        fields.put("project", platform);
        fields.put("summary", title);
        fields.put("issuetype", issueType);
        fields.put("reporter", email);
        fields.put("description", description);
        fields.put("reproducibility", reproducibility);
        fields.put("flipmagPartnerId", flipmagPartnerId);
        fields.put("amlUrl", amlUrl);
        fields.put("feedId", feedId);
        fields.put("feedData", feedData);
        fields.put("itemData", itemData);
        runInBackground(new Runnable() {
            public void run() {
                callback.onStarted();
                JsonMap answer;
                try {
                    answer = flap.request("jira/issue", fields);
                } catch (IOException e) {
                    callback.onError(e.getMessage());
                    return;
                }
                synchronized (FlipboardManager.this) {
                    pendingIssueKey = answer.getString("key");
                    pendingIssueCallback = callback;
                }
                callback.setUserName(answer.getString("user"));
                callback.onIssueCreated(answer.getString("key"));
            }
        });
    }

    /** Whether this build reads the assets of the China edition. */
    public static boolean chinaBuild;
    /** The app's typefaces by style name ("normal", ...); the system's when none is set. */
    public static final Map<String, android.graphics.Typeface> typefaces = new HashMap<String, android.graphics.Typeface>();

    /** The service configurations of the services that the user has an account with. */
    public List<Section> getSubscribedSections() {
        List<Section> list = new ArrayList<Section>();
        synchronized (sections) {
            for (Section section : sections.values()) {
                if (user.getAccount(section.id) != null) {
                    list.add(section);
                }
            }
        }
        return list;
    }

    /**
     * Asks the server for the images of the page at url; the callback gets an ImageResult, on the
     * main thread (after the screen that asked has made its views).
     */
    public void fetchSharedItem(User user, final String url, final DataCallback callback) {
        runInBackground(new Runnable() {
            public void run() {
                Object result;
                try {
                    JsonMap answer = flap.request("v1/social/linkPreview?url=" + URLEncoder.encode(url, "UTF-8"), null);
                    result = Serializer.fromJson(answer, ImageResult.class);
                } catch (IOException e) {
                    result = e;
                }
                final Object data = result;
                post(new Runnable() {
                    public void run() {
                        if (data instanceof IOException) {
                            callback.onError(((IOException) data).getMessage());
                        } else {
                            callback.onDataLoaded(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uploads the screenshot to the issue created last and tells its callback how that went; runs
     * in the calling thread. Without a pending issue it does nothing; after a failed upload the
     * issue stays pending, so that a later call tries again.
     */
    public void uploadIssueScreenshot(File screenshot) {
        String key;
        JiraCallback callback;
        synchronized (this) {
            key = pendingIssueKey;
            callback = pendingIssueCallback;
            if (screenshot == null) {
                pendingIssueCallback = null;
            }
        }
        if (callback == null) {
            return;
        }
        if (screenshot == null) {
            callback.onScreenshotFailed("no screenshot was attached");
            return;
        }
        try {
            JsonMap body = new JsonMap();
            body.put("filename", screenshot.getName());
            byte[] bytes = new byte[(int) screenshot.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(screenshot));
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            body.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
            flap.request("jira/attachment?key=" + android.net.Uri.encode(key), body);
        } catch (IOException e) {
            callback.onScreenshotFailed(e.getMessage());
            return;
        }
        synchronized (this) {
            if (pendingIssueCallback == callback) {
                pendingIssueCallback = null;
            }
        }
        callback.onScreenshotUploaded();
    }

    /** Hides entries, such as profiles, that a limited install does not offer. */
    public static boolean limitedMode;
    AdManager adManager;
    boolean popupShowing;
    final List<String> readIds = new ArrayList<String>();

    /** The ad server's client; made on first use. */
    public synchronized AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(this);
        }
        return adManager;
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

    /** Busy while a sign-in is under way, which may put another user in place of this one. */
    public boolean isBusy() {
        return isLoginInProgress();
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

    /** Runs the task on the main thread after delay ms. */
    public void postDelayed(long delay, Runnable task) {
        mainHandler.postDelayed(task, delay);
    }

    /** The app's switches from the server's configuration; all off until it has loaded. */
    public AppConfig getAppConfig() {
        return config != null ? Serializer.fromJson(config, AppConfig.class) : new AppConfig();
    }

    /** Creates a magazine of the user on the server; the answer holds it as "magazine". */
    public void createMagazine(User user, String title, String description, String visibility,
                               String categoryId, ServiceCallback callback) {
        JsonMap body = new JsonMap();
        body.put("title", title);
        body.put("description", description);
        body.put("visibility", visibility);
        body.put("categoryId", categoryId);
        change("v1/magazines/create", body, callback);
    }

    /** Sends a change to the server in the background and tells the callback on the main thread. */
    void change(final String path, final Object body, final ServiceCallback callback) {
        runInBackground(new Runnable() {
            public void run() {
                try {
                    final JsonMap answer = flap.request(path, body);
                    post(new Runnable() {
                        public void run() {
                            callback.onSuccess(answer);
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        public void run() {
                            callback.onFailure(e.getMessage());
                        }
                    });
                }
            }
        });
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

    /** The last sign-in sent, if any. */
    LoginRequest loginRequest;

    /** Whether a sign-in is waiting for the server's answer. */
    public synchronized boolean isLoginInProgress() {
        return loginRequest != null && !loginRequest.isDone();
    }

    /**
     * Signs in with e-mail and password in the background (see LoginRequest); with switcharoo the
     * server may put this user in place of another signed-in one.
     */
    public synchronized LoginRequest login(String email, String password, boolean switcharoo, flipboard.util.Observer observer) {
        JsonMap body = new JsonMap();
        body.put("email", email);
        body.put("password", password);
        body.put("switcharoo", switcharoo);
        loginRequest = new LoginRequest(this, "v1/login", body, observer, AccountEventType.FLIPBOARD_ACCOUNT_LOGGED_IN);
        runInBackground(loginRequest);
        return loginRequest;
    }

    /** Makes an account that keeps the user's sections and signs in to it; told as {@link #login}. */
    public LoginRequest createAccount(String name, String email, String password, flipboard.util.Observer observer) {
        JsonMap body = new JsonMap();
        body.put("name", name);
        body.put("email", email);
        body.put("password", password);
        LoginRequest request = new LoginRequest(this, "v1/signup", body, observer, AccountEventType.FLIPBOARD_ACCOUNT_CREATED);
        runInBackground(request);
        return request;
    }

    /** The configuration of the app's own service, whose website helps with an account (empty until loaded). */
    public Section getFlipboardService() {
        Section service = getSection("flipboard");
        return service != null ? service : new Section();
    }

    /** An absolute address as it is; a path as the address of that page of the server. */
    public String getUrl(String url) {
        return url.contains("://") ? url : flap.baseUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    /** The server's address of the path for the user, with query parameters given as name, value, ... */
    public String buildUrl(String path, User user, String... params) {
        StringBuilder url = new StringBuilder(getUrl(path)).append("?uid=").append(android.net.Uri.encode(user.uid));
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(android.net.Uri.encode(params[i])).append('=').append(android.net.Uri.encode(params[i + 1]));
        }
        return url.toString();
    }

    /**
     * Completes a single sign-on that the server's page reported done: the user becomes the one that
     * the server signed in, then the observer hears SUCCEEDED with the container, or FAILED with the
     * server's message.
     */
    public void finishSSOLogin(final flipboard.model.SectionContainer container, final flipboard.util.Observer observer) {
        runInBackground(new Runnable() {
            public void run() {
                try {
                    JsonMap answer = flap.request("v1/login/sso", new JsonMap());
                    prepareForSetup();
                    user.apply(answer);
                } catch (IOException e) {
                    log.warn("single sign-on failed: %s", e.getMessage());
                    observer.onUpdate(FlipboardManager.this, LoginResult.FAILED, e.getMessage());
                    return;
                }
                notifyObservers(AccountEventType.FLIPBOARD_ACCOUNT_LOGGED_IN, null);
                observer.onUpdate(FlipboardManager.this, LoginResult.SUCCEEDED, container);
            }
        });
    }

    /** The configured services that keep pages to read later, each with its title and serviceId. */
    public List<Section> getReadLaterServices() {
        List list = config != null ? (List) config.get("readLaterServices") : null;
        List<Section> services = new ArrayList<Section>();
        for (Object o : list != null ? list : new ArrayList()) {
            services.add(Serializer.fromJson(o, Section.class));
        }
        return services;
    }

    /** Signs the user in to a service's account in the background; the callback hears on the main thread. */
    public void loginService(String service, String username, String password, final ServiceCallback callback) {
        final JsonMap body = new JsonMap();
        body.put("service", service);
        body.put("username", username);
        body.put("password", password);
        change("v1/services/login", body, new ServiceCallback() {
            public void onSuccess(JsonMap answer) {
                user.apply(answer);
                callback.onSuccess(answer);
            }

            public void onFailure(String message) {
                callback.onFailure(message);
            }
        });
    }

    /** Signs the user out of a service's account: here at once, and on the server. */
    public void signOut(String service) {
        synchronized (user) {
            user.accounts.remove(service);
        }
        JsonMap body = new JsonMap();
        body.put("service", service);
        user.tellServer("v1/services/logout", body);
    }

    /** Whether the debug entries show (the "debug_mode" preference). */
    public boolean debugMode;

    /**
     * Fetches the social activity (comments, likes, shares, flips) of the items; each item takes
     * its new state on the main thread, then the callback hears the answer.
     */
    public void loadSocialActivity(final List<FeedItem> items, final FetchCallback callback) {
        StringBuilder ids = new StringBuilder();
        for (FeedItem item : items) {
            ids.append(ids.length() > 0 ? "," : "").append(item.id);
        }
        flap.request("v1/social/activity?ids=" + android.net.Uri.encode(ids.toString()), null, new FetchCallback() {
            public void onSuccess(JsonMap response) {
                JsonMap states = response.getMap("states");
                for (FeedItem item : items) {
                    if (states != null && states.get(item.id) != null) {
                        item.updateState(flipboard.json.Serializer.fromJson(states.get(item.id), flipboard.model.ItemState.class));
                    }
                }
                callback.onSuccess(response);
            }

            public void onError(String message) {
                callback.onError(message);
            }
        });
    }
}
