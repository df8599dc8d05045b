/*
 * Opens the detail screens the way a section screen does, with sid, extra_current_item and an
 * optional extra_item_ids list. The tests check which content view each kind of item gets, which
 * items finish and start another activity instead, and how the menu, volume keys, metering and the
 * tablet pager behave. open starts the launcher and waits for the rss section before building the
 * screen, and detail then waits for the first outcome the screen reaches. The social card tests
 * share socialCard, avatar, find and texts, which walk view trees to find and join text. idle
 * advances the main looper's clock and is used inside wait conditions.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.app.R;
import flipboard.gui.CommentaryList;
import flipboard.gui.NoContentView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.item.FlipmagDetailView;
import flipboard.gui.item.ImageDetailView;
import flipboard.gui.item.RssDetailView;
import flipboard.gui.item.WebDetailView;
import flipboard.service.FlipboardManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The detail screens, opened with the extras that a section screen sends, against the stand-in server. */
public class DetailActivityTest extends AppTest {

    /** Starts the app, then opens the item of the section as a section screen does. */
    <T extends Activity> ActivityController<T> open(Class<T> type, String sid, String item, String... ids) throws Exception {
        // The app is launched first, and the detail activity is built only once the rss section is
        // known.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> FlipboardManager.instance.getSection("rss") != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("sid", sid).putExtra("extra_current_item", item);
        // extra_item_ids is added only when ids are passed, so the phone tests send no list and
        // the tablet test sends its pager order.
        return Robolectric.buildActivity(type, ids.length > 0 ? intent.putExtra("extra_item_ids", ids) : intent).setup();
    }

    DetailActivity detail(String sid, String item) throws Exception {
        DetailActivity activity = open(DetailActivity.class, sid, item).get();
        // By precedence this reads (idle() && finishing) OR no loading view OR content has
        // replaced the loading view OR the no-content text says no such. idle() always returns
        // true, so it only advances the clock before the finishing check. Whichever outcome comes
        // first ends the wait: a hand-off finishes, a loaded item swaps contentView, a missing
        // item shows the message.
        waitFor(() -> idle() && activity.isFinishing() || activity.loadingView == null || activity.contentView != activity.loadingView
                || ((TextView) activity.findViewById(R.id.noContentView)).getText().toString().contains("no such"));
        return activity;
    }

    @Test
    public void eachKindOfItemOpensInItsViewAndAStatusHandsOff() throws Exception {
        // features:0 to features:3 open in four different content views; the later items stay only
        // long enough to hand off.
        assertTrue(detail("features", "features:0").contentView instanceof WebDetailView);
        assertTrue(detail("features", "features:1").contentView instanceof ImageDetailView);
        assertTrue(detail("features", "features:2").contentView instanceof RssDetailView);
        assertTrue(detail("features", "features:3").contentView instanceof FlipmagDetailView);
        // The status item does not stay open: it finishes and starts SocialCardActivity.
        DetailActivity status = detail("features", "features:4");
        assertTrue(status.isFinishing());
        assertEquals(SocialCardActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
        DetailActivity video = detail("features", "features:5");
        assertTrue(video.isFinishing());
        // The video item finishes and passes its media URL as the next intent's data.
        assertEquals("http://example.com/features/kites.mp4", shadowOf(video).getNextStartedActivity().getDataString());
        DetailActivity audio = detail("podcasts", "podcasts:0");
        assertTrue(audio.isFinishing());
        // Joining class, item and sid into one string checks all three hand-off values in one
        // assertion.
        Intent play = shadowOf(audio).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName() + " podcasts:0 podcasts",
                play.getComponent().getClassName() + " " + play.getStringExtra("extra_current_item") + " " + play.getStringExtra("sid"));
    }

    @Test
    public void closingADetailScreenDestroysOnlyItsOwnWebView() throws Exception {
        // under is the web view of a first detail screen that stays open; top is a second screen
        // on the same item.
        WebView under = ((WebDetailView) detail("features", "features:0").contentView).getWebView();
        ActivityController<DetailActivity> top = open(DetailActivity.class, "features", "features:0");
        waitFor(() -> idle() && top.get().contentView instanceof WebDetailView);
        WebView own = ((WebDetailView) top.get().contentView).getWebView();
        // Destroying only the top controller must destroy its own WebView and leave the one
        // beneath it alive.
        top.pause().stop().destroy();
        assertTrue(shadowOf(own).wasDestroyCalled());
        assertFalse(shadowOf(under).wasDestroyCalled());
    }

