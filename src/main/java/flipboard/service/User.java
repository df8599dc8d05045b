package flipboard.service;

import flipboard.json.JsonMap;
import flipboard.json.Serializer;
import flipboard.model.ItemReference;
import flipboard.model.MuteState;
import flipboard.model.SessionState;
import flipboard.model.BinaryItem;
import flipboard.util.Observable;
import flipboard.util.Observer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user of the app, signed in or not (uid "0"), with the sections of the content guide and the
 * linked service accounts, as the content server holds them.
 */
public class User {
    public String uid = "0";
    final List<SearchNavigator> sections = new ArrayList<SearchNavigator>();
    final Map<String, Account> accounts = new HashMap<String, Account>();
    final Observable syncObservers = new Observable();
    final List<Runnable> whenReady = new ArrayList<Runnable>();
    boolean ready;
    long lastSync;

    public boolean isSignedIn() {
        return !"0".equals(uid);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public synchronized List<SearchNavigator> getSections() {
        return new ArrayList<SearchNavigator>(sections);
    }

    /** The first section of the content guide. */
    public synchronized SearchNavigator getDefaultSection() {
        return sections.isEmpty() ? null : sections.get(0);
    }

    public synchronized SearchNavigator findSection(String remoteId) {
        for (SearchNavigator section : sections) {
            if (section.remoteId.equals(remoteId)) {
                return section;
            }
        }
        return findRegistered(remoteId);
    }

    /**
     * Adds a section at the end of the guide unless it is there already, and tells the server;
     * with refresh, the section fetches its items.
     */
    public void addSection(SearchNavigator section, boolean refresh) {
        addSection(section, -1);
        if (refresh) {
            section.refresh();
        }
    }

    /** Puts a section first in the guide. */
    public void insertSection(SearchNavigator section) {
        addSection(section, 0);
    }

    void addSection(SearchNavigator section, int index) {
        SearchNavigator oldDefault = getDefaultSection();
        synchronized (this) {
            if (findSection(section.remoteId) != null) {
                return;
            }
            sections.add(index < 0 ? sections.size() : index, section);
        }
        JsonMap body = new JsonMap();
        body.put("remoteId", section.remoteId);
        body.put("title", section.title);
        body.put("service", section.service);
        if (index >= 0) {
            body.put("index", index);
        }
        tellServer("v1/user/sections", body);
        notifyIfDefaultChanged(oldDefault);
    }

    public Account getAccount(String service) {
        return accounts.get(service);
    }

    public void addSyncObserver(Observer observer) {
        syncObservers.addObserver(observer);
    }

    public void removeSyncObserver(Observer observer) {
        syncObservers.removeObserver(observer);
    }

    /** Runs the task once the user has been synced with the server (at once if it has). */
    public void runWhenReady(Runnable task) {
        synchronized (this) {
            if (!ready) {
                whenReady.add(task);
                return;
            }
        }
        task.run();
    }

    /** Syncs again when the last sync is older than maxAge ms; returns whether it did. */
    public boolean refreshIfStale(long maxAge) {
        if (System.currentTimeMillis() - lastSync < maxAge) {
            return false;
        }
        sync();
        return true;
    }

    public void updateSection(SearchNavigator section) {
        section.refresh();
    }

    /** Loads the user's sections and accounts from the server in the background. */
    public void sync() {
        FlipboardManager.instance.runInBackground(new Runnable() {
            public void run() {
                try {
                    JsonMap answer = FlipboardManager.instance.getFlap().request("v1/user", null);
                    apply(answer);
                } catch (IOException e) {
                    FlipboardManager.log.warn("user sync failed: %s", e.getMessage());
                    syncObservers.notifyObservers(SyncStatus.SYNC_FAILED, e.getMessage());
                }
            }
        });
    }

    /**
     * Takes the sections and accounts of a server answer, keeping the objects of known sections
     * and the sections added here that the server does not list yet.
     */
    void apply(JsonMap answer) {
        List<Runnable> tasks;
        SearchNavigator oldDefault = getDefaultSection();
        synchronized (this) {
            uid = answer.getString("uid");
            List<SearchNavigator> synced = new ArrayList<SearchNavigator>();
            for (Object o : (List) answer.get("sections")) {
                JsonMap map = (JsonMap) o;
                SearchNavigator section = findSection((String) map.get("remoteId"));
                if (section == null) {
                    section = new SearchNavigator((String) map.get("remoteId"), (String) map.get("title"),
                            (String) map.get("service"), (String) map.get("imageUrl"), false);
                }
                synced.add(section);
            }
            for (SearchNavigator section : sections) {
                if (!synced.contains(section)) {
                    synced.add(section);
                }
            }
            sections.clear();
            sections.addAll(synced);
            accounts.clear();
            List accountList = (List) answer.get("accounts");
            for (Object o : accountList != null ? accountList : new ArrayList()) {
                Account account = Serializer.fromJson(o, Account.class);
                accounts.put(account.service, account);
            }
            notificationServiceIds = (List<String>) answer.get("notificationServiceIds");
            MuteState muted = Serializer.fromJson(answer.get("muted"), MuteState.class);
            state.holder.muted = muted != null ? muted : new MuteState();
            lastSync = System.currentTimeMillis();
            ready = true;
            tasks = new ArrayList<Runnable>(whenReady);
            whenReady.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
        SearchNavigator newDefault = getDefaultSection();
        notifyIfDefaultChanged(oldDefault);
        // The first sections of a user without an account make the table of contents.
        if (oldDefault == null && newDefault != null && !isSignedIn()) {
            FlipboardManager.instance.notifyObservers(AccountEventType.TOC_SECTIONS_CREATED, null);
        }
        // A signed-in user's magazines come with the user, for the section settings among others.
        if (isSignedIn()) {
            refreshMagazines();
        }
        syncObservers.notifyObservers(SyncStatus.SYNC_SUCCEEDED, null);
    }

    /** Tells the app's observers (the widgets among them) when the guide has another first section. */
    void notifyIfDefaultChanged(SearchNavigator oldDefault) {
        SearchNavigator newDefault = getDefaultSection();
        if (newDefault != null && newDefault != oldDefault) {
            FlipboardManager.instance.notifyObservers(AccountEventType.RESET_SECTIONS, null);
        }
    }

    /** Adds the section at the end of the guide and on the server, whose answer goes to the callback. */
    public void subscribe(SearchNavigator section, FetchCallback callback) {
        synchronized (this) {
            if (findSection(section.remoteId) == null) {
                sections.add(section);
            }
        }
        JsonMap body = new JsonMap();
        body.put("remoteId", section.remoteId);
        body.put("title", section.title);
        body.put("service", section.service);
        FlipboardManager.instance.getFlap().request("v1/user/sections", body, callback);
    }

    /** The services whose notifications the user can switch on or off. */
    public List<String> notificationServiceIds;
    /** The user's state, with what the user has muted. */
    final SessionState state = new SessionState((SessionState) null);

    public SessionState getState() {
        return state;
    }

    /** Mutes an item (service null) or a source of the service, here and on the server. */
    public void mute(ItemReference ref, String service) {
        changeMute("v1/user/mute", ref, service, true);
    }

    /** Takes back a mute, here and on the server. */
    public void unmute(ItemReference ref, String service) {
        changeMute("v1/user/unmute", ref, service, false);
    }

    void changeMute(String path, ItemReference ref, String service, boolean muted) {
        synchronized (this) {
            MuteState mutes = state.holder.muted;
            List<ItemReference> list = service == null ? mutes.entries : mutes.entriesByService.get(service);
            if (list == null) {
                list = new ArrayList<ItemReference>();
                mutes.entriesByService.put(service, list);
            }
            list.remove(ref);
            if (muted) {
                list.add(ref);
            }
        }
        JsonMap body = new JsonMap();
        body.put("service", service);
        body.put("ref", ref);
        tellServer(path, body);
    }

    /** Puts the guide's sections in the given order, which names each of them once, and tells the server. */
    public void setSectionOrder(List<SearchNavigator> ordered) {
        SearchNavigator oldDefault = getDefaultSection();
        List<String> ids = new ArrayList<String>();
        synchronized (this) {
            sections.clear();
            sections.addAll(ordered);
            for (SearchNavigator section : sections) {
                ids.add(section.remoteId);
            }
        }
        JsonMap body = new JsonMap();
        body.put("ids", ids);
        tellServer("v1/user/sections/order", body);
        notifyIfDefaultChanged(oldDefault);
    }

    /** Takes a section out of the guide and tells the server. */
    public void removeSection(SearchNavigator section) {
        SearchNavigator oldDefault = getDefaultSection();
        synchronized (this) {
            sections.remove(section);
        }
        tellServer("v1/user/sections/remove?id=" + android.net.Uri.encode(section.remoteId), new JsonMap());
        notifyIfDefaultChanged(oldDefault);
    }

    /** Posts a change of the guide to the server in the background; a failure is logged. */
    void tellServer(String path, JsonMap body) {
        FlipboardManager.instance.getFlap().request(path, body, new FetchCallback() {
            public void onSuccess(JsonMap response) {
            }

            public void onError(String message) {
                FlipboardManager.log.warn("sending a change to the server failed: %s", message);
            }
        });
    }

    final List<BinaryItem> magazines = new ArrayList<BinaryItem>();
    List<String> shareTargetIds = new ArrayList<String>();

    /** The user's magazines, newest first, in a new list. */
    public synchronized List getMagazines() {
        return new ArrayList<BinaryItem>(magazines);
    }

    /** Loads the user's magazines from the server; sync observers are told MAGAZINES_CHANGED. */
    public void refreshMagazines() {
        FlipboardManager.instance.getFlap().request("v1/user/magazines", null, new FetchCallback() {
            public void onSuccess(JsonMap response) {
                synchronized (User.this) {
                    magazines.clear();
                    for (Object o : (List) response.get("magazines")) {
                        magazines.add(Serializer.fromJson(o, BinaryItem.class));
                    }
                }
                syncObservers.notifyObservers(SyncStatus.MAGAZINES_CHANGED, null);
            }

            public void onError(String message) {
                FlipboardManager.log.warn("magazines not loaded: %s", message);
            }
        });
    }

    /** Keeps a magazine that the server has made, as the user's newest. */
    public void addMagazine(BinaryItem magazine) {
        synchronized (this) {
            magazines.add(0, magazine);
        }
        syncObservers.notifyObservers(SyncStatus.MAGAZINES_CHANGED, null);
    }

    /** Keeps the changed magazine in place of the one with its remoteId. */
    public void updateMagazine(BinaryItem magazine) {
        synchronized (this) {
            for (int i = 0; i < magazines.size(); i++) {
                if (magazines.get(i).remoteId.equals(magazine.remoteId)) {
                    magazines.set(i, magazine);
                }
            }
        }
        syncObservers.notifyObservers(SyncStatus.MAGAZINES_CHANGED, null);
    }

    /** Sends a changed magazine to the server; the callback is told on the main thread. */
    public void updateMagazine(BinaryItem magazine, ServiceCallback callback) {
        JsonMap body = new JsonMap();
        body.put("remoteId", magazine.remoteId);
        body.put("title", magazine.title);
        body.put("description", magazine.description);
        body.put("visibility", magazine.visibility);
        body.put("categoryId", magazine.categoryId);
        FlipboardManager.instance.change("v1/magazines/update", body, callback);
    }

    /** The services whose accounts the user last shared to as well. */
    public synchronized List<String> getShareTargetIds() {
        return new ArrayList<String>(shareTargetIds);
    }

    public synchronized void setShareTargets(List<String> ids) {
        shareTargetIds = new ArrayList<String>(ids);
    }

    /** Sections known to the app without being in the user's guide, such as linked ones. */
    final List<SearchNavigator> registered = new ArrayList<SearchNavigator>();
    final List<SearchNavigator> updatedSections = new ArrayList<SearchNavigator>();

    /** Makes a section findable by its id without adding it to the guide. */
    public synchronized void registerSection(SearchNavigator section) {
        if (findSection(section.remoteId) == null && findRegistered(section.remoteId) == null) {
            registered.add(section);
        }
    }

    synchronized SearchNavigator findRegistered(String remoteId) {
        for (SearchNavigator section : registered) {
            if (section.remoteId.equals(remoteId)) {
                return section;
            }
        }
        return null;
    }

    /** Whether the section is in the guide or registered. */
    public synchronized boolean hasSection(SearchNavigator section) {
        return sections.contains(section) || registered.contains(section);
    }

    /** Sections whose items changed since they were last shown. */
    public synchronized List<SearchNavigator> getUpdatedSections() {
        return new ArrayList<SearchNavigator>(updatedSections);
    }

    /** Adds the section to the guide and tells the server; with refresh, fetches it again. */
    public void subscribe(SearchNavigator section, boolean refresh) {
        synchronized (this) {
            registered.remove(section);
        }
        addSection(section, -1);
        if (refresh) {
            section.refresh();
        }
    }

    /** The page a section opens on. */
    public static int getStartPage() {
        return 0;
    }

    /** The id of the user (the one that the user's own service accounts name). */
    public String getCurrentUserId() {
        return uid;
    }
}
