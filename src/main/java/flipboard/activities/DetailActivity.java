/*
 * Shows one feed item, or an image URL, HTML string, web URL or magazine article passed in the
 * launching intent, choosing one detail view for each kind of content, and records a usage event
 * about what was shown. onCreate reads the intent extras, then createContentView picks the view
 * and fills the usage event, then applyOrientation runs, then setupActionBar installs the view and
 * builds the action-bar menu. That order matters because the latter two read the isImage,
 * isFlipmag and isWebView flags that createContentView sets. On finish, the result intent carries
 * this screen's active time plus any time reported back by activities it started, and onDestroy
 * submits the usage event.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.ServiceStrings;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionBarMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.flip.FlippingContainer;
import flipboard.gui.flip.PageNavigator;
import flipboard.gui.item.FlipmagDetailView;
import flipboard.gui.item.ImageDetailView;
import flipboard.gui.item.RssDetailView;
import flipboard.gui.item.WebDetailView;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem;
import flipboard.model.Section;
import flipboard.service.SearchNavigator;
import flipboard.util.MeteringManager;
import flipboard.service.ResourceHolder;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLogger2;
import flipboard.util.MeteringState;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;
import flipboard.util.VideoUtil;

public class DetailActivity extends FeedActivity {

    /**
     * createContentView sets at most one of these three flags, because each is set in a separate
     * exclusive branch. Later methods test them before casting contentView to the matching view
     * class.
     */
    private boolean isFlipmag;
    private boolean isImage;
    private boolean isWebView;
    /**
     * Read from the intent's noTransition extra for image items, and used again by
     * overrideTransition to pick no animation or a fade.
     */
    private boolean noTransition;
    /**
     * Volume-key flipping settings, reloaded from preferences on every onResume.
     * lastVolumeFlipTime throttles held keys in dispatchKeyEvent.
     */
    private int volumeFlipDelay;
    private long lastVolumeFlipTime;
    private boolean volumeButtonFlip;

    private FLActionBar actionBar;
    /**
     * Header shown in place of content while the feed section refreshes to find its item.
     */
    DetailHeaderView loadingView;
    View contentView;
    private UsageEvent usageTracker;
    Section section;
    private FlippingContainer flipmagView;
    String imageUrl;
    /**
     * Set only when extras exist; a missing section_fetch_new key counts as true.
     */
    boolean fetchNewSection;
    /**
     * Content-discovery bundle from the source; its values are copied into the usage event and
     * passed to the action bar's return button.
     */
    Bundle contentDiscoveryExtras;
    private boolean launchedBySstream;
    /**
     * Section that the action bar's return button leads to when the launched_by_sstream extra is
     * set.
     */
    SearchNavigator originSection;
    private String flipboardButtonTitle;
    public static final FlipLogger2 log = FlipLogger2.getLogger("detail");
    /**
     * Sum of extra_result_active_time values returned by activities started from here; finish adds
     * it to this screen's own time.
     */
    long extraActiveTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have finished the activity; returning here avoids building
        // views for it.
        if (isFinishing()) {
            return;
        }
        this.usageTracker = new UsageEvent("viewed");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("section_fetch_new", true)) {
                fetchNewSection = true;
            }

            contentDiscoveryExtras = extras.getBundle("extra_content_discovery_from_source");
            if (contentDiscoveryExtras != null) {
                // Copies every discovery value into the usage event, so the event carries the
                // source context.
                usageTracker.setAll(contentDiscoveryExtras);
            }
            launchedBySstream = extras.getBoolean("launched_by_sstream", false);
            if (launchedBySstream) {
                flipboardButtonTitle = extras.getString("extra_flipboard_button_title");

                String originSectionId = getIntent().getStringExtra("extra_origin_section_id");
                if (originSectionId != null) {
                    // An unknown id gets a new SearchNavigator section created and added to the
                    // user, so the return button always has a section to open.
                    originSection = flipboardManager.getUser().findSection(originSectionId);

                    if (originSection == null) {
                        originSection = new SearchNavigator(originSectionId, null, null, null, false);
                        flipboardManager.getUser().addSection(originSection, false);
                    }
                }
                else {
                    // Without an origin id, the return button leads back to the feed section
                    // itself.
                    originSection = feedSection;
                }
            }
        }

        // createContentView must run first, because applyOrientation reads isImage and
        // setupActionBar reads all three view flags and needs contentView.
        this.contentView = createContentView();
        applyOrientation();
        setupActionBar();
    }

    final void setupActionBar() {
        // A null view means the item was handed off elsewhere (status, video, audio) or nothing
        // could be shown, so the activity simply closes.
        if (contentView == null) {
            finish();
            return;
        }

        setContentView(contentView);
        actionBar = (FLActionBar) findViewById(R.id.action_bar);
        // Layouts without an action bar get no menu and no context menu.
        if (actionBar == null) {
            return;
        }
        registerForContextMenu(contentView);

        ActionBarMenu menu = new ActionBarMenu(this);
        if (feedItem != null) {
            if (feedItem != null) {
                boolean isImageType;
                // Image details use the inverted bar, and the white variants of the like and send
                // icons via isImageType.
                if (isImage) {
                    actionBar.setInverted(true);
                    isImageType = true;
                }
                else {
                    isImageType = false;
                }
                
                FeedItem item = feedItem.getPrimaryItem();
                Section alternateSection;
                // Reposts and quotes share the primary item to that item's own service section.
                // Any other item shares itself to the fixed default section.
                if (feedItem.isRepost() || feedItem.isQuote()) {
                    alternateSection = flipboardManager.getSection(item.service);
                }
                else {
                    alternateSection = flipboardManager.getSection("flipboard");
                    item = feedItem;
                }

                // The share entry has id 1 and is checkable; its checked state mirrors whether the
                // target item is already shared.
                if (item.canShareTo(alternateSection)) {
                    ActionBarMenuItem menuItem = menu.add(0, 1, 0,
                            StringUtil.capitalize(ServiceStrings.getShareTitle(this, alternateSection)), Menu.NONE);

                    menuItem.icon(AndroidUtil.getLikeIcon(alternateSection, isImageType))
                            .checkable().checked(item.isShared());
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    menuItem.clickListener(new ActionBarShareListener(this, item, menu));
                }

                // The send entry has id 3; its icon follows the same light or dark choice as the
                // share entry.
                if (SocialHelper.canSend(item)) {
                    menu.add(0, 3, 0, R.string.send)
                            .icon(isImageType ? R.drawable.send_white : R.drawable.send)
                            .clickListener(new SendItemListener(this, item))
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }

                addShareMenuItems(menu, feedItem, alternateSection, isImageType);
            }

            if (isFlipmag) {
                menu.add(0, 0, 0, R.string.flipmag_options).icon(R.drawable.flipmag_options)
                        .clickListener(new FlipmagFirstMenuListener(this))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }

            // These dump entries appear only in debug mode and only for magazine-layout items.
            if (flipboardManager.debugMode && isFlipmag) {
                menu.add(Menu.NONE, 0, Menu.NONE, "Dump Flipmag Data", 0)
                        .clickListener(new FlipmagSecondMenuListener(this))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                menu.add(Menu.NONE, 0, Menu.NONE, "Dump Flipmag HTML", 0)
                        .clickListener(new FlipmagThirdMenuListener(this))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
            // The base class adds its own entries, but only when a feed item exists.
            super.onCreateOptionsMenu(menu);
        }
        else if (imageUrl != null) {
            menu.add(0, 0, 0, R.string.share)
                    .clickListener(new ShareArticleListener(this));
        }
        actionBar.setMenu(menu);

        if (launchedBySstream) {
            actionBar.showFlipboardButton(originSection, contentDiscoveryExtras, flipboardButtonTitle);
        }
    }

    /**
     * Creates the content view.
     */
    @SuppressWarnings("deprecation")
    final View createContentView() {
        // flipCount is reported as itemFlipCount. It stays 1 for single-page views and 0 for
        // magazine, meter and loading views; finish overwrites it for magazine views.
        View result = null;
        int flipCount = 0;
        if (feedSection != null) {
            // The item is not known yet, so the code observes the section, refreshes it and
            // returns the loading header on a loading-colored window background.
            if (feedItem == null && fetchNewSection) {
                feedSection.addObserver(new SectionLoadListener(this));
                feedSection.refresh();
                loadingView = new DetailHeaderView(this, this);
                getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.loading_background));
                return loadingView;
            }
            // No item and no fetch requested: returning null makes setupActionBar finish the
            // activity.
            if (feedItem == null) {
                return result;
            }

            // Status items open through openStatusItem, and this activity closes at once without a
            // view.
            if (feedItem.type.equals("status")) {
                openStatusItem(feedItem, feedSection, originSection, contentDiscoveryExtras);
                finish();
                return null;
            }

            usageTracker.set("itemContext", feedItem.itemContext);

            section = flipboardManager.getSection(feedItem.service);

            if (feedItem.cartInfo != null) {
                usageTracker.set("canAddToCart", true);
            }

            String itemType = null;
            String type = feedItem.type;
            boolean isNYT = feedItem.service.equals("nytimes");
            // For the one service checked here, a NONE meter state shows the meter layout instead
            // of the article.
            MeteringState meterState = MeteringManager.getMeterState(this, feedItem);
            if (isNYT && meterState == MeteringState.NONE) {
                contentView = View.inflate(this, R.layout.nytimes_meter, null);
            }
            else if (feedItem.flipmagData != null && meterState != MeteringState.NONE) {
                isFlipmag = true;
                flipmagView = new FlipmagDetailView(this, feedItem);
                contentView = flipmagView;
                itemType = type + "-magazine";
                if (meterState == MeteringState.COUNTED) {
                    MeteringManager.recordItemRead(this, feedItem);
                }
            }
            else if ("image".equals(type)) {
                // Images turn off swipe-back and choose no animation or a fade, depending on the
                // intent's noTransition flag.
                canSwipeBack = false;
                isImage = true;
                contentView = new ImageDetailView(this, feedItem);
                noTransition = getIntent().getBooleanExtra("noTransition", false);
                if (noTransition) {
                    overridePendingTransition(0, 0);
                }
                else {
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                itemType = "image";
                flipCount = 1;
            }
            else if (feedItem.rssText != null && feedItem.rssUrl != null) {
                contentView = new RssDetailView(this, feedItem);
                itemType = type + "-rss";
                flipCount = 1;
            }
            else if ("video".equals(type)) {
                // Video hands playback off and finishes; itemType becomes the type, a dash, and
                // the video type name.
                itemType = type + "-" + VideoUtil.typeName(VideoUtil.getVideoType(feedItem));
                VideoUtil.playVideo(this, feedItem, feedSection.getRemoteId());
                finish();
                flipCount = 1;
            }
            else if ("audio".equals(type)) {
                // Audio leaves itemType null, so the usage event falls back to the raw item type.
                flipboard.util.ItemActions.playAudio(this, feedItem, feedSection.getRemoteId());
                finish();
            }
            else {
                // Any other item falls back to an embedded web view.
                contentView = new WebDetailView(this, feedItem);
                isWebView = true;
                itemType = type + "-embeddedWebview";
                flipCount = 1;
            }
            // The raw type is used when no branch chose an itemType, as with the meter layout or
            // audio.
            usageTracker.set("itemType", itemType != null ? itemType : type);
            usageTracker.set("sectionType", "feed");
            usageTracker.set("sectionIdentifier", feedSection.getRemoteId());
            // The item's partner id wins; the section's partner id fills in only when the item has
            // none.
            String partnerId = feedItem.getPartnerId();
            if (partnerId == null && feedSection != null) {
                partnerId = feedSection.getPartnerId();
            }
            usageTracker.set("partnerID", partnerId);
            usageTracker.set("sectionPartnerID", feedSection.getPartnerId());
            usageTracker.set("sourceURL", feedItem.sourceURL);
            usageTracker.set("itemId", feedItem.id);
            usageTracker.setItem(this.feedItem);

        }
        else if (getIntent().getExtras() != null) {
            // Without a feed section, the extras keys are checked in this order: image URL, HTML
            // string, URL to open, magazine article. The first key present wins.
            if (getIntent().getExtras().containsKey("detail_image_url")) {
                canSwipeBack = false;
                isImage = true;
                this.imageUrl = getIntent().getExtras().getString("detail_image_url");
                contentView = new ImageDetailView(this, this.imageUrl);
            }
            else if (getIntent().getExtras().containsKey("flipmag_show_html")) {
                contentView = new WebDetailView(this);
                isWebView = true;
                ((WebDetailView) contentView).loadHtml(getIntent().getExtras().getString("flipmag_show_html"));
            }
            else if (getIntent().getExtras().containsKey("detail_open_url")) {
                WebDetailView webItem = new WebDetailView(this);
                isWebView = true;
                webItem.loadUrl(getIntent().getExtras().getString("detail_open_url"),
                        getIntent().getExtras().getBoolean("use_wide_viewport", false));
                contentView = webItem;
                usageTracker.set("itemType", "web");
                usageTracker.set("sourceURL", getIntent().getExtras().getString("detail_open_url"));
                usageTracker.setItem(feedItem);
                flipCount = 1;
            }
            else if (getIntent().getExtras().containsKey("flipmag_load_article")) {
                // The intent's data string takes precedence over the flipmag_load_article extra.
                if (getIntent().getDataString() != null) {
                    contentView = new FlipmagDetailView(this, null,
                            getIntent().getDataString());
                }
                else {
                    contentView = new FlipmagDetailView(this, null,
                            getIntent().getExtras().getString("flipmag_load_article"));
                }

                usageTracker.set("itemType", "data-magazine");
                usageTracker.set("sectionType", "data");
            }
        }

        usageTracker.set("itemFlipCount", flipCount);
        if (contentView != null) {
            // The hardware-accelerated flag is set for every view except magazine layouts, before
            // setupActionBar attaches the view.
            if (!isFlipmag) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            result = contentView;
        }

        return result;
    }
    @Override
    protected final String getPageName() {
        // Magazine layouts report the page name "AML"; all others keep the base name.
        return isFlipmag ? "AML" : super.getPageName();
    }

    @Override
    protected final String getPartnerId() {
        return feedItem.getPartnerId();
    }

    

    /**
     * Sets activity's orientation.
     */
    @Override
    protected final void applyOrientation() {
        // Image details follow the user's rotation setting instead of the base orientation rule.
        if (isImage) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        else {
            super.applyOrientation();
        }
    }

    @Override
    protected final void updateFullscreen() {
        boolean autorotate = FlipboardApplication.instance.isAutorotate();
        // Forced fullscreen applies when autorotate is off and the screen is landscape. For
        // example, with autorotate off, rotating to portrait while the fullscreen preference is
        // false clears the flag; rotating back to landscape sets it again.
        boolean setFullScreen = !autorotate
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!fullscreen && (setFullScreen || prefs.getBoolean("fullscreen", false))) {
            fullscreen = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else if (fullscreen && !setFullScreen && !prefs.getBoolean("fullscreen", false)) {
            fullscreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rerunning the check on each rotation keeps the fullscreen flag matched to the new
        // orientation.
        updateFullscreen();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The long-press menu on the content view, registered in setupActionBar, copies each
        // action-bar entry's ids, order, title and icon.
        for (final MenuItem item : actionBar.getMenuItems()) {
            menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle())
                    .setIcon(item.getIcon());
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected void onPause() {
        // Magazine views are told to pause before the activity pauses.
        if (isFlipmag) {
            ((FlipmagDetailView) contentView).pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared resource holder is released when the screen is destroyed.
        if (ResourceHolder.instance != null) {
            ResourceHolder.instance.release();
        }

        if (this.usageTracker != null) {
            // A layout page count is recorded only when it is positive.
            if (isFlipmag && flipmagView != null) {
                int flipmagPageCount = flipmagView.getPageCount();
                if (flipmagPageCount > 0) {
                    usageTracker.set("itemLayoutPageCount", flipmagPageCount);
                }
            }

            // activeTime, kept by the base class, becomes the event's duration before submission.
            usageTracker.duration = activeTime;
            this.usageTracker.submit();
        }
    }

    @Override
    protected final void overrideTransition() {
        if (isImage) {
            if (noTransition) {
                overridePendingTransition(0, 0);
            }
            else {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
        else {
            super.overrideTransition();
        }
    }

    @Override
    public void onBackPressed() {
        if (isWebView && ((WebDetailView) contentView).handleBack()) {
            return;
        }
        if (isImage && ((ImageDetailView) contentView).handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        if (contentView instanceof FlipmagDetailView) {
            FlipmagDetailView flipmagDetailView = ((FlipmagDetailView) contentView);
            // A positive flip count is reported plus one, otherwise 1. For example, 3 flips report
            // 4, while 0 flips report 1. The raw count also goes into the result intent.
            this.usageTracker.set("itemFlipCount", flipmagDetailView.flipCount > 0 ? flipmagDetailView.flipCount + 1 : 1);
            this.usageTracker.set("pageCount", flipmagDetailView.pageCount);
            intent.putExtra("usage_intent_extra_flipcount", flipmagDetailView.flipCount);
        }
        // A still-running active span is added to the total. For example, activeTime 5000 with a
        // start 2000 ms ago gives 7000 before extraActiveTime is added.
        long viewTime = activeTime;
        if (activeStartTime > 0)
            viewTime += System.currentTimeMillis() - activeStartTime;
        if (isFlaggedInappropriate()) {
            intent.putExtra("intent_extra_flag_inappropriate", isFlaggedInappropriate());
            intent.putExtra("intent_extra_flag_inappropriate_feed_id", feedItem.id);
        }
        intent.putExtra("extra_result_active_time", viewTime + extraActiveTime);
        // Result code 3 carries the active time, flip count and inappropriate flag back to the
        // caller.
        setResult(3, intent);
        super.finish();
    }

    

    @Override
    protected final String getSourceName() {
        // The item's source name is used when it is present at every level; otherwise the base
        // name is used.
        return feedItem != null && feedItem.source != null && feedItem.source.name != null ? feedItem.source.name
                : super.getSourceName();
    }

    /**
     * Search is disabled in the detail view.
     */
    @Override
    public boolean onSearchRequested() {
        // Returning true consumes the search key, so no search UI opens.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Trackball motion is consumed and ignored here too.
        return true;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        // if a trackball moves in Detail, don't do anything.
        return true;
    }

    public void openSocialCard(View v) {
        SocialHelper.openSocialCard(feedItem, feedSection, this);
    }

    public final UsageEvent getUsageTracker() {
        return usageTracker;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The default flip delay is 500 ms when the preference is unset.
        volumeButtonFlip = prefs.getBoolean("volume_button_flip", false);
        volumeFlipDelay = prefs.getInt("volume_flip_delay", 500);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys flip pages only for magazine layouts with the preference on; otherwise they
        // pass to the base class.
        if (isFlipmag && volumeButtonFlip) {
          if (event.getAction() == KeyEvent.ACTION_DOWN) {
              switch (event.getKeyCode()) {
                  case KeyEvent.KEYCODE_VOLUME_UP:
                      // A first press (repeat count 0) always flips. Held repeats flip only after
                      // the delay has passed, so with 500 ms a repeat 100 ms after the last flip
                      // is swallowed.
                      if (System.currentTimeMillis() - lastVolumeFlipTime > volumeFlipDelay || event.getRepeatCount() == 0) {
                          flipmagView.flipPrevious();
                          lastVolumeFlipTime = System.currentTimeMillis();
                      }
                      return true;
                  case KeyEvent.KEYCODE_VOLUME_DOWN:
                      if (System.currentTimeMillis() - lastVolumeFlipTime > volumeFlipDelay || event.getRepeatCount() == 0) {
                              flipmagView.flipNext();
                              lastVolumeFlipTime = System.currentTimeMillis();
                      }
                      return true;
              }
          }
          if (event.getAction() == KeyEvent.ACTION_UP) {
              // Matching key-up events are consumed too, so neither half of the key press reaches
              // the base dispatch.
              if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                  return true;
              }
          }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isWebView) {
            // swiping back is only allowed while the web page is scrolled to its left edge
            WebDetailView webView = (WebDetailView) contentView;
            // A missing web view also allows swiping back.
            canSwipeBack = webView == null || webView.getWebView() == null
                    || webView.getWebView().getScrollX() == 0;
        }

        // now we feed to the child
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown during child dispatch is logged, and the event is
            // reported as unhandled.
            FlipLogger2.mainLogger.error(e);
            return false;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Block out-bound flipmag:// URL's
        if (intent.getAction() == null || (!Intent.ACTION_VIEW.equals(intent.getAction())
                || intent.getCategories() == null
                || !(intent.getCategories().contains(Intent.CATEGORY_BROWSABLE))
                || intent.getDataString() == null || !(intent.getDataString().contains(
                        "flipmag://")))) {
            super.startActivity(intent);
        }
    }

    @Override
    public final PageNavigator getPageNavigator() {
        // Magazine layouts supply their own page navigator; other views use the base one.
        return flipmagView != null ? flipmagView.getNavigator() : super.getPageNavigator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // Active times from started activities accumulate, so finish reports the total
                // across nested screens.
                extraActiveTime += extras.getLong("extra_result_active_time", 0);
            }
        }
    }
}
