/*
 * Shows one section's feed items as a stack of flippable pages, each built from a layout template
 * filled with items. onCreate sorts the section's items into pools, and createGroup takes items
 * from the availableItems pool, scoring templates against the groups placed before it.
 * createGroupView turns each chosen Group into a SectionPage that is added to the FlipView. Entry
 * i of the groups list is the group shown on pager page i, and currentIndex indexes both.
 * Background tasks build later pages while the reader nears the end; isCreatingPages lets only one
 * caller (addPages or insertAdPages) build pages at a time. Ads, detail views, subsections and
 * invites are handled through activity results and observers, and a usage event is sent when the
 * hosting activity finishes.
 */
package flipboard.gui.section;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.ComposeActivity;
import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.DetailTabletActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardFragment;
import flipboard.activities.SearchTabletActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.SubsectionActivity;
import flipboard.app.R;
import flipboard.app.FlipboardApplication;
import flipboard.gui.Toast;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.LoadingDialog;
import flipboard.gui.flip.FlipDirection;
import flipboard.gui.flip.FlipEvent;
import flipboard.gui.flip.FlipPage;
import flipboard.gui.flip.FlipTransitionBase;
import flipboard.gui.flip.FlipView;
import flipboard.gui.flip.PageHolder;
import flipboard.gui.item.AdImageItemTablet;
import flipboard.gui.item.AlbumItemTablet;
import flipboard.gui.item.AudioItemTablet;
import flipboard.gui.item.ContentItem;
import flipboard.gui.item.CoverSectionItemTablet;
import flipboard.gui.item.ImageItemTablet;
import flipboard.gui.item.ListItemTablet;
import flipboard.gui.item.PageboxList;
import flipboard.gui.item.PostItemTablet;
import flipboard.gui.item.PostItemTabletEnumerated;
import flipboard.gui.item.SectionItemTablet;
import flipboard.gui.item.StatusItemTablet;
import flipboard.gui.item.VideoItemTablet;
import flipboard.io.ErrorReporter;
import flipboard.io.NetworkMonitor;
import flipboard.io.UsageEvent;
import flipboard.json.JsonParser;
import flipboard.model.FeedItem;
import flipboard.model.Invite;
import flipboard.model.PageBox;
import flipboard.model.PageBoxContainer;
import flipboard.model.PagedSection;
import flipboard.model.RectBounds;
import flipboard.service.Ad;
import flipboard.service.AdManager;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionHelper;
import flipboard.service.User;
import flipboard.service.audio.AudioPlayer;
import flipboard.settings.Googlereader;
import flipboard.util.AndroidUtil;
import flipboard.util.Callback;
import flipboard.util.FlipLogger;
import flipboard.util.FlipLogger2;
import flipboard.util.ItemActions;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SectionFragment extends FlipboardFragment implements ScrubberListener, Observer {
    /**
     * When this logger is enabled, createGroup measures every placed item against its template
     * rectangle; otherwise it does no measuring.
     */
    public static final FlipLogger2 templateLog = FlipLogger2.getLogger("templates");
    /**
     * Item types that createGroupView draws with their own view; any other type is drawn as a
     * status item.
     */
    private final static List<String> supportedItemTypes = Arrays.asList("post",
            "status", "image", "video", "album", "audio",
            "list", "section", "sectionCover", "pagebox");

    FlipboardManager service = FlipboardManager.instance;
    SectionScrubber scrubber;
    FlipView pagerView;
    /**
     * SectionLoadCallback created in onCreate and passed to every section.fetch call in this
     * class, so all fetch results return to this fragment.
     */
    private Callback pageListener;
    /**
     * Copied from the section meta in onSectionLoaded after each load.
     */
    String pendingToken;
    private UsageEvent sectionAnalytics;
    private Observer sectionListener;

    /**
     * Position of the most recent ad seen by insertAdPages; loadRemainingAds and maybeLoadMore
     * treat it as the end of the ad range already requested.
     */
    int lastAdIndex;
    /**
     * Read only by maybeLoadMore here; while false, collectAdPages never asks for further ads.
     */
    boolean canLoadMore;
    /**
     * Only the caller whose compareAndSet moves this from false to true builds pages; a caller
     * that finds it true skips or queues its work.
     */
    AtomicBoolean isCreatingPages;
    private Observer audioListener;
    AudioPlayer audioPlayer;
    private Observer adListener;
    AdManager adManager;
    /**
     * Placeholder page used when onCreateView cannot build a first group because no items are
     * available yet.
     */
    ViewClickListener emptyView;
    /**
     * availableItems holds unplaced, non-promoted items in feed order, and createGroup removes
     * each item it places; specialItems holds promoted items waiting to be placed.
     */
    List<FeedItem> pendingItems;
    LinkedList<FeedItem> availableItems;
    LinkedList<FeedItem> specialItems;
    /**
     * One entry per pager page, in page order; the two lists must stay aligned, which is why
     * addNewGroupPage inserts into both at index 0.
     */
    ArrayList<Group> groups;
    /**
     * Page box containers not yet placed on a page; createGroup removes the one it uses, so each
     * box appears at most once.
     */
    ArrayList<PageBoxContainer> groupConfigs;
    SearchNavigator section;

    /**
     * Set in onCreate: autoAdvance turns on marking on flip and the idle-at-end task,
     * showOnlyUnread drops read items from the pools, and prefetchEnabled lets trackPageItems mark
     * items read.
     */
    private boolean autoAdvance;
    private boolean showOnlyUnread;
    private boolean prefetchEnabled;
    private FeedItem firstItem;
    private FeedItem lastItem;
    /**
     * Item flagged autoOpen during pooling; openPendingDetail opens it once and then clears it.
     */
    private FeedItem pendingDetailItem;
    /**
     * Set by loadPagesRange once ads are requested; while it is true, loadPagesRange and
     * maybeLoadMore send no further request.
     */
    boolean pagesRequested;
    /**
     * Sent with each ad request; the pre-Honeycomb path in onViewCreated resets both to 0.
     */
    int scrollX;
    int scrollY;
    int scrollOffset;
    private int flipCountAtStart;
    /**
     * viewStartTime is set in onResume; each onPause adds the time since then to layoutDuration,
     * and activeTime sums the time reported back by detail activities.
     */
    private long viewStartTime;
    private long layoutDuration;
    private long activeTime;
    /**
     * Starts at 1 and grows with pager flips and flip counts returned by detail activities; onStop
     * reports it.
     */
    private int totalFlipCount = 1;
    private int flipCount;
    private int maxSectionDepth;
    private PagedSection backupSection;
    private int cartViewCount;
    private View subsectionButton;
    boolean needsReload;
    boolean pendingRefresh;
    /**
     * Ads whose position is past the pages built so far, keyed by page position; collectAdPages
     * takes them out once enough pages exist.
     */
    Map<Integer, Ad> adPages;
    CoverSectionItemTablet coverSectionView;
    /**
     * Set by refreshItemFor; after that, createGroupView replaces the view contents of every
     * flagged item with the flagged-item layout.
     */
    boolean hasFilteredItems;
    int currentIndex;

    public SectionFragment() {
        // A retained fragment keeps this instance, and with it the groups, pools and counters,
        // when the activity is re-created.
        setRetainInstance(true);
        isCreatingPages = new AtomicBoolean();
        audioPlayer = service.getAudioPlayer();
        adManager = service.getAdManager();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The section id comes from the "sid" argument; when it is absent or the user has no such
        // section, section stays null and the activity is finished further down.
        String sectionIdToOpen = getArguments().getString("sid");
        if (sectionIdToOpen != null) {
            section = service.getUser().findSection(sectionIdToOpen);
        }
        pageListener = new SectionLoadCallback(this);
        if (section != null) {
            // Fetches only when the section reports it is stale; the results arrive through
            // pageListener.
            if (section.needsUpdate())
                section.fetch(false, pageListener, false, null);

            groups = new ArrayList<Group>(50);
            pendingItems = new LinkedList<FeedItem>();
            availableItems = new LinkedList<FeedItem>();
            specialItems = new LinkedList<FeedItem>();
            groupConfigs = new ArrayList<PageBoxContainer>(5);

            // Every page box container is queued for placement, and each container whose page box
            // is of type "pageboxGrid" is passed null through sendItems.
            if (section.getPageBoxes() != null) {
                groupConfigs.addAll(section.getPageBoxes());
                for (PageBoxContainer pageBoxContainer : groupConfigs) {
                    PageBox box = pageBoxContainer.findPageBox();
                    if (box != null && box.type.equals("pageboxGrid")) {
                        pageBoxContainer.sendItems(null);
                    }
                }
            }


            // Unread-only filtering needs a reader section, a reader account and the preference,
            // all three.
            showOnlyUnread = section.isGoogleReader() && section.getReaderAccount() != null && Googlereader.show_only_unread;
            prefetchEnabled = section.marksReadOnFlip() || section.isGoogleReader();
            autoAdvance = section.marksReadOnFlip() || Googlereader.mark_read_after_flip;
            // The manager's first item goes to the head of the pool, and its id is skipped in the
            // loop below so it is not added twice.
            firstItem = service.getFirstItem(section);
            if (firstItem != null) {
                availableItems.add(firstItem);
            }
            String firstItemId = firstItem == null ? null : firstItem.id;

            List<FeedItem> sectionItems = section.getItems();
            // Flagged items are dropped, and read items too when showOnlyUnread is on. Items
            // without an id never enter a pool, promoted items go to specialItems, and
            // sectionCover items are kept out because onCreateView places the cover through
            // section.getCoverItem. A later autoOpen item replaces an earlier one, so the last one
            // wins.
            for (FeedItem item : sectionItems) {
                if (!section.isFlagged(item) && (!showOnlyUnread || !item.read)) {
                    if (item.id != null && !item.id.equals(firstItemId)) {
                        if (item.promoted) {
                            specialItems.add(item);
                        } else if (!item.type.equals("sectionCover")) {
                            availableItems.add(item);
                        }
                    }
                    if (item.autoOpen)
                        pendingDetailItem = item;
                }
            }

            // With no first item from the manager, one promoted item is moved near the front of
            // the pool instead.
            if (firstItem == null && specialItems.size() > 0) {
                promoteItemToTop(specialItems, availableItems);
            }

            // lastItem marks where appendRemainingItems resumes when the section gains items.
            if (!availableItems.isEmpty()) {
                lastItem = availableItems.get(availableItems.size() - 1);
            }

            // On restore, saved groups come back as pages already built. Their items are taken out
            // of the pools and the page boxes they used are taken out of groupConfigs, so nothing
            // is placed twice; groups that fail isValid are skipped.
            if (savedInstanceState != null) {
                currentIndex = savedInstanceState.getInt("current_view_index");
                List<Group> savedGroups = savedInstanceState.getParcelableArrayList("grouped_items");
                for (Group group : savedGroups) {
                    if (!group.isValid()) {
                        FlipLogger2.mainLogger.warn("Restored group is not valid, skipping");
                        continue;
                    }
                    groups.add(group);
                    for (FeedItem feedItem : group.items) {
                        if (feedItem.promoted) {
                            specialItems.remove(feedItem);
                        } else {
                            availableItems.remove(feedItem);
                        }
                    }
                    if (group.pageBox != null) {
                        Iterator<PageBoxContainer> iterator = groupConfigs.iterator();
                        while (iterator.hasNext()) {
                            PageBoxContainer config = iterator.next();
                            if (config.id.equals(group.pageBox.id))
                                iterator.remove();
                        }
                    }
                }
            }

            // The section observer is registered only after the pools exist, so its callbacks find
            // the lists ready.
            sectionListener = new SectionChangeObserver(this);
            section.addObserver(sectionListener);
            // The event is built here but sent only from onStop, once the activity is finishing.
            sectionAnalytics = new UsageEvent("section");
            sectionAnalytics.set("action", "viewed");
            sectionAnalytics.set("sectionType", "feed");

            sectionAnalytics.setServiceName(section.getService());
            Bundle contentDiscoveryBundle = getArguments().getBundle("extra_content_discovery_from_source");
            if (contentDiscoveryBundle != null) {
                // sponsoredCampaign is copied only when it has a value, then removed so that
                // setAll, which copies the remaining extras, does not add it a second time.
                if (contentDiscoveryBundle.containsKey("sponsoredCampaign") && contentDiscoveryBundle.getString("sponsoredCampaign") != null) {
                    sectionAnalytics.set("sponsoredCampaign", contentDiscoveryBundle.getString("sponsoredCampaign"));
                    contentDiscoveryBundle.remove("sponsoredCampaign");
                }
                sectionAnalytics.setAll(contentDiscoveryBundle);
            }
        } else {
            // A missing section finishes the activity; onCreateView then returns null for it.
            getActivity().finish();
        }
    }

    /**
     * Reached from onActivityResult once the invite JSON is parsed; the usage event goes out
     * before the accept request, and AcceptInviteCallback receives the outcome.
     */
    final void handleContributorInvite(final Invite invite) {
        final FlipboardActivity opensocialIntentActivity = (FlipboardActivity) getActivity();
        UsageEvent event = new UsageEvent("event");
        event.set("id", "didReceiveContributorInvite");
        event.set("sectionIdentifier", section.getIdentifier());
        event.submit();
        service.acceptContributorInvite(invite.sectionIdentifier, invite.token, new AcceptInviteCallback(this, opensocialIntentActivity, invite));
    }

    /**
     * Adds the section items that come after {@link #lastItem} to the available items,
     * or all section items if {@link #lastItem} is not set or not found.
     */
    final void appendRemainingItems() {
        List<FeedItem> sectionItems = section.getItems();
        // index stays -1 when lastItem is null or not found, so the subList below starts at 0 and
        // every section item goes through the filters again. Example: items [a, b, c, d] with
        // lastItem c gives index 2, and only d is appended.
        int index = -1;
        if (lastItem != null) {
            FeedItem item = lastItem;
            int position = 0;
            for (FeedItem i : sectionItems) {
                if (i.id != null && item.id != null && i.id.equals(item.id)) {
                    index = position;
                    break;
                }
                position++;
            }
        }
        // When lastItem is already the last section item, index + 1 equals the size, and nothing
        // is appended and lastItem keeps its value.
        if (index + 1 < sectionItems.size()) {
            for (FeedItem feedItem : sectionItems.subList(index + 1, sectionItems.size())) {
                if (feedItem.id != null) {
                    // Applies the same filters as onCreate: flagged items and, with
                    // showOnlyUnread, read items are skipped, promoted items go to specialItems,
                    // and covers are never pooled.
                    if (!section.isFlagged(feedItem) && (!showOnlyUnread || !feedItem.read)) {
                        if (feedItem.promoted) {
                            specialItems.add(feedItem);
                        } else if (!feedItem.type.equals("sectionCover")) {
                            availableItems.add(feedItem);
                        }
                        if (feedItem.autoOpen)
                            pendingDetailItem = feedItem;
                    }
                }
            }
            if (!availableItems.isEmpty()) {
                lastItem = availableItems.get(availableItems.size() - 1);
            }
        }
    }

    /**
     * If {@link #pendingDetailItem} is not null, open it in
     * {@link DetailTabletActivity}.
     */
    final void openPendingDetail() {
        // Called from onViewCreated; passing no view makes startDetailActivity launch without the
        // scale-up animation, and clearing the field afterwards means the item opens only once.
        if (pendingDetailItem != null) {
            Intent intent = new Intent(getActivity(), DetailTabletActivity.class);
            intent.putExtra("extra_item_ids", new String[]{pendingDetailItem.id});
            startDetailActivity(intent, pendingDetailItem, null);
            pendingDetailItem = null;
        }
    }

    @Override
    public final void updateActionBar() {
        FLActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.refresh();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_view_index", currentIndex);
        // onCreate reads both keys back, skipping groups that are no longer valid and clamping the
        // index later in onCreateView.
        outState.putParcelableArrayList("grouped_items", groups);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // section is null only when onCreate already finished the activity, so no view is built.
        if (section == null) {
            return null;
        }

        pagerView = new SectionFlipView(inflater.getContext());
        // The fragment observes its own pager; flip events arrive in onUpdate.
        pagerView.addObserver(this);

        scrubber = (SectionScrubber) View.inflate(inflater.getContext(), R.layout.section_scrubber, null);
        // Compact mode is used only for sections of one specific service id.
        if ("nytimes".equals(section.getService()))
            scrubber.setCompactMode();
        scrubber.setCurrentPage(User.getStartPage());
        scrubber.setListener(this);
        scrubber.updateLabels();
        // The scrubber is added straight to the container, and the pager is returned for the
        // framework to attach.
        container.addView(scrubber);

        // First build: a section cover yields a header group on the backup template. Otherwise
        // createGroup runs with fallback on, which returns null only when availableItems is empty.
        if (groups.isEmpty()) {
            Group group;
            if (section.hasCoverItem()) {
                group = new Group(section, getBackupTemplate(), section.getCoverItem(), true);
                availableItems.remove(section.getCoverItem());
            } else {
                group = createGroup(availableItems, Collections.<Group>emptyList(), true);
            }
            if (group != null) {
                groups.add(group);
                SectionPage page = createGroupView(getActivity(), group);
                if (group.isHeader) {
                    if (section.hasTitleImage()) {
                        page.useTitleImage();
                    }
                    page.setupHeader(section);
                }
                page.setScrubber(scrubber);
                page.setSection(section);
                page.finishLayout();
                pagerView.addPage(page);
                // Only this first page is built on the main thread; addPages builds the rest in
                // the background.
                addPages();
            } else {
                // With nothing to show, a loading placeholder fills the pager and a fetch starts;
                // its callback is expected to replace the placeholder.
                emptyView = new ViewClickListener(inflater.getContext());
                emptyView.setSection(section);
                emptyView.showLoading();
                pagerView.addPage(emptyView);
                scrubber.setLoading(true);
                section.fetch(false, pageListener, false, null);
            }
            scrubber.setPageCount(1);
        } else {
            // Clamps the restored index to the last group. Example: saved index 7 with only 5
            // valid groups restored gives 4.
            currentIndex = Math.min(currentIndex, groups.size() - 1);
            Group currentGroup = groups.get(currentIndex);
            int orientation = getResources().getConfiguration().orientation;
            int currentIndexTmp = currentIndex;
            if (currentGroup instanceof Group.AdGroup) {
                Group.AdGroup adgroup = (Group.AdGroup) currentGroup;
                Ad ad = adgroup.ad;
                SectionPage page = new ContentDrawerAdapter(inflater.getContext(), currentGroup, ad);
                // If the ad has nothing for this orientation, the following group (the one before,
                // for a last ad) is shown instead, and currentIndexTmp is moved to match.
                if (ad.isAvailableFor(orientation)) {
                    AdImageItemTablet view = (AdImageItemTablet) View.inflate(inflater.getContext(), R.layout.ad_image_item_tablet, null);
                    view.setAd(ad);
                    page.addItemView(view);
                    page.fullBleed = true;
                    page.setSection(section);
                    page.finishLayout();
                    pagerView.addPage(page);
                } else {
                    // Example: with 4 groups and an ad at index 3, 3 + 1 < 4 is false, so the page
                    // at index 2 is shown instead.
                    currentIndexTmp += currentIndexTmp + 1 < groups.size() ? 1 : -1;
                    Group nextGroup = groups.get(currentIndexTmp);
                    SectionPage nextPage = createGroupView(inflater.getContext(), nextGroup);
                    nextPage.setScrubber(scrubber);
                    nextPage.setSection(section);
                    nextPage.finishLayout();
                    pagerView.addPage(nextPage);
                }
            } else {
                SectionPage page = createGroupView(inflater.getContext(), currentGroup);
                if (currentGroup.isHeader) {
                    if (section.hasTitleImage()) {
                        page.useTitleImage();
                    }
                    page.setupHeader(section);
                }
                page.setScrubber(scrubber);
                page.setSection(section);
                page.finishLayout();
                pagerView.addPage(page);
            }
            // Only the current page is built now. RestorePagesTask receives a copy of the groups,
            // the index of the page actually shown and the original index, and rebuilds the other
            // pages from them.
            final int currentIndex1 = currentIndex;
            scrubber.setPageCount(groups.size());
            scrubber.setCurrentPage(currentIndex1);

            // The copy gives the background task a list that later changes to groups on the main
            // thread cannot alter.
            final List<Group> groupsCopy = new ArrayList<Group>(groups);
            FlipboardManager.instance.runInBackground(new RestorePagesTask(this, groupsCopy, currentIndexTmp, orientation, currentIndex1));
        }

        // The launch start time is used only once: it is removed from the arguments before the
        // pre-draw listener is attached, so a later rebuild of the view does not measure again.
        long now = getArguments().getLong("extra_intent_start_time");
        if (now > 0) {
            getArguments().remove("extra_intent_start_time");
            pagerView.getViewTreeObserver().addOnPreDrawListener(new StartTimePreDrawListener(this, now));
        }

        return pagerView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The scrubber must sit above the pager because both share the container.
        scrubber.bringToFront();
        // Ad pages are built as ContentDrawerAdapter pages in this class, so the scrubber is
        // hidden while one is showing.
        if (pagerView.getPage(pagerView.getCurrentPageIndex()) instanceof ContentDrawerAdapter) {
            scrubber.setVisibility(View.INVISIBLE);
        } else {
            scrubber.setVisibility(View.VISIBLE);
        }

        // From Honeycomb on, a layout-change listener handles layout; older versions reset the
        // scroll values and register the ad listener right away when the section has ads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.addOnLayoutChangeListener(new SectionLayoutChangeListener(this));
        } else {
            scrollX = 0;
            scrollY = 0;
            adManager = service.getAdManager();
            if (adManager != null && section.hasAds()) {
                registerAdListener();
            }
        }

        // Runs after the view exists, so an autoOpen item opens on top of the section.
        openPendingDetail();
    }

    @Override
    public final void onDestroyView() {
        if (pagerView != null) {
            // Once the observer is removed, flip events of this pager no longer reach onUpdate.
            pagerView.removeObserver(this);
            // Flip counts are folded in before the pager is dropped; onStop, which comes first,
            // adds those of the pager it still has.
            totalFlipCount += pagerView.flipCount;
            flipCount += pagerView.flipCount;
            maxSectionDepth = Math.max(pagerView.maxDepth, maxSectionDepth);
            pagerView = null;
        }
        // The ad listener is cleared so that registerAdListener can register a new one for the
        // next view.
        if (adManager != null && adListener != null) {
            adManager.removeObserver(adListener);
            adListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (audioPlayer != null && audioListener != null)
            audioPlayer.removeObserver(audioListener);
        // Submitted only when the activity is finishing, so a stop that is followed by a restart
        // sends nothing.
        if (sectionAnalytics != null && getActivity().isFinishing()) {
            sectionAnalytics.set("sectionIdentifier", section.getRemoteId());
            sectionAnalytics.set("partnerID", section.getPartnerId());
            // Cart fields are reported when the cart was opened or when the section has a cart
            // URL; otherwise they are left out.
            if (cartViewCount > 0 || section.getMeta().cartUrl != null)
                sectionAnalytics.set("viewCart", Integer.valueOf(cartViewCount));
            int addToCartCount = FlipboardManager.instance.getAddToCartCount();
            if (addToCartCount > 0 || (section.getMeta().cartUrl != null))
                sectionAnalytics.set("addToCart", Integer.valueOf(addToCartCount));

            // duration is in milliseconds, while layoutViewDuration is reported in seconds.
            // Example: 12,500 ms of layout time gives 12.5.
            sectionAnalytics.duration = layoutDuration + activeTime;
            sectionAnalytics.set("layoutViewDuration", Double.valueOf
                    (layoutDuration / 1000.0));

            sectionAnalytics.set("totalFlipCount", Integer.valueOf(totalFlipCount + pagerView.flipCount));
            // flipCount is reported one higher than the flips counted. Example: 3 folded in plus 2
            // on the live pager gives 6.
            sectionAnalytics.set("flipCount", Integer.valueOf(1 + flipCount + pagerView.flipCount));
            sectionAnalytics.set("maxSectionDepth", Integer.valueOf(Math.max(pagerView.maxDepth, maxSectionDepth)));

            if (section.getStrategy() != null) {
                sectionAnalytics.set("strategy", section.getStrategy());
            }

            sectionAnalytics.submit();
        }
    }

    @Override
    public final void onPause() {
        // Adds the time visible since onResume. Example: resumed at 10,000 ms and paused at 14,500
        // ms adds 4,500 ms.
        layoutDuration += SystemClock.elapsedRealtime() - viewStartTime;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        Activity activity = getActivity();
        // A section the user no longer holds closes its activity.
        if (section != null && !service.getUser().hasSection(section) && activity != null) {
            activity.finish();
        }

        viewStartTime = SystemClock.elapsedRealtime();

        // resume last page from background
        SectionPage page = pagerView != null ? (SectionPage) pagerView.getPage(pagerView.getCurrentPageIndex()) : null;
        if (page != null) {
            // The shown page is refreshed only when the user has sections marked as updated; it is
            // resumed in every case.
            if (FlipboardManager.instance.getUser() != null && FlipboardManager.instance.getUser().getUpdatedSections().size() > 0) {
                page.refresh();
            }
            page.resume();
        }

        // needsReload is cleared before loadRemainingAds so the reload runs once per request.
        if (needsReload) {
            needsReload = false;
            loadRemainingAds();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onItemClick(View view) {
        // When offline, an error toast is shown and nothing opens.
        if (!NetworkMonitor.instance.isConnected()) {
            FlipboardActivity activity = (FlipboardActivity) getActivity();
            Toast.showError(activity, activity.getString(R.string.no_network));
        } else if (!FlipboardManager.instance.isBusy() && !FlipboardManager.instance.isUpdating()) {
            FeedItem item = (FeedItem) view.getTag();
            // Every item view is expected to carry its FeedItem as a tag. A missing tag throws
            // with the page, position and group details. pageIndex holds the page count here, and
            // index holds the current page.
            if (item == null) {
                Group t = null;
                int pageIndex = -1, index = -1;
                if (pagerView != null) {
                    index = pagerView.getCurrentPageIndex();
                    pageIndex = pagerView.getPageCount();
                    t = groups.get(index);
                }
                final String msg = StringUtil.format("Item is null. View is of %s on page %d/%d on pos %dx%d in section %s. There are %d groups, group on that page: %s", view.getClass(), Integer.valueOf(index), Integer.valueOf(pageIndex), Integer.valueOf(view.getLeft()), Integer.valueOf(view.getTop()), section.getTitle(), Integer.valueOf(groups.size()), t);
                throw new RuntimeException(msg);
            }
            // A section item opens the linked section in its own activity, registering it with the
            // user first when unknown, instead of opening a detail view.
            if (item.type.equals("section") && item.sectionLink != null && item.sectionLink.remoteId != null) {
                SearchNavigator navigator = new SearchNavigator(item.sectionLink.remoteId, item.sectionLink.title, item.sectionLink.service, item.sectionLink.getImage(), item.sectionLink.isPrivate);
                if (service.getUser().findSection(navigator.getIdentifier()) == null)
                    service.getUser().registerSection(navigator);
                Bundle bundle = new Bundle();
                bundle.putString("source", "sectionItem");
                bundle.putString("originSectionIdentifier", section.getIdentifier());
                startActivity(navigator.getLaunchIntent(getActivity(), bundle));
            } else {
                Intent intent;
                // On tablets the detail view receives the ids of every placed item, page by page,
                // so it can page through them. Section items are skipped, a list-like item without
                // an id adds its sub-items' ids, and an album adds only the images its grid shows.
                if (FlipboardApplication.instance.isTablet()) {
                    intent = new Intent(getActivity(), DetailTabletActivity.class);

                    List<String> sectionItemIds = new ArrayList<String>();
                    int pageIndex = 0;
                    for (Group group : groups) {
                        for (FeedItem feedItem : group.items) {
                            if (feedItem.type.equalsIgnoreCase("section")) {
                                continue;
                            }
                            if (feedItem.type.equals("album")) {
                                FlipView pager = getFlipView();
                                if (pager != null) {
                                    // pageIndex counts groups, which match pager pages, and the
                                    // album's view is found at the album's position within its
                                    // group.
                                    SectionPage page = (SectionPage) pager.getPage(pageIndex);
                                    if (page != null) {
                                        View albumView = (View) page.itemViews.get(group.items.indexOf(feedItem));
                                        if (albumView instanceof AlbumItemTablet) {
                                            AlbumItemTablet albumItem = (AlbumItemTablet) albumView;
                                            // Example: a grid showing 4 images of a 10-image album
                                            // adds the first 4 album ids.
                                            int stride = Math.min(albumItem.getImageGrid().getVisibleCount(), feedItem.albumItems.size());
                                            for (int i = 0; i < stride; i++) {
                                                sectionItemIds.add(feedItem.albumItems.get(i).id);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (feedItem.id != null) {
                                    sectionItemIds.add(feedItem.id);
                                } else if (feedItem.items != null) {
                                    for (FeedItem listItem : feedItem.items) {
                                        sectionItemIds.add(listItem.id);
                                    }
                                }
                            }
                        }
                        pageIndex++;
                    }
                    String[] initialItemIds = new String[sectionItemIds.size()];
                    sectionItemIds.toArray(initialItemIds);
                    intent.putExtra("extra_item_ids", initialItemIds);
                    intent.putExtra("sid", section.getRemoteId());
                    // An album opens on its first image, the first of its ids in the list.
                    if (item.type.equals("album") && !item.albumItems.isEmpty()) {
                        item = item.albumItems.get(0);
                    }
                } else {
                    // Phones get no id list, only the section id and, through startDetailActivity,
                    // the clicked item id.
                    intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("sid", section.getRemoteId());
                }

                startDetailActivity(intent, item, view);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startDetailActivity(Intent intent, FeedItem item, View view) {
        // The section id and current item id are added here, so each caller, including
        // openPendingDetail, sends them.
        intent.putExtra("sid", section.getRemoteId());
        intent.putExtra("extra_current_item", item.id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null) {
            // From Jelly Bean on, with a clicked view given, the detail activity scales up from
            // that view's bounds. onActivityResult handles request 20034 by jumping to the page of
            // the item the detail view returns.
            ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            getActivity().startActivityForResult(intent, 20034, opts.toBundle());
        } else {
            getActivity().startActivityForResult(intent, 20034);
        }
    }

    /**
     * Mark items as read which are visible on the specified page.
     */
    public final void trackPageItems(int pageIndex) {
        // Only sections with prefetch enabled mark items read. An out-of-range index marks
        // nothing, but markRead(section, null) is still called at the end.
        if (prefetchEnabled) {
            if (pageIndex >= 0 && groups != null && pageIndex < groups.size()) {
                View page = pagerView.getPage(pageIndex);
                if (page != null) {
                    List<ContentItem> children = new ArrayList<ContentItem>();
                    SectionFlipView.collectContentItems(page, children);
                    for (ContentItem contentItem : children) {
                        FeedItem item = contentItem.getItem();
                        // Only unread items that allow marking are marked; MarkReadTask is posted
                        // per item, presumably to update its view.
                        if (item.canMarkRead && !item.read) {
                            FlipboardManager.instance.markRead(section, item);
                            service.post(new MarkReadTask(this, contentItem));
                        }
                    }
                }
            }

            FlipboardManager.instance.markRead(section, null);
        }
    }

    final boolean shouldLoadMorePages() {
        // Must run on the main thread. Example: 10 pages with currentIndex 5 leaves 9 - 5 = 4
        // pages ahead, which is under 5, so the result is true.
        service.checkMainThread("SectionFragment:needMorePages");
        FlipView pager = getFlipView();
        return pager != null && (pager.getPageCount() - 1) - currentIndex < 5;
    }

    final void addPages() {
        service.checkMainThread("SectionFragment:addPages");
        // A second call made while a build is running does nothing.
        if (isCreatingPages.compareAndSet(false, true)) {
            // Snapshots let the background task read the pools and groups without touching the
            // live lists. firstGroupIndex marks where the new groups begin, and orientation is
            // read here on the main thread.
            final List<FeedItem> availableItemsCopy = new ArrayList<FeedItem>(availableItems);
            int firstGroupIndex = groups.size();
            final List<Group> groupsCopy = new ArrayList<Group>(groups);
            final int orientation = getResources().getConfiguration().orientation;

            // offload group creation to background thread
            FlipboardManager.instance.runInBackground(new CreatePagesTask(this, firstGroupIndex, availableItemsCopy, groupsCopy, orientation));
        }
    }

    final FlipView getFlipView() {
        FlipView pager = null;
        // Null before the view is created and after it is destroyed; callers check for that.
        ViewGroup container = (ViewGroup) getView();
        if (container != null) {
            pager = (FlipView) container.getChildAt(0);
        }
        return pager;
    }

    /**
     * Moves the first promoted item that has a source to the front of the available items
     * (second position if there is more than one item), removing the available items that
     * share its source.
     *
     * @param promotedItems promoted items
     * @param availableItems list of all available items
     */
    static void promoteItemToTop(LinkedList<FeedItem> promotedItems, List<FeedItem> availableItems) {
        // Promoted items lacking a source URL or domain are discarded as the loop passes them, and
        // the first one that has both is the only one placed.
        while (promotedItems.size() > 0) {
            FeedItem prime = promotedItems.removeFirst();
            if (prime.getSourceUrl() != null && prime.sourceDomain != null) {
                // Walks from the end so removals do not shift entries that have not been checked
                // yet.
                for (int j = availableItems.size(); j > 0; j--) {
                    if (prime.sourceDomain.equals(availableItems.get(j - 1).sourceDomain))
                        availableItems.remove(j - 1);
                }
                // Example: if [x, y, z] remain after removal, prime goes to index 1, giving [x,
                // prime, y, z]; if [x] remains, it goes to index 0, giving [prime, x].
                availableItems.add(availableItems.size() > 1 ? 1 : 0, prime);
                break;
            }
        }
    }

    public final boolean handleVolumeKey(KeyEvent event) {
        // On key-down, volume up flips back and volume down flips forward, and the key is
        // consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ViewGroup container = (ViewGroup) getView();
            if (container != null) {
                FlipTransitionBase vp = getFlipView();
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        vp.flipPrevious();
                        return true;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        vp.flipNext();
                        return true;
                }
            }
        }
        // The matching key-up of either volume key is also reported as handled, so neither half of
        // the press passes on.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onPageChanged(int newPageIndex) {
        ViewGroup container = (ViewGroup) getView();
        if (container != null) {
            SectionFlipView pager = (SectionFlipView) container.getChildAt(0);
            pager.jumpToPage(newPageIndex);
        }
    }

    @Override
    public final void onPageSettled() {
        FlipView pager = getFlipView();
        if (pager != null) {
            // Keeps the scrubber and currentIndex in step with the pager once it stops.
            scrubber.setCurrentPage(pager.getCurrentPageIndex());
            currentIndex = pager.getCurrentPageIndex();
            pager.updateVisiblePages();
            // Example: with 20 pages, reaching page 15 (15 >= 20 - 5) starts building more pages.
            if (pager.getCurrentPageIndex() >= pager.getPageCount() - 5) {
                addPages();
            }
        }
    }

    public final void onLeftScrubberLabelClicked(View v) {
        FlipView pager = getFlipView();
        if (pager != null) {
            pager.flipToFirstPage();
            if (scrubber != null) {
                // The scrubber update waits until the flips finish, so it shows the page the pager
                // lands on.
                pager.getFlipHandler().runAfterFlips(new FirstPageScrubberTask(this, scrubber));
            }
        }
    }

    public final void onRightScrubberLabelClicked(View v) {
        FlipView pager = getFlipView();
        if (pager != null) {
            int lastPage = pager.flipToLastPage();
            if (scrubber != null) {
                pager.getFlipHandler().runAfterFlips(new LastPageScrubberTask(this, scrubber, lastPage));
            }
        }
    }

    final Group createGroup(List<FeedItem> availableItems, List<Group> previousGroups, boolean fallbackToDefaultFirstGroup) {
        // An empty pool yields null, even when the fallback is requested.
        if (availableItems.isEmpty()) {
            return null;
        }
        Group topGroup = null;
        boolean isCurrentOrientationPortrait = FlipboardApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int previousGroupCount = previousGroups.size();
        List<PagedSection> availableGroups = new ArrayList<PagedSection>();
        // For a null service or one of two specific service ids, the backup template is excluded
        // and firstPageCandidate templates cannot open a section; only alwaysFirstPageCandidate
        // ones can.
        boolean mostEmailed = section.getService() == null || section.getService().equals("nytimes") || section.getService().equals("ft");
        for (PagedSection group : FlipboardApplication.instance.templates) {
            // Disabled templates are never used. While the fragment has no groups yet, meaning
            // this is the first page, only first-page candidates pass the filter.
            if (!group.disabled
                    && (!groups.isEmpty() || (group.firstPageCandidate && !mostEmailed) || group.alwaysFirstPageCandidate)
                    && (!mostEmailed || group != getBackupTemplate())) {
                availableGroups.add(group);
            }
        }
        // The isMostEmailed option always uses one fixed named template and skips scoring.
        if (section.getOptions().isMostEmailed) {
            PagedSection mostEmailedSection = FlipboardApplication.instance.getTemplate("NYTMostEmailed");

            topGroup = new Group(section, mostEmailedSection, availableItems, null, isCurrentOrientationPortrait, groups.isEmpty());
        } else {
            PageBoxContainer pageBoxContainer = null;
            // Takes the first container that has a page box, has items, is available and whose
            // minItems is no more than the number of previous groups. It is removed so it is used
            // once. Example: minItems 3 can first appear on the fourth page.
            for (Iterator<PageBoxContainer> iter = groupConfigs.iterator(); pageBoxContainer == null && iter.hasNext(); ) {
                PageBoxContainer container = iter.next();
                PageBox pb = container.findPageBox();
                if (pb != null && container.hasItems() && pb.minItems <= previousGroupCount && container.available) {
                    pageBoxContainer = container;
                    iter.remove();
                }
            }
            final int[] groupPenalties = new int[]{2000, 1100, 700, 400, 10};

            for (PagedSection group : availableGroups) {
                // A template needing more items than the pool holds is skipped.
                if (group.size() > availableItems.size()) {
                    continue;
                }

                if (group.frequency > 0) {
                    // A template with frequency f may not reappear within ceil(1/f) groups, capped
                    // at previousGroups.size() - 1. Example: f = 0.25 with 10 previous groups
                    // gives 4, so i runs 9, 8, 7 and any use in those last 3 groups skips the
                    // template.
                    int minGroupDistance = Math.min((int) Math.ceil(1f / group.frequency), previousGroups.size() - 1);
                    boolean groupOverused = false;
                    for (int i = previousGroups.size() - 1, j = previousGroups.size() - minGroupDistance; i > j; i--) {
                        Group prevGroup = previousGroups.get(i);
                        if (prevGroup.template == group) {
                            groupOverused = true;
                            break;
                        }
                    }
                    if (groupOverused) {
                        continue;
                    }
                }

                // Each candidate is built in full with the chosen page box; its starting score
                // comes from the Group constructor.
                Group potentialGroup = new Group(section, group, availableItems, pageBoxContainer, isCurrentOrientationPortrait, groups.isEmpty());

                // For the last 4 groups, at distance d = 1 to 4, each shared category subtracts
                // groupPenalties[d] divided by the template's category count, using integer
                // division. Example: 2 categories, one shared with the group just before, costs
                // 1100 / 2 = 550. A template with no categories takes no penalty.
                for (int i = previousGroups.size() - 1; i >= 0; i--) {
                    Group prevGroup = previousGroups.get(i);
                    if (previousGroups.size() - i == groupPenalties.length) {
                        break;
                    }

                    for (String category : group.categories) {
                        for (String prevCategory : prevGroup.template.categories) {
                            if (category.equals(prevCategory)) {
                                potentialGroup.score -= groupPenalties[previousGroups.size() - i] / group.categories.size();
                            }
                        }
                    }
                }

                // The highest score wins; on a tie, the earlier template stays.
                if (topGroup == null || topGroup.score < potentialGroup.score) {
                    topGroup = potentialGroup;
                }
            }

            // An album at the head of the pool is dropped when it has no images. Otherwise a
            // one-album page on the backup template competes with the template winner.
            FeedItem item = availableItems.get(0);
            if (item.type.equals("album")) {
                if (item.albumItems == null || item.albumItems.isEmpty()) {
                    availableItems.remove(item);
                } else {
                    Group potentialGroup = new Group(section, getBackupTemplate(), item, groups.isEmpty());
                    if (topGroup == null || topGroup.score < potentialGroup.score) {
                        topGroup = potentialGroup;
                    }
                }
            }
        }

        if (topGroup != null) {
            // Placed items leave the pool; a list item takes its sub-items with it.
            for (FeedItem item : topGroup.items) {
                if ("list".equals(item.type)) {
                    availableItems.removeAll(item.items);
                }
                availableItems.remove(item);
            }
            // Measuring runs only for logging; rects[i] is the slot of item i in the chosen
            // template and orientation.
            if (templateLog.isEnabled()) {

                int w = AndroidUtil.getScreenWidth();
                int h = AndroidUtil.getScreenHeight();

                List<RectBounds> rects = topGroup.template.getItemsFor(isCurrentOrientationPortrait);
                for (int i = 0; i < topGroup.items.size(); i++) {
                    FeedItem item = topGroup.items.get(i);
                    Group.measureItem(w, h, rects.get(i), item, isCurrentOrientationPortrait);
                }
            }
        } else if (fallbackToDefaultFirstGroup) {
            topGroup = new Group(section, getBackupTemplate(), availableItems.remove(0), groups.isEmpty());
        }
        return topGroup;
    }

    final SectionPage createGroupView(Context context, Group group) {
        SectionPage page = new SectionPage(context, group);

        // The page kind follows the first type found, in the order image, video, section, audio;
        // at this point only image pages show the ribbon.
        boolean showRibbon = false;
        if (group.containsType("image")) {
            page.setImagePage();
            showRibbon = true;
        } else if (group.containsType("video")) {
            page.setVideoPage();
        } else if (group.containsType("section")) {
            page.setSectionPage();
        } else if (group.containsType("audio")) {
            page.setAudioPage();
        }


        page.setShowRibbon(showRibbon);

        boolean portrait = FlipboardApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        for (int i = 0; i < group.items.size(); i++) {
            FeedItem firstitem, item = group.items.get(i);
            String type = item.type;
            // Types not in supportedItemTypes are drawn as a status of their first sub-item, or of
            // themselves when they have none.
            if (!supportedItemTypes.contains(type)) {
                // unsupported items are shown as a status of their first sub item
                type = "status";
                if (item.items == null || item.items.size() <= 0) {
                    firstitem = item;
                } else
                firstitem = item.items.get(0);
            } else {
                firstitem = item;
            }

            // Item i fills slot i of the template for the current orientation.
            RectBounds rect = group.template.getItemsFor(portrait).get(i);
            // Full bleed is allowed when the slot is marked full for this orientation or when the
            // item asks for it.
            boolean allowsFullBleed = (portrait && rect.fullPortrait) || (!portrait && rect.fullLandscape)
                    || firstitem.fullBleed;

            final ViewGroup child;

            if (type.equals("pagebox")) {
                PageBox spec = group.pageBox.findPageBox();
                ViewGroup viewGroup;
                // The page box's own type picks either the list layout or the grid layout.
                if (spec.type.equals("pageboxList")) {
                    viewGroup = (PageboxList) View.inflate(context, R.layout.pagebox_list, null);
                } else if (spec.type.equals("pageboxGrid")) {
                    viewGroup = (ViewGroup) View.inflate(context, R.layout.pagebox_grid, null);
                } else {
                    viewGroup = null;
                }
                child = viewGroup;
                page.addItemView(viewGroup);
            } else if (type.equals("status")) {
                child = (StatusItemTablet) View.inflate(context, R.layout.status_item_tablet, null);
                page.addItemView(child);
            } else if (type.equals("image") || (type.equals("post") && (firstitem.text == null
                    || firstitem.text.length() == 0) && firstitem.getImage() != null)) {
                child = (ImageItemTablet) View.inflate(context, R.layout.image_item_tablet, null);
                child.findViewById(R.id.item_content).setTag(firstitem);
                page.addItemView(child);
                if (allowsFullBleed) {
                    page.fullBleed = true;
                }
            } else if (type.equals("post")) {
                // isMostEmailed sections number their posts from 1 by slot position.
                if (section.getOptions().isMostEmailed) {
                    PostItemTabletEnumerated enumerated = (PostItemTabletEnumerated) View.inflate(context, R.layout.post_item_tablet_enumerated, null);
                    child = enumerated;
                    page.addItemView(child);
                    enumerated.setNumber(i + 1);
                } else {
                    PostItemTablet tablet = (PostItemTablet) View.inflate(context, R.layout.post_item_tablet, null);
                    // A post gets a full-bleed image only when full bleed is allowed and the item
                    // can fill the slot's top-to-bottom span.
                    if (allowsFullBleed && firstitem.canFillFrame(rect.getTop(portrait), rect.getBottom(portrait))) {
                        tablet.useFullBleedImage();
                        page.fullBleed = true;
                    }
                    tablet.findViewById(R.id.item_content).setTag(firstitem);
                    page.addItemView(tablet);
                    child = tablet;
                }
            } else if (type.equals("album")) {
                // An album without images gets no view on the page.
                if (firstitem.albumItems == null || firstitem.albumItems.isEmpty()) {
                    child = null;
                } else {
                    child = (AlbumItemTablet) View.inflate(context, R.layout.album_item_tablet, null);
                    child.findViewById(R.id.item_content).setTag(firstitem);
                    page.addItemView(child);
                    // An album that is the only item on the page marks the page as a single-album
                    // page.
                    if (i == 0 && group.items.size() == 1) {
                        page.singleAlbum = true;
                    }
                }
            } else if (type.equals("video")) {
                child = (VideoItemTablet) View.inflate(context, VideoItemTablet.LAYOUT_ID, null);
                child.findViewById(R.id.item_content).setTag(firstitem);
                page.addItemView(child);
                if (allowsFullBleed) {
                    page.fullBleed = true;
                }
            } else if (type.equals("audio")) {
                child = (AudioItemTablet) View.inflate(context, AudioItemTablet.LAYOUT_ID, null);
                child.findViewById(R.id.item_content).setTag(firstitem);
                page.addItemView(child);
            } else if (type.equals("list")) {
                child = (ListItemTablet) View.inflate(context, R.layout.list_item_tablet, null);
                page.addItemView(child);
            } else if (type.equals("section")) {
                child = (SectionItemTablet) View.inflate(context, R.layout.section_item_tablet, null);
                page.addItemView(child);
                // A section item turns full bleed off for the page, including any set by earlier
                // items.
                page.fullBleed = false;
            } else if (type.equals("sectionCover")) {
                // The cover view is kept in a field as well; it forces full bleed, the ribbon and
                // cover mode.
                coverSectionView = (CoverSectionItemTablet) View.inflate(context, R.layout.cover_section_item_tablet, null);
                page.addItemView(coverSectionView);
                child = coverSectionView;
                page.fullBleed = true;
                page.setShowRibbon(true);
                page.setCoverMode();
            } else {
                child = null;
            }

            // After refreshItemFor has run, a flagged item keeps its slot but shows the
            // flagged-item layout instead of its content.
            if (hasFilteredItems && child != null) {
                if (section.isFlagged(firstitem)) {
                    child.removeAllViews();
                    View.inflate(child.getContext(), R.layout.flagged_item, child);
                }
            }
        }
        return page;
    }

    public final boolean onMenuItemSelected(MenuItem item) {
        // The return value depends only on the menu group, whichever branch runs below.
        boolean used = item.getGroupId() == R.id.section_menu;
        SectionFlipView page = (SectionFlipView) ((ViewGroup) getView()).getChildAt(0);

        if (item.getItemId() == R.id.menu_go_to_start) {
            page.flipToFirstPage();
        } else {
            final Activity activity = getActivity();
            if (item.getItemId() == R.id.menu_search) {
                // Search opens only on tablets; on other devices this choice does nothing.
                if (FlipboardApplication.instance.isTablet()) {
                    Intent tabletSearchIntent = new Intent(activity, SearchTabletActivity.class);
                    tabletSearchIntent.putExtra("extra_origin_section_id", section.getIdentifier());
                    activity.startActivity(tabletSearchIntent);
                }
            } else if (item.getItemId() == R.id.menu_content_drawer) {
                ContentDrawerActivity.start(activity);
            } else if (item.getItemId() == R.id.menu_add_section) {
                // The toast is shown every time, while subscribing happens only when the user is
                // not yet subscribed.
                Toast.show((FlipboardActivity) activity, getResources().getString(R.string.section_added));

                if (!section.isSubscribed()) {
                    service.getUser().subscribe(section, true);
                    page.onSectionSubscribed();
                }

                ErrorReporter.instance.track("sectionAddButtonTapped");
            } else if (item.getItemId() == R.id.menu_compose) {
                startActivity(new Intent(activity, ComposeActivity.class));
            } else if (item.getItemId() == R.id.menu_view_cart) {
                // Counted even when the section has no cart URL; onStop reports the count.
                cartViewCount++;

                String cartUrl = section.getMeta().cartUrl;
                if (cartUrl != null)
                    AndroidUtil.openUrl(activity, cartUrl);
            } else if (item.getItemId() == R.id.menu_sections) {
                new SectionHelper((FlipboardActivity) activity, Collections.singletonList(section)).start();
            } else if (item.getItemId() == R.id.menu_invite_contributor ||
                    item.getItemId() == R.id.menu_invite_and_show_contributors) {
                // A loading dialog stays up while the invite link is requested;
                // InviteCancelListener handles cancelling it, and InviteLinkCallback receives it
                // together with the flag.
                final LoadingDialog overlay = new LoadingDialog();
                overlay.setMessage(R.string.loading);
                overlay.setListener(new InviteCancelListener(this));
                overlay.show(getFragmentManager(), "loading");
                boolean alsoShowContributors = item.getItemId() == R.id.menu_invite_and_show_contributors;
                if (alsoShowContributors)
                    UsageEvent.logEvent("inviteContributorButtonTapped");
                service.requestContributorInvite(section.getRemoteId(), section.getTitle(), section.getImageUrl(), "", "", alsoShowContributors, new InviteLinkCallback(this, overlay, alsoShowContributors));
            } else if (item.getItemId() == R.id.menu_show_contributors) {
                showContributors();
            } else if (item.getItemId() == R.id.menu_share_section) {
                FlipLogger.shareSection(section, (FlipboardActivity) activity);
            } else if (item.getItemId() == R.id.menu_section_settings) {
                FlipLogger.openSectionSettings((FlipboardActivity) activity, section);
            } else if (item.getItemId() == R.id.menu_update_section) {
                FlipLogger.updateSection(section, section.getDescription(), new SectionUpdateCallback(this));
            }
        }
        return used;
    }

    public final void onSubsectionClicked(View view) {
        if (section.hasSubsections()) {
            View button = view;
            // With no view passed, the subsection button on the current page is used.
            if (button == null)
                button = getFlipView().getPage(getFlipView().getCurrentPageIndex()).findViewById(R.id.subsection_button);

            Intent intent = new Intent(getActivity(), SubsectionActivity.class);
            intent.putExtra(SubsectionActivity.EXTRA_SERVICE, section.getService());
            intent.putExtra(SubsectionActivity.EXTRA_SECTION_ID, section.getRemoteId());
            // Request 20023 is answered in onActivityResult, which also clears the pressed colour
            // set just below.
            startActivityForResult(intent, 20023);
            getActivity().overridePendingTransition(R.anim.subsection_enter, 0);
            String tag = (String) button.getTag();
            // A button tagged "use_white_icons" takes the white pressed colour.
            if (tag != null && tag.equalsIgnoreCase("use_white_icons")) {
                button.setBackgroundResource(R.color.subsection_button_pressed_white);
            } else {
                button.setBackgroundResource(R.color.subsection_button_pressed);
            }
            subsectionButton = button;
            ErrorReporter.instance.track("sectionTitleButtonTapped");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Subsection result: the highlight is cleared first. A chosen section different from this
        // one opens in its own activity; if the user does not know the section, a navigator with
        // placeholder title, service and image is registered first.
        if (requestCode == 20023) {
            if (subsectionButton != null) {
                subsectionButton.setBackgroundDrawable(null);
            }

            if (resultCode == Activity.RESULT_OK && data != null) {
                String sid = data.getStringExtra("sid");
                if (!section.hasIdentifier(sid)) {
                    SearchNavigator newSection = service.getUser().findSection(sid);
                    if (newSection == null) {
                        newSection = new SearchNavigator(sid, "Title", "Service", "image", false);
                        service.getUser().registerSection(newSection);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "masthead");
                    String sectionGroupId = data.getStringExtra("extra_section_group_id");
                    if (sectionGroupId != null) {
                        bundle.putString("sectionGroupIdentifier", sectionGroupId);
                    }
                    bundle.putString("originSectionIdentifier", section.getIdentifier());
                    startActivity(newSection.getLaunchIntent(getActivity(), bundle));
                }
            }
        } else if (requestCode == 20034) {
            // Detail result: the pager and scrubber jump to the page holding the item the detail
            // view ended on.
            if (data != null) {
                String id = data.getStringExtra("extra_result_item_id");
                int index = findItemIndex(id);
                if (index >= 0) {
                    currentIndex = index;
                    FlipView pager = getFlipView();
                    if (pagerView != null) {
                        pager.jumpToPage(index);
                        if (scrubber != null) {
                            scrubber.setCurrentPage(index);
                        }
                    }
                }
            }
        } else if (requestCode == 7737 && resultCode == Activity.RESULT_OK && data != null) {
            String inviteString = data.getStringExtra("extra_invite");
            try {
                Invite invite = new JsonParser(inviteString).parseInvite();
                handleContributorInvite(invite);
            } catch (IOException e) {
                FlipLogger2.mainLogger.logException(e);
            }
        }

        // For any request that returns data, the detail flip count and active time are added to
        // the analytics totals. An item reported as inappropriate is hidden through the hosting
        // activity.
        if (data != null) {
            int flipCount = 0;
            Bundle extras = data.getExtras();
            if (extras != null) {
                flipCount = extras.getInt("usage_intent_extra_flipcount", 0);
                activeTime += extras.getLong("extra_result_active_time", 0L);
            }
            totalFlipCount += flipCount;
            if (extras != null && extras.getBoolean("intent_extra_flag_inappropriate")) {
                String sid = extras.getString("intent_extra_flag_inappropriate_feed_id");
                if (sid != null && sid.length() > 0) {
                    FeedItem item = section.findItem(sid);
                    if (item != null) {
                        ((SectionTabletActivity) getActivity()).hideItem(item);
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the group, which is also the pager page, holding the id, or -1. Albums
     * are matched by their image ids and items without an id by their sub-items. Example: an id in
     * the second item of group 3 gives 3.
     */
    private int findItemIndex(String id) {
        int groupIndex = 0;
        boolean found = false;
        int index;
        while (groupIndex < groups.size() && !found) {
            List<FeedItem> items = groups.get(groupIndex).items;
            int itemIndex = 0;
            while (itemIndex < items.size() && !found) {
                FeedItem item = items.get(itemIndex);
                String itemID = item.id;
                if (item.type.equals("album")) {
                    for (int i = 0; item.albumItems != null && i < item.albumItems.size() && !found; i++) {
                        found = item.albumItems.get(i).id.equals(id);
                    }
                } else if (itemID == null) {
                    if (item.items != null && !item.items.isEmpty()) {
                        for (int i = 0; i < item.items.size() && !found; i++) {
                            found = item.items.get(i).id.equals(id);
                        }
                    }
                } else {
                    found = itemID.equals(id);
                }
                itemIndex++;
            }
            if (!found) {
                groupIndex++;
            }
        }
        index = !found ? -1 : groupIndex;
        return index;
    }

    public final void refreshItemFor(String itemId, int itemCount) {
        SectionFlipView pagerView = (SectionFlipView) ((ViewGroup) getView()).getChildAt(0);
        // hasFilteredItems makes pages built after this replace flagged items too.
        pagerView.flagItem(itemId, itemCount);
        hasFilteredItems = true;
    }

    public final void insertAndRefresh() {
        // The new header page lands at index 0, and the pager then flips back to it.
        addNewGroupPage();
        SectionFlipView pagerView = (SectionFlipView) ((ViewGroup) getView()).getChildAt(0);
        pagerView.flipToFirstPage();
    }

    public final void addNewGroupPage() {
        // The cover group goes into groups and the pager at the same index, so group i still
        // matches page i.
        final Group newGroup = new Group(section, getBackupTemplate(), section.getCoverItem(), true);
        SectionPage page = createGroupView(getActivity(), newGroup);
        groups.add(0, newGroup);
        if (section.hasTitleImage()) {
            page.useTitleImage();
        }
        page.setupHeader(section);
        page.setScrubber(scrubber);
        page.setSection(section);
        page.finishLayout();

        pagerView.insertPage(0, page);
    }

    public final void releasePages() {
        // Calls release on every page the pager holds.
        if (pagerView != null) {
            final List<PageHolder> pages = pagerView.getPages();
            for (PageHolder view : pages) {
                SectionPage pageView = (SectionPage) view.getView();
                pageView.release();
            }
        }
    }

    public final void registerAudioListener() {
        // Registers at most one audio observer at a time.
        if (audioPlayer != null && audioListener == null) {
            audioListener = new AudioObserver(this);
            audioPlayer.addObserver(audioListener);
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        FlipTransitionBase pager = getFlipView();
        // The item menu is shown only when the manager is idle, no flips are running and a content
        // item was pressed.
        if (!service.isBusy() && pager != null && pager.getRunningFlips() <= 0 && v instanceof ContentItem) {
            ContentItem contentItem = (ContentItem) v;
            FlipboardActivity activity = (FlipboardActivity) getActivity();
            ItemActions.showItemMenu(activity, section, contentItem.getItem());
        }
    }

    public final void refreshScrubber() {
        if (scrubber != null)
            scrubber.updateLabels();
    }

    final void registerAdListener() {
        // Registers at most one ad observer; onDestroyView clears it so it can be registered
        // again.
        if (adListener == null) {
            adListener = new AdObserver(this);
            adManager.addObserver(adListener);
        }
    }

    final void loadPagesRange(int from, int to) {
        // Requests ads only when the manager is enabled; while pagesRequested is true, later calls
        // do nothing.
        if (!pagesRequested && adManager != null && adManager.isEnabled()) {
            adManager.requestAds(section, from, to, scrollX, scrollY, getActivity());
            pagesRequested = true;
        }
    }

    final void insertAdPages(List<Ad> newAds) {
        // While another build holds the flag, the ads are only queued in adPages by position, to
        // be picked up later by collectAdPages.
        if (!isCreatingPages.compareAndSet(false, true)) {
            FlipLogger2.mainLogger.info("someone was already creating pages, we can't insert ad pages at this time");
            for (Ad ad : newAds) {
                if (ad != null && ad.getPosition() >= 0) {
                    adPages.put(ad.getPosition(), ad);
                    lastAdIndex = ad.getPosition();
                }
            }
        } else {
            int currentCount = pagerView.getPages().size();
            List<Group> insertAds = new ArrayList<Group>();
            List<SectionPage> insertPages = new ArrayList<SectionPage>();
            int orientation = getResources().getConfiguration().orientation;

            for (Ad ad : newAds) {
                if (ad != null && ad.getPosition() >= 0) {
                    // An ad whose position lies within the current pages becomes an ad group
                    // holding a synthetic image item. A page view is built only when the ad has an
                    // image for the current orientation. Each page built raises currentCount so
                    // later positions can reach it. Example: with 10 pages and ads at 5 and 11,
                    // both become pages.
                    if (ad.getPosition() <= currentCount) {
                        FeedItem tempItem = new FeedItem();
                        tempItem.type = "image";
                        tempItem.service = section.getService();
                        tempItem.adId = ad.getId();
                        tempItem.adImagePortrait = ad.getImage(Configuration.ORIENTATION_PORTRAIT);
                        tempItem.adImageLandscape = ad.getImage(Configuration.ORIENTATION_LANDSCAPE);
                        tempItem.adLinkPortrait = ad.getLink(Configuration.ORIENTATION_PORTRAIT);
                        tempItem.adLinkLandscape = ad.getLink(Configuration.ORIENTATION_LANDSCAPE);
                        Group.AdGroup insertedGroup = new Group.AdGroup(section, getBackupTemplate(), tempItem, ad);
                        insertAds.add(insertedGroup);
                        if (ad.isAvailableFor(orientation)) {
                            ContentDrawerAdapter view = new ContentDrawerAdapter(getActivity(), insertedGroup, ad);
                            AdImageItemTablet adView = (AdImageItemTablet) View.inflate(getActivity(), R.layout.ad_image_item_tablet, null);
                            adView.setAd(ad);
                            view.addItemView(adView);
                            view.fullBleed = true;
                            insertPages.add(view);
                            currentCount++;
                        }
                    } else {
                        adPages.put(ad.getPosition(), ad);
                    }
                    lastAdIndex = ad.getPosition();
                }
            }
            // The groups and pages are put in place by InsertAdPagesTask, posted to the main
            // thread.
            service.post(new InsertAdPagesTask(this, insertAds, insertPages));
        }
    }

    final void loadRemainingAds() {
        // Runs only when pages follow the current one: their ad pages are removed, queued ads are
        // dropped, and ads are requested again from the next page to lastAdIndex.
        if (adManager != null && adManager.isEnabled() && currentIndex + 1 < groups.size()) {
            removeAdPages(currentIndex + 1, groups.size() - 1);

            if (adPages != null) {
                adPages.clear();
                adPages = null;
            }

            loadPagesRange(currentIndex + 1, lastAdIndex);
        }
    }

    final void onSectionLoaded(int count) {
        // After a load, ads are requested for the first count + 30 pages; the next-page token is
        // kept, and a refresh is marked pending.
        adManager.setSection(section);
        loadPagesRange(0, count + 30);
        pendingToken = section.getMeta().token;
        pendingRefresh = true;
    }

    final void removeAdPages(int countBefore, int countAfter) {
        // Off the main thread, the work is reposted there, because it changes groups and the
        // pager.
        if (!service.isMainThread()) {
            service.post(new RemoveAdPagesTask(this, countBefore, countAfter));
        } else {
            // Walks from high to low so that removing an entry does not shift indices still to be
            // visited. Example: range 3 to 6 checks 6 first.
            for (int i = countAfter; i >= countBefore; i--) {
                if (groups.get(i) instanceof Group.AdGroup) {
                    groups.remove(i);
                }
                if (getFlipView().getPage(i) instanceof ContentDrawerAdapter) {
                    getFlipView().removePage(i);
                }
            }
        }
    }

    /**
     * Returns the queued ads whose positions fall within 0 to lastIndex, or null when the range is
     * empty or nothing matches. Each ad taken raises lastIndex by one because its page moves the
     * later pages along. Example, with entries in ascending order: newTo 10 and ads at 4 and 11,
     * taking 4 raises the limit to 11, so 11 is taken too.
     */
    final List<Ad> collectAdPages(int newFrom, int newTo) {
        List<Ad> newPages = null;
        int offset = newTo - newFrom;
        if (offset != 0 && adPages != null) {
            if (adPages.size() != 0) {
                int lastIndex = newTo;
                Iterator<Map.Entry<Integer, Ad>> iter = adPages.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, Ad> next = iter.next();
                    int key = next.getKey();
                    if (key >= 0 && key <= lastIndex) {
                        if (newPages == null) {
                            newPages = new ArrayList<Ad>();
                        }
                        newPages.add(next.getValue());
                        iter.remove();
                        lastIndex++;
                    }
                    if (key > lastIndex) {
                        break;
                    }
                }

                maybeLoadMore(lastIndex);
                return newPages;
            }
            maybeLoadMore(newTo);
        }
        return newPages;
    }

    private void maybeLoadMore(int lastIndex) {
        // When the pages come within 15 positions of the last requested ad, 30 more positions are
        // requested. Example: lastAdIndex 40 and lastIndex 25 gives 25 + 15 >= 40, so 41 to 70 are
        // requested.
        if (canLoadMore && !pagesRequested && lastIndex + 15 >= lastAdIndex) {
            loadPagesRange(lastAdIndex + 1, lastAdIndex + 30);
        }
    }

    final PagedSection getBackupTemplate() {
        // Loaded once and cached, so createGroup's identity check against the templates list
        // compares with the same instance each time.
        if (backupSection == null) {
            backupSection = FlipboardApplication.instance.getTemplate("Backup");
        }
        return backupSection;
    }

    @Override
    public final FLActionBar getActionBar() {
        FlipView pager = getFlipView();
        if (pager != null) {
            // The action bar is looked up inside the page at currentIndex, not in the activity.
            View page = pager.getPage(currentIndex);
            if (page != null) {
                return (FLActionBar) page.findViewById(R.id.action_bar);
            }
        }
        return null;
    }

    public final void onAttributionClicked(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            // A String tag is opened as a URL with ACTION_VIEW, and a FeedItem tag opens the
            // author section of its primary item.
            if (tag instanceof String) {
                String url = (String) view.getTag();
                if (url != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } else if (tag instanceof FeedItem) {
                ItemActions.openAttribution(view, section, ((FeedItem) tag).getPrimaryItem().getAuthorSection(), (FeedItem) tag);
            }
        }
    }

    public final void onPageboxClick(View view) {
        FeedItem info = (FeedItem) view.getTag();
        SearchNavigator pageboxSection =
                new SearchNavigator(info.remoteId, info.title, null, null, false);
        // The page box target is registered as a section and then launched with the box details.
        service.getUser().registerSection(pageboxSection);
        Bundle bundle = new Bundle();
        bundle.putString("source", "pagebox");
        bundle.putString("sectionGroupIdentifier", info.sectionGroupId);
        String style = info.presentationStyle;
        // The two page box styles are shortened to "list" and "grid"; any other value, null
        // included, passes unchanged.
        if (style != null && "pageboxList".equals(style)) {
            style = "list";
        } else if (style != null && "pageboxGrid".equals(style)) {
            style = "grid";
        }
        bundle.putString("presentationStyle", style);
        if (info.sponsoredCampaign != null) {
            bundle.putString("sponsoredCampaign", info.sponsoredCampaign);
        }
        bundle.putString("originSectionIdentifier", section.getIdentifier());
        startActivity(pageboxSection.getLaunchIntent(getActivity(), bundle));
    }

    public final FlipPage getCoverFlipPage() {
        // A flip page is returned only when the section has a cover and the first page is showing.
        if (pagerView != null && section.hasCoverItem()) {
            if (pagerView.getCurrentPageIndex() == 0) {
                return pagerView.getFlipPage(0);
            }
        }
        return null;
    }

    @Override
    public final void onUpdate(Object observable, Object o, Object data) {
        FlipEvent event = (FlipEvent) o;
        // Flip finished: the index and the running-flip count are captured before the tasks are
        // queued. With autoAdvance, the page just left is marked read. Example: flipping NEXT onto
        // page 4 marks page 3.
        if (event == FlipEvent.FLIP_FINISHED) {
            int index = currentIndex;
            int count = getFlipView().getRunningFlips();
            FlipboardManager.instance.post(new FlipFinishedTask(this));
            FlipboardManager.instance.runInBackground(new FlipCompletedTask(this, data, count, index));
            if (autoAdvance) {
                trackPageItems(currentIndex + (data == FlipDirection.NEXT ? -1 : 1));
            }
        } else if (event == FlipEvent.FLIP_WILL_COMPLETE) {
            FlipboardManager.instance.post(new FlipWillCompleteTask(this));
        } else if (event == FlipEvent.FLIPS_IDLE) {
            final int currentIndex = pagerView.getCurrentPageIndex();
            // Idle on the last group with autoAdvance schedules IdleAtEndTask. The configured
            // delay is in seconds, and 0 becomes 500 ms. Example: 1.5 gives 1500 ms.
            if (autoAdvance && currentIndex == groups.size() - 1) {
                FlipboardManager manager = FlipboardManager.instance;
                int delay = (int) (manager.getConfig().flipIdleDelay * 1000.0F);
                manager.postDelayed((long) (delay == 0 ? 500 : delay), new IdleAtEndTask(this));
            }
        }
    }

    public final void showContributors() {
        // The contributors dialog opens only when the section lists contributors; it is shown
        // through the support fragment manager under the tag "edit_contributors".
        if (section.contributors != null && !section.contributors.isEmpty()) {
            LoadCallback overlay = new LoadCallback();
            overlay.setSection(section);
            overlay.setListener(new ContributorsListener(this));
            overlay.show(((FlipboardActivity) getActivity()).getSupportFragmentManager(), "edit_contributors");
        }
    }
}
