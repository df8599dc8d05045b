package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import flipboard.activities.SectionActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.FlipboardApplication;
import flipboard.json.JsonMap;
import flipboard.json.Serializer;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.model.PageBoxContainer;
import flipboard.model.ItemEntry;
import flipboard.model.SidebarItem;
import flipboard.util.Callback;
import flipboard.util.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A section of the user's content guide together with its items. It fetches its items from the
 * content server and tells its observers IN_PROGRESS, END_UPDATE or EXCEPTION (with the message).
 */
public class SearchNavigator extends Observable {
    /** Items asked for in one page. */
    static final int PAGE_SIZE = 20;

    public final String remoteId;
    public String title;
    public String service;
    public String image;
    public boolean isPrivate;
    boolean userSelected;
    boolean special;
    boolean ready;
    boolean newItems;
    String nextPageKey;
    final List<FeedItem> items = Collections.synchronizedList(new ArrayList<FeedItem>());
    ItemEntry entry;

    public SearchNavigator(String remoteId, String title, String service, String image, boolean isPrivate) {
        this.remoteId = remoteId;
        this.title = title;
        this.service = service;
        this.image = image;
        this.isPrivate = isPrivate;
    }

    public SearchNavigator(SidebarItem item, String title) {
        this(item.remoteId, title, item.service, null, false);
    }

    public SearchNavigator(SidebarItem item) {
        this(item, item.title);
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return title;
    }

    public String getKey() {
        return remoteId;
    }

    public String getAccountId() {
        return service;
    }

    public ItemEntry getEntry() {
        return entry;
    }

