package flipboard.service;

import flipboard.json.JsonMap;
import flipboard.json.Serializer;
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
public class Account2 {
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
        synchronized (this) {
            if (findSection(section.remoteId) != null) {
                return;
            }
            sections.add(index < 0 ? sections.size() : index, section);
        }
        JsonMap body = new JsonMap();
        body.put("remoteId", section.remoteId);
        body.put("title", section.title);
        FlipboardManager.instance.getFlap().request("v1/user/sections", body, new FetchCallback() {
            public void onSuccess(JsonMap response) {
            }

            public void onError(String message) {
                FlipboardManager.log.warn("adding a section failed: %s", message);
            }
        });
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
        FlipboardManager.instance.post(new Runnable() {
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
            lastSync = System.currentTimeMillis();
            ready = true;
            tasks = new ArrayList<Runnable>(whenReady);
            whenReady.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
        SearchNavigator newDefault = getDefaultSection();
        if (newDefault != null && newDefault != oldDefault) {
            FlipboardManager.instance.notifyObservers(AccountEventType.RESET_SECTIONS, null);
        }
        syncObservers.notifyObservers(SyncStatus.SYNC_SUCCEEDED, null);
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
}