    @Test
    public void anItemOnALaterPageOpensOnceLoadedAndAMissingOneShowsNoContent() throws Exception {
        // topnews:23 is reached only after more of the section loads; the idle call in detail's
        // wait lets the section's delayed retries run.
        DetailActivity later = detail("topnews", "topnews:23");
        assertTrue(later.contentView instanceof WebDetailView);
        assertEquals("topnews:23", later.feedItem.id);
        // topnews:99 is never found, so the wait ends on the no-content text.
        DetailActivity missing = detail("topnews", "topnews:99");
        assertEquals("Top News has no such item", ((NoContentView) missing.findViewById(R.id.noContentView)).getText().toString());
    }

    @Test
    public void likeAndSendMenuItemsActAndALongPressListsThem() throws Exception {
        // The item's own service shares; the like entry acts on the service that its title names.
        serveWith("config.json", SectionActivityTest.read("stubs/data/config.json").replace("\"id\": \"rss\",", "\"id\": \"rss\", \"isShareable\": true,"));
        DetailActivity activity = detail("features", "features:0");
        FLActionBar bar = (FLActionBar) activity.findViewById(R.id.action_bar);
        // The first child of the action bar is the like toggle.
        View like = bar.getChildAt(0);
        assertEquals("Like", ((TextView) like).getText().toString());
        like.performClick();
        // liked and the label are checked before waiting for the post, so the change shows locally
        // without waiting for the server.
        assertTrue(activity.feedItem.liked);
        assertEquals("Unlike", ((TextView) bar.getChildAt(0)).getText().toString());
        waitFor(() -> server.posts("/v1/item/like").size() == 1);
        assertTrue(server.posts("/v1/item/like").get(0).contains("features:0"));
        // The send entry has item id 3; when it is in the menu its button is the bar's second
        // child, and the intent it starts must be ACTION_SENDTO.
        for (MenuItem item : bar.getMenuItems()) {
            if (item.getItemId() == 3) {
                bar.getChildAt(1).performClick();
            }
        }
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        // A long press on the content lists the same entries.
        assertTrue(activity.contentView.performLongClick());
        // The first row of the long-press dialog reads Unlike, so the list reflects the liked
        // state set above.
        assertEquals("Unlike", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void volumeKeysFlipAMagazineAndFinishingReturnsFlipsAndTime() throws Exception {
        // The volume_button_flip preference is written before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("volume_button_flip", true).commit();
        DetailActivity activity = detail("features", "features:3");
        FlipmagDetailView magazine = (FlipmagDetailView) activity.contentView;
        // Two downs and one up move the pages 0 to 1 to 2 and back to 1, so the index ends at 1
        // while three flips are counted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, magazine.getCurrentPageIndex());
        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        // Every move counts, backward ones included: 3 flips, not the net 1.
        assertEquals(3, result.getIntExtra("usage_intent_extra_flipcount", 0));
        assertTrue(result.hasExtra("extra_result_active_time"));
    }

    @Test
    public void aMeteredSourceShowsTheRoadblockAfterItsFreeArticles() throws Exception {
        // meterLimit is lowered from 3 to 2 in the served config by a text replace.
        serveWith("config.json", SectionActivityTest.read("stubs/data/config.json").replace("\"meterLimit\": 3", "\"meterLimit\": 2"));
        // Items 0 and 1 use up the two free articles.
        for (int n = 0; n < 2; n++) {
            assertTrue(detail("nytimes", "nytimes:" + n).contentView instanceof FlipmagDetailView);
        }
        // The next new item gets the meter message instead of its content.
        DetailActivity fourth = detail("nytimes", "nytimes:3");
        assertTrue(fourth.findViewById(R.id.meter_message) != null);
        // An item read before opens as content again even though the limit has been reached.
        assertTrue(detail("nytimes", "nytimes:0").contentView instanceof FlipmagDetailView);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void theTabletPagerOpensAtTheItemAndReturnsTheOneItEndsOn() throws Exception {
        // The current item topnews:1 is at index 1 of the ids topnews:0, topnews:1 and topnews:3,
        // so the pager opens on page 1.
        DetailTabletActivity tablet = open(DetailTabletActivity.class, "topnews", "topnews:1", "topnews:0", "topnews:1", "topnews:3").get();
        assertEquals(1, tablet.flipView.getCurrentPageIndex());
        // Volume down flips to page 2; once the looper has run, page 2 shows, page 1 is hidden,
        // and the result already names topnews:3, the id at index 2.
        tablet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tablet.flipView.getPage(2).getVisibility());
        assertEquals(View.INVISIBLE, tablet.flipView.getPage(1).getVisibility());
        assertEquals("topnews:3", shadowOf(tablet).getResultIntent().getStringExtra("extra_result_item_id"));
        // A swipe to the right brings the previous page, sliding in from the left.
        swipe(tablet.flipView, 0.1f, 0.6f);
        assertEquals(1, tablet.flipView.getCurrentPageIndex());
        // Right after the swipe the index is back at 1 while page 1 still sits left of its resting
        // place; after a second of clock time the result names topnews:1 and the offset is back to
        // 0.
        assertTrue(tablet.flipView.getPage(1).getTranslationX() < 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("topnews:1", shadowOf(tablet).getResultIntent().getStringExtra("extra_result_item_id"));
        assertEquals(0f, tablet.flipView.getPage(1).getTranslationX(), 0f);
    }

    /** Drags a finger across the middle of the view, from and to the given fractions of its width. */
    public static void swipe(View view, float from, float to) {
        // Runs pending main-looper work first so that the view's window location and size are
        // settled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Touch events go to the root view in window coordinates, so the view's window offset is
        // added to the fractions of its width; y is the view's vertical middle.
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + from * view.getWidth(), y, 0));
        // The move lands halfway between from and to: with from 0.1 and to 0.6 on a 1000 px wide
        // view at x 0, down is at 100, move at 350 and up at 600, across 100 ms.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, at[0] + (from + to) / 2 * view.getWidth(), y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, at[0] + to * view.getWidth(), y, 0));
    }

    @Test
    public void theSocialCardListsCommentsAndLikesAndItsLikeButtonLikes() throws Exception {
        SocialCardActivity card = follow(detail("features", "features:4"), SocialCardActivity.class);
        ViewGroup clusters = (ViewGroup) card.findViewById(R.id.commentary_clusters);
        // The commentary arrives later, so one known comment is awaited before the whole text is
        // read.
        waitFor(() -> texts(clusters).contains("Great read, thanks."));
        String all = texts(clusters);
        assertTrue(all, all.contains("Comments") && all.contains("I disagree with the ending.") && all.contains("Likes"));
        assertTrue(all, all.contains("Cleo Hart and 2 others"));
        // The section that a comment names is a link to it.
        TextView comment = find(clusters, "I disagree with the ending. More in Tech.");
        // The comment is a Spanned with a clickable span; clicking the first span starts the
        // screen for the section with sid tech.
        Spanned text = (Spanned) comment.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(comment);
        assertEquals("tech", shadowOf(card).getNextStartedActivity().getStringExtra("sid"));
        // A CommentaryList built in a ContextThemeWrapper around the card is expected to return
        // the card itself, not the wrapper.
        assertEquals(card, new CommentaryList(new ContextThemeWrapper(card, 0), null).getActivityContext());
        card.findViewById(R.id.social_like).performClick();
        assertTrue(card.feedItem.liked);
        // The like button both sets the item's liked flag and shows itself selected, before the
        // like post is counted on the server.
        assertTrue(card.findViewById(R.id.social_like).isSelected());
        waitFor(() -> server.posts("/v1/item/like").size() == 1);
    }

    @Test
    public void aSocialCardWhoseStateListsNoActionsKeepsItsLinks() throws Exception {
        // The served sections JSON is edited as a parsed object, removing the actions from the
        // state of item 4 of features, then served again as text.
        org.json.JSONObject sections = new org.json.JSONObject(SectionActivityTest.read("stubs/data/sections.json"));
        sections.getJSONObject("features").getJSONArray("items").getJSONObject(4).getJSONObject("state").remove("actions");
        serveWith("sections.json", sections.toString());
        SocialCardActivity card = socialCard();
        // The state comes with its counts; the commentary is rebuilt from it, keeping the card's links.
        waitFor(() -> card.feedItem.state != null);
        // likeCount comes through from the state even without actions, and the rebuilt commentary
        // starts with the Links cluster.
        assertEquals(3, card.feedItem.state.likeCount);
        assertTrue(texts(card.findViewById(R.id.commentary_clusters)).startsWith("Links\nAda Park\n"));
    }

    /** Opens the status item's social card and waits until its social activity has come. */
    SocialCardActivity socialCard() throws Exception {
        SocialCardActivity card = follow(detail("features", "features:4"), SocialCardActivity.class);
        // The card counts as ready once its loading indicator is GONE.
        waitFor(() -> card.findViewById(R.id.commentary_loading).getVisibility() == View.GONE);
        return card;
    }

    /** The first avatar or magazine thumb of the card's cluster with the given title. */
    static View avatar(Activity card, String title) {
        // find locates the cluster's title text, and its parent is the cluster; cluster_avatars
        // inside it holds the avatars or thumbs, and child 0 is the first.
        View cluster = (View) find(card.findViewById(R.id.commentary_clusters), title).getParent();
        return ((ViewGroup) cluster.findViewById(R.id.cluster_avatars)).getChildAt(0);
    }

    @Test
    public void anAuthorsPopoverFlipsTheirSectionIntoAMagazineOrOpensIt() throws Exception {
        SocialCardActivity card = socialCard();
        avatar(card, "Links").performClick();
        // The popup is read back as the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Ada Park", ((TextView) popup.getContentView().findViewById(R.id.popover_name)).getText().toString());
        // The first child of the popup's action bar is the Flip button; clicking it dismisses the
        // popup and starts ShareActivity with an author/ reference built from the author's name.
        Button flip = (Button) ((ViewGroup) popup.getContentView().findViewById(R.id.action_bar)).getChildAt(0);
        assertEquals("Flip", flip.getText().toString());
        flip.performClick();
        assertFalse(popup.isShowing());
        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName() + " author/Ada Park", share.getComponent().getClassName() + " " + share.getStringExtra("flipboard.extra.reference"));
        // A second click opens a new popup; its section button dismisses it and opens the author's
        // section, whose sid is that same author/ reference.
        avatar(card, "Links").performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        again.getContentView().findViewById(R.id.popover_section_button).performClick();
        assertFalse(again.isShowing());
        assertEquals("author/Ada Park", shadowOf(card).getNextStartedActivity().getStringExtra("sid"));
    }