    /** A service account's own home section, whose id starts with "auth/". */
    public boolean isAccountHome() {
        return remoteId.startsWith("auth/");
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Tells the observers that the section's state may have changed; runs on the main thread. */
    public void notifyChanged() {
        notifyObservers(SectionEvent.END_UPDATE, Boolean.FALSE);
    }

    public List getItems() {
        return new ArrayList<FeedItem>(items);
    }

    public List<FeedItem> getFeedItems() {
        return new ArrayList<FeedItem>(items);
    }

    /** Whether the last fetch brought items that the section did not hold before. */
    public boolean hasNewItems() {
        return newItems;
    }

    /** Fetches the first page again, replacing the items. */
    public void refresh() {
        fetch(null);
    }

    /** Fetches the next page, if the server said there is one; returns whether it asked. */
    public boolean fetchMore() {
        if (nextPageKey == null) {
            return false;
        }
        fetch(nextPageKey);
        return true;
    }

    void fetch(final String pageKey) {
        final FlipboardManager manager = FlipboardManager.instance;
        manager.post(new Runnable() {
            public void run() {
                notifyObservers(SectionEvent.IN_PROGRESS, null);
            }
        });
        String path = "v1/section?id=" + android.net.Uri.encode(remoteId) + "&limit=" + PAGE_SIZE
                + (pageKey != null ? "&pageKey=" + android.net.Uri.encode(pageKey) : "");
        manager.getFlap().request(path, null, new FetchCallback() {
            public void onSuccess(final JsonMap response) {
                final List<FeedItem> fetched = new ArrayList<FeedItem>();
                for (Object o : (List) response.get("items")) {
                    fetched.add(Serializer.fromJson(o, FeedItem.class));
                }
                manager.post(new Runnable() {
                    public void run() {
                        if (title == null) {
                            title = (String) response.get("title");
                        }
                        if (service == null) {
                            service = (String) response.get("service");
                        }
                        Set<String> known = new HashSet<String>();
                        for (FeedItem item : items) {
                            known.add(item.id);
                        }
                        newItems = false;
                        for (FeedItem item : fetched) {
                            newItems |= !known.contains(item.id);
                        }
                        if (pageKey == null) {
                            items.clear();
                        }
                        items.addAll(fetched);
                        nextPageKey = (String) response.get("nextPageKey");
                        if (response.get("meta") != null) {
                            info = Serializer.fromJson(response.get("meta"), SectionInfo.class);
                            contributors = info.contributors;
                        }
                        ready = true;
                        notifyObservers(SectionEvent.END_UPDATE, Boolean.valueOf(newItems));
                    }
                });
            }

            public void onError(final String message) {
                manager.post(new Runnable() {
                    public void run() {
                        notifyObservers(SectionEvent.EXCEPTION, message);
                    }
                });
            }
        });
    }

    @Override
    public String toString() {
        return "SearchNavigator[" + remoteId + "]";
    }

    /** What the server says about the section beside its items: cart, token, options, contributors. */
    SectionInfo info = new SectionInfo();
    public List<Contributor> contributors;
    final Set<String> flagged = new HashSet<String>();

    public String getIdentifier() {
        return remoteId;
    }

    public boolean hasIdentifier(String id) {
        return remoteId.equals(id);
    }

    public String getService() {
        return service;
    }

    public String getImageUrl() {
        return image;
    }

    public String getDescription() {
        return info.description;
    }

    public String getPartnerId() {
        return info.partnerId;
    }

    public String getStrategy() {
        return info.strategy;
    }

    public SectionInfo getMeta() {
        return info;
    }

    public SectionInfo getOptions() {
        return info;
    }

    /** Whether the section has no items fetched yet. */
    public boolean needsUpdate() {
        return !ready;
    }

    /**
     * Fetches the first page (or, with more, the next one); the callback hears once whether it
     * worked.
     */
    public void fetch(boolean more, Callback callback, boolean force, Object extra) {
        if (more && nextPageKey == null) {
            if (callback != null) {
                callback.call(Boolean.TRUE);
            }
            return;
        }
        if (callback != null) {
            addObserver(new FetchObserver(this, callback));
        }
        fetch(more ? nextPageKey : null);
    }

    public List<PageBoxContainer> getPageBoxes() {
        return info.pageBoxes;
    }

    /** The item of that id among the section's items and their albums' images. */
    public FeedItem findItem(String id) {
        if (id == null) {
            return null;
        }
        for (FeedItem item : getFeedItems()) {
            if (id.equals(item.id)) {
                return item;
            }
            if (item.albumItems != null) {
                for (FeedItem image : item.albumItems) {
                    if (id.equals(image.id)) {
                        return image;
                    }
                }
            }
        }
        return null;
    }

    public boolean isFlagged(FeedItem item) {
        return item.id != null && flagged.contains(item.id);
    }

    /** Marks an item flagged by the user; it is no longer laid out. */
    public void flag(FeedItem item) {
        flagged.add(item.id);
    }

    public boolean hasCoverItem() {
        return getCoverItem() != null;
    }

    /** The section's cover: its item of type sectionCover, if it has one. */
    public FeedItem getCoverItem() {
        for (FeedItem item : getFeedItems()) {
            if ("sectionCover".equals(item.type)) {
                return item;
            }
        }
        return null;
    }

    public boolean isGoogleReader() {
        return "googlereader".equals(service);
    }

    public Account getReaderAccount() {
        return FlipboardManager.instance.getUser().getAccount("googlereader");
    }

    /** Whether the section's items are marked read as pages are flipped, as its meta or its service's configuration says. */
    public boolean marksReadOnFlip() {
        flipboard.model.Section config = FlipboardManager.instance.getSection(service);
        return info.marksReadOnFlip || (config != null && config.marksReadOnFlip);
    }

    public boolean hasTitleImage() {
        return image != null;
    }

    public boolean hasAds() {
        return info.ads;
    }

    public boolean isSubscribed() {
        return FlipboardManager.instance.getUser().getSections().contains(this);
    }

    public boolean hasSubsections() {
        return info.subsections != null && !info.subsections.isEmpty();
    }

    /** The service under which the user's muted sources are kept. */
    public static final String SOURCE = ServiceIds.DEFAULT;

    /** The section's attributes, one per line, for the debug menu. */
    public String getDebugInfo() {
        return "remoteId: " + remoteId + "\ntitle: " + title + "\nservice: " + service + "\nimage: " + image
                + "\nprivate: " + isPrivate + "\nitems: " + items.size() + "\nnextPageKey: " + nextPageKey;
    }

    /**
     * The intent that opens this section's screen (the tablet one on a tablet-sized screen) with
     * its id and title; extras, if any, go along as "extra_content_discovery_from_source".
     */
    public Intent getLaunchIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, FlipboardApplication.instance.isTablet()
                ? SectionTabletActivity.class : SectionActivity.class);
        intent.putExtra("sid", remoteId);
        intent.putExtra("title", title);
        if (extras != null) {
            intent.putExtra("extra_content_discovery_from_source", extras);
        }
        intent.putExtra("extra_intent_start_time", SystemClock.elapsedRealtime());
        return intent;
    }

    /** The user's section that a search result names, or a new one of its id, title and image. */
    public static SearchNavigator forItem(flipboard.model.SearchItem item) {
        flipboard.model.SectionItem result = (flipboard.model.SectionItem) item;
        SearchNavigator section = FlipboardManager.instance.getUser().findSection(result.key);
        return section != null ? section : new SearchNavigator(result.key, result.title, null, result.icon, false);
    }

    /** Whether the server has no further page of items. */
    public boolean isAtEnd() {
        return ready && nextPageKey == null;
    }
}