    @Test
    public void sendWithoutALinkSendsTheTitleAndATapOnAMagazineThatTheItemWasFlippedIntoOpensIt() throws Exception {
        SocialCardActivity card = socialCard();
        card.findViewById(R.id.social_send).performClick();
        // The item has no link, so the sent text is the item's title alone.
        assertEquals("Off to the coast this weekend", shadowOf(card).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        View thumb = avatar(card, "Flipped into");
        // A thumb's title puts the magazine name and its owner on two lines.
        assertEquals("Photos\nEli Stone", ((TextView) thumb.findViewById(R.id.magazine_thumb_title)).getText().toString());
        thumb.performClick();
        Intent open = shadowOf(card).getNextStartedActivity();
        // The thumb opens SectionActivity with the magazine's sid and title.
        assertEquals(SectionActivity.class.getName() + " photos Photos", open.getComponent().getClassName() + " " + open.getStringExtra("sid") + " " + open.getStringExtra("title"));
    }

    @Test
    public void aCommentWrittenInTheDialogReachesTheServerAndShowsInTheList() throws Exception {
        SocialCardActivity card = socialCard();
        card.findViewById(R.id.social_comment).performClick();
        // type fills the dialog's field with the comment and presses its positive button.
        SettingsActivityTest.type(ShadowAlertDialog.getLatestAlertDialog(), "Have a good trip.", AlertDialog.BUTTON_POSITIVE);
        View clusters = card.findViewById(R.id.commentary_clusters);
        waitFor(() -> texts(clusters).contains("Have a good trip."));
        // The user's own comment is listed under You.
        assertTrue(texts(clusters), texts(clusters).contains("You\n"));
        // Reading the server's social activity for features:4 shows the comment was stored there,
        // not only shown in the list.
        assertTrue(SectionActivityTest.read(server.baseUrl() + "v1/social/activity?ids=features:4").contains("Have a good trip."));
    }

    @Test
    public void aFlipIntoAMagazineShowsOnTheSocialCardAtOnce() throws Exception {
        // The user's data is served from member.json for this test.
        serveWith("user.json", SectionActivityTest.read("stubs/data/member.json"));
        SocialCardActivity card = socialCard();
        View clusters = card.findViewById(R.id.commentary_clusters);
        // Before the flip, the Shares cluster names a single sharer.
        assertTrue(texts(clusters).contains("Shares\nEli Stone\n"));
        card.findViewById(R.id.social_flip).performClick();
        ShareActivity flip = follow(card, ShareActivity.class);
        // pick chooses the magazine by name, and submit sends with an empty caption.
        ShareActivityTest.pick(flip, "Weekend Reads");
        ShareActivityTest.submit(flip, "");
        // The user's share shows from the item's own state; the server's answer has not changed.
        waitFor(() -> texts(clusters).contains("Shares\nAda Park and Eli Stone\n"));
        // shareCount is 2 once the user's own share is added to the item's state.
        assertEquals(2, card.feedItem.state.shareCount);
    }

    /** Lets the main looper's clock run on, so delayed tasks (the section's retries) run too. */
    static boolean idle() {
        // Each call runs 60 ms of clock, so as a wait condition it moves time on every time the
        // condition is checked; returning true lets it lead an && chain without changing the
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        return true;
    }

    /**
     * Depth-first in child order: the first TextView whose whole text equals the argument wins,
     * and null comes back when none does.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // The instanceof in the loop condition lets a leaf view skip the loop without a separate
        // check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView in tree order, each followed by a newline, so a cluster
     * with a title and one name yields title, newline, name, newline; other leaf views add
     * nothing.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
