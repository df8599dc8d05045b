/*
 * Robolectric tests of the tablet section screen in a 1280 by 800 dp landscape configuration. Most
 * tests reach the screen the way the app does, going from LaunchActivity to TOCActivity and then
 * clicking a grid cell; the rest build it from an intent they make themselves. The screen, its
 * controller and its SectionFlipView are kept in fields that the helpers share. find, collect and
 * all walk the view tree depth first, while titles, allTitles and readableIds turn pages into
 * lists of item titles or ids. Tests set the served data with serveWith or serveSections, then
 * drive the screen with keys, clicks, touches and menu items and check the intents started,
 * toasts, dialogs and server posts.
 */
package flipboard.gui.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.activities.AudioPlayerActivity;
import flipboard.activities.ComposeActivity;
import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.DetailActivityTest;
import flipboard.activities.DetailTabletActivity;
import flipboard.activities.InviteActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.SubsectionActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.flip.FlipView;
import flipboard.gui.grid.DragDropGrid;
import flipboard.gui.item.AlbumItemTablet;
import flipboard.gui.item.AudioItemTablet;
import flipboard.gui.item.PageboxGrid;
import flipboard.service.FlipboardManager;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The section screen of a tablet, opened from the table of contents against the stand-in server. */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SectionScreenTest extends AppTest {
    /**
     * Set by openFirstSection and replaced by tests that build the screen again; key, position,
     * menu and click act on whichever screen is stored here.
     */
    SectionTabletActivity screen;
    ActivityController<SectionTabletActivity> controller;
    /**
     * Whenever screen is replaced, this has to be looked up again in the new window, or it keeps
     * pointing at the old screen's pager.
     */
    SectionFlipView pager;

    /** Opens the first of the table of contents' sections (it has that many) from the app's start. */
    void openFirstSection(int sections) throws Exception {
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        final DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        // Waiting for the expected number of cells makes sure the click below hits a real cell.
        waitFor(() -> grid.getChildCount() == sections);
        grid.getChildAt(0).performClick();
        // Under Robolectric the click only records the intent, so the test builds the section
        // activity itself from that intent.
        Intent next = shadowOf(toc).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so that later tests can pause, stop, recreate or reconfigure this
        // same activity.
        screen = (controller = Robolectric.buildActivity(SectionTabletActivity.class, next).setup()).get();
        // find returns the first SectionFlipView met in a depth-first walk of the decor view.
        pager = find(screen.getWindow().getDecorView(), SectionFlipView.class);
    }

    /** Opens the table of contents' first section (Top News, 25 items) and waits for its pages. */
    void openTopNews() throws Exception {
        openFirstSection(2);
        // A first page that is a ViewClickListener is the loading page (the failed-fetch test
        // relies on this), so the wait ends only once real pages replace it and more than three
        // exist.
        waitFor(() -> pager.getPageCount() > 3 && !(pager.getPage(0) instanceof ViewClickListener));
    }

    /** Opens the section "photos" (an album, a page box, items marked read on flips) of a user who has only it. */
    void openPhotos() throws Exception {
        // The served user has just the one section, so the table of contents shows a single cell.
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[{\"remoteId\":\"photos\"}]}");
        openFirstSection(1);
        waitFor(() -> pager.getPageCount() > 2 && !(pager.getPage(0) instanceof ViewClickListener));
    }

    static <T> T find(View view, Class<T> type) {
        List<T> all = new ArrayList<T>();
        collect(view, type, all);
        // Yields null when no view matches; the whole tree is still walked before the first match
        // is returned.
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Pre-order walk: a matching group is added before any matching descendants, so list order
     * follows the tree's drawing order.
     */
    static <T> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /**
     * Titles come back in tree order; FLStaticTextView.getText is added directly, so it already
     * returns a String.
     */
    static List<String> titles(View page) {
        List<FLStaticTextView> views = new ArrayList<FLStaticTextView>();
        collect(page, FLStaticTextView.class, views);
        List<String> titles = new ArrayList<String>();
        for (FLStaticTextView view : views) {
            titles.add(view.getText());
        }
        return titles;
    }

    /**
     * The scrubber's label reads like "Page 2 of 7".
     */
    String position() {
        return ((TextView) screen.findViewById(R.id.scrubber_position)).getText().toString();
    }

    @Test
    public void sectionOpensFromTheTableOfContentsWithItsFirstPageAndMorePages() throws Exception {
        openTopNews();
        View first = pager.getPage(0);
        assertEquals("Top News", ((TextView) first.findViewById(R.id.header_title)).getText().toString());
        assertEquals(List.of("City council passes budget", "Storm moves up the coast"), titles(first));
        assertEquals(View.VISIBLE, first.getVisibility());
        // Only the page on screen is visible; the next page waits invisible until a flip shows it.
        assertEquals(View.INVISIBLE, pager.getPage(1).getVisibility());
        assertEquals("Page 1 of " + pager.getPageCount(), position());
        flipboard.gui.item.StatusItemTablet status = find(pager, flipboard.gui.item.StatusItemTablet.class);
        // The status card shows its item's text as the post text.
        assertEquals(status.getItem().text, ((TextView) status.findViewById(R.id.postText)).getText().toString());
    }

    /** Serves the stand-in's data with a text of its sections replaced. */
    void serveSections(String from, String to) throws Exception {
        // String.replace swaps every occurrence, and from must match the file's exact spacing; if
        // it matches nothing, the data is served unchanged and the test runs against the original
        // data.
        serveWith("sections.json", new String(Files.readAllBytes(new File(data, "sections.json").toPath()), "UTF-8").replace(from, to));
    }

    @Test
    public void anAutoOpenItemOpensOnTheFirstVisitAndTheFirstPageHasItsHeaderOnTheNext() throws Exception {
        // Marks the "Harvest festival" item to open on its own.
        serveSections("\"title\": \"Harvest festival", "\"autoOpen\": true, \"title\": \"Harvest festival");
        openTopNews();
        // On the first visit the screen opens the auto-open item itself, for a result, with
        // topnews:5 as the current item.
        assertEquals("topnews:5", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("extra_current_item"));
        // A second screen built from the same intent stands for the next visit, and its first page
        // is checked for the section header and the subsection button.
        screen = Robolectric.buildActivity(SectionTabletActivity.class, screen.getIntent()).setup().get();
        View first = find(screen.getWindow().getDecorView(), SectionFlipView.class).getPage(0);
        assertEquals("Top News", ((TextView) first.findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.subsection_button).getVisibility());
    }

    /** All item titles of the pages, in page order. */
    List<String> allTitles() {
        // Duplicates are kept, so comparing this list's size with the size of a HashSet of it
        // shows whether any item was placed twice.
        List<String> all = new ArrayList<String>();
        for (int i = 0; i < pager.getPageCount(); i++) {
            all.addAll(titles(pager.getPage(i)));
        }
        return all;
    }

    void key(int code) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // The idle runs what the key pair posted, so the caller sees the page after the flip.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void volumeKeysAndScrubberLabelsMoveBetweenPagesWhichAreAddedUntilEveryItemIsPlaced() throws Exception {
        openTopNews();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        // Volume down flips forward one page and volume up flips back one page.
        assertEquals(1, pager.getCurrentPageIndex());
        assertEquals("Page 2 of " + pager.getPageCount(), position());
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(0, pager.getCurrentPageIndex());
        // Flipping to the last page lays out more pages, then fetches the section's second page of items.
        waitFor(() -> {
            screen.findViewById(R.id.scrubber_right).performClick();
            // Every check clicks the right scrubber label again, so flipping goes on until all 25
            // items are on pages.
            return allTitles().size() == 25;
        });
        // 25 distinct titles out of 25 means no item was laid out twice.
        assertEquals(25, new java.util.HashSet<String>(allTitles()).size());
        assertTrue(allTitles().contains("Night market returns"));
        // The assertions show that one click on the left label goes from the last page straight to
        // page 0, not to the previous page.
        screen.findViewById(R.id.scrubber_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentPageIndex());
        assertEquals("Page 1 of " + pager.getPageCount(), position());
    }

    @Test
    public void aListCardIsPlacedOnceAndTheItemsAfterItFollowToTheNextPageOfItems() throws Exception {
        // Turns the "New bridge opens to traffic" post into a list card titled "In brief" that
        // holds that post.
        serveSections("{\"type\": \"post\", \"title\": \"New bridge opens to traffic\"",
                "{\"type\": \"list\", \"title\": \"In brief\", \"items\": [{\"type\": \"post\", \"title\": \"New bridge opens to traffic\"}]");
        openTopNews();
        waitFor(() -> {
            screen.findViewById(R.id.scrubber_right).performClick();
            return allTitles().contains("Night market returns");
        });
        assertEquals(25, new java.util.HashSet<String>(allTitles()).size());
        // Equal total and distinct counts mean the list card and the items after it were not
        // repeated on the next pages.
        assertEquals(25, allTitles().size());
    }

    @Test
    public void tappingACardOpensTheItemAndComingBackLandsOnItsPage() throws Exception {
        openTopNews();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        // After one flip, page 1 is on screen, and its first card is the one tapped.
        View card = pager.getPage(1).findViewById(R.id.item_content);
        String title = titles(pager.getPage(1)).get(0);
        card.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // 20034 is the request code that the result below is matched against.
        assertEquals(20034, opened.requestCode);
        DetailTabletActivity detail = Robolectric.buildActivity(DetailTabletActivity.class, opened.intent).setup().get();
        FlipView items = find(detail.getWindow().getDecorView(), FlipView.class);
        // The detail screen opens on the page of the tapped card's item.
        assertEquals(title, ((TextView) items.getPage(items.getCurrentPageIndex()).findViewById(R.id.title)).getText().toString());
        // key sends to the section screen, not the detail screen, so this flips the section back
        // to page 0; the result must then bring the pager back to page 1.
        key(KeyEvent.KEYCODE_VOLUME_UP);
        detail.finish();
        // Hands the detail screen's result intent to the section screen as the answer to the
        // request that opened it.
        shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentPageIndex());
        assertEquals(View.VISIBLE, pager.getPage(1).getVisibility());
    }

    @Test
    public void swipesAcrossACardFlipThePagesWithoutOpeningIt() throws Exception {
        openTopNews();
        // According to the assertions, a swipe from 0.9 to 0.2 of the pager flips forward and a
        // swipe from 0.1 to 0.7 flips back.
        DetailActivityTest.swipe(pager, 0.9f, 0.2f);
        assertEquals(1, pager.getCurrentPageIndex());
        // Right after the swipe, page 1 is still turned by the flip animation; a second of looper
        // time brings its rotation to 0.
        assertTrue(pager.getPage(1).getRotationY() < 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, pager.getPage(1).getRotationY(), 0f);
        assertEquals("Page 2 of " + pager.getPageCount(), position());
        DetailActivityTest.swipe(pager, 0.1f, 0.7f);
        assertEquals(0, pager.getCurrentPageIndex());
        // A swipe that starts over a card flips pages and starts no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anAudioCardPlaysItsItemInTheAudioPlayer() throws Exception {
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[{\"remoteId\":\"podcasts\"}]}");
        openFirstSection(1);
        waitFor(() -> find(pager, AudioItemTablet.class) != null);
        Intent play = click(find(pager, AudioItemTablet.class).findViewById(R.id.item_content));
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Both extras are joined into one string so that a single assertion checks the item id and
        // the section id.
        assertEquals("podcasts:0 podcasts", play.getStringExtra("extra_current_item") + " " + play.getStringExtra("sid"));
    }

    @Test
    public void tappingACardWhileOfflineShowsTheNoNetworkMessage() throws Exception {
        openTopNews();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pager.getPage(0).findViewById(R.id.item_content).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anAdPageShowsAndItsHotspotOpensTheAdsLink() throws Exception {
        openTopNews();
        // The ad page is the third page, and appears only after the ads are loaded.
        waitFor(() -> pager.getPage(2) instanceof ContentDrawerAdapter);
        View ad = find(pager.getPage(2), flipboard.gui.item.AdImageItemTablet.class);
        // The down and up at (10, 10) are in the ad card's own coordinates, inside its hotspot.
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/ad1", opened.getDataString());
        // The click is reported to the server in the background, so the test waits for the post
        // and then checks that it names ad1.
        waitFor(() -> server.posts("/v1/ads/click").size() == 1);
        assertTrue(server.posts("/v1/ads/click").get(0).contains("ad1"));
    }

    @Test
    public void aSectionWhoseFetchFailsShowsTheLoadingPageThenItsError() throws Exception {
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[{\"remoteId\":\"gone\",\"title\":\"Gone\"}]}");
        openFirstSection(1);
        // Checked at once: while the fetch is still running, the loading page is the first page.
        assertTrue(pager.getPage(0) instanceof ViewClickListener);
        final TextView message = (TextView) pager.getPage(0).findViewById(R.id.loading_message);
        // The message gains the error text only after the failed fetch, so only its start is
        // compared.
        waitFor(() -> message.getText().toString().startsWith("This section could not be loaded: no such section: gone"));
    }

    static View button(View bar, String text) {
        for (android.widget.Button b : all(bar, android.widget.Button.class)) {
            if (b.getText().toString().equals(text)) {
                return b;
            }
        }
        // Throws when no Button in the tree has exactly that text.
        throw new AssertionError("no button " + text);
    }

    static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(view, type, found);
        return found;
    }

    static String sharedText(Intent chooser) {
        // The share chooser wraps the share intent in EXTRA_INTENT; the shared text is read from
        // that inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theAvatarPopoverLikesSharesAndOpensTheAuthorsSection() throws Exception {
        openTopNews();
        pager.getPage(0).findViewById(R.id.footerAvatar).performClick();
        // Popup windows are tracked by the application's shadow, so the latest one is the avatar's
        // popover.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("Ada Park", ((TextView) content.findViewById(R.id.popoverTitle)).getText().toString());
        button(content, "Like").performClick();
        waitFor(() -> server.posts("/v1/item/like").size() == 1);
        // The like is posted in the background and names the first item, topnews:0.
        assertTrue(server.posts("/v1/item/like").get(0).contains("topnews:0"));
        button(content, "Share").performClick();
        assertEquals("http://example.com/topnews/0", sharedText(shadowOf(screen).getNextStartedActivity()));
        button(content, "Author").performClick();
        // Tapping the author closes the popover and starts a section screen for the author.
        assertTrue(!popup.isShowing());
        final SectionTabletActivity author = follow(screen, SectionTabletActivity.class);
        // The author screen fills in asynchronously, so the test waits until its pager exists and
        // its first page has a header.
        waitFor(() -> {
            SectionFlipView authorPager = find(author.getWindow().getDecorView(), SectionFlipView.class);
            return authorPager != null && authorPager.getPage(0).findViewById(R.id.header_title) != null;
        });
        SectionFlipView authorPager = find(author.getWindow().getDecorView(), SectionFlipView.class);
        assertEquals("Ada Park", ((TextView) authorPager.getPage(0).findViewById(R.id.header_title)).getText().toString());
        // The popover's body opens the item's comments, its section row the author's section.
        pager.getPage(0).findViewById(R.id.footerAvatar).performClick();
        // Every popover is opened anew and picked as the latest popup window before one of its
        // parts is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popoverWrapper).performClick();
        assertEquals("topnews:0", shadowOf(screen).getNextStartedActivity().getStringExtra("extra_current_item"));
        pager.getPage(0).findViewById(R.id.footerAvatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popoverSection).performClick();
        assertEquals("author/Ada Park", shadowOf(screen).getNextStartedActivity().getStringExtra("sid"));
    }

    Intent menu(int id) {
        shadowOf(screen).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns and returns null when none was
        // started, so each menu call sees only what that entry started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachSectionMenuEntryDoesItsJob() throws Exception {
        openTopNews();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        // Go to start starts nothing and returns the pager to page 0.
        assertEquals(null, menu(R.id.menu_go_to_start));
        assertEquals(0, pager.getCurrentPageIndex());
        Intent search = menu(R.id.menu_search);
        assertEquals("topnews", search.getStringExtra("extra_origin_section_id"));
        assertEquals(ContentDrawerActivity.class.getName(), menu(R.id.menu_content_drawer).getComponent().getClassName());
        // Adding the section opens no screen and shows a toast instead.
        assertEquals(null, menu(R.id.menu_add_section));
        assertEquals("Section added", ShadowToast.getTextOfLatestToast());
        assertEquals(ComposeActivity.class.getName(), menu(R.id.menu_compose).getComponent().getClassName());
        assertEquals("http://example.com/cart", menu(R.id.menu_view_cart).getDataString());
        assertEquals(TOCActivity.class.getName(), menu(R.id.menu_sections).getComponent().getClassName());
        assertTrue(sharedText(menu(R.id.menu_share_section)).endsWith("section/topnews"));
        menu(R.id.menu_section_settings);
        // Section settings shows a dialog rather than starting an activity.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        menu(R.id.menu_show_contributors);
        assertEquals("Ada Park", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        menu(R.id.menu_update_section);
        waitFor(() -> server.posts("/v1/section/update").size() == 1);
        // The update posts the section's description, "The day's top stories", to the server.
        assertTrue(server.posts("/v1/section/update").get(0).contains("The day's top stories"));
        // The array lets the lambda store the intent. The invite screen may start only after
        // background work, so each check polls again until some intent appears and then keeps it.
        Intent[] invite = {menu(R.id.menu_invite_contributor)};
        waitFor(() -> invite[0] != null || (invite[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertTrue(sharedText(invite[0]).contains("/invite/"));
    }

    /** The ids of the items that a page's cards show and can mark read. */
    static List<String> readableIds(View page) {
        List<String> ids = new ArrayList<String>();
        for (flipboard.gui.item.ContentItem card : all(page, flipboard.gui.item.ContentItem.class)) {
            // Cards that are ContentItem views supply the ids, in tree order.
            ids.add(card.getItem().id);
        }
        return ids;
    }

    @Test
    public void flippingOnMarksTheItemsOfThePageLeftRead() throws Exception {
        openPhotos();
        List<String> first = readableIds(pager.getPage(0));
        // The first page of photos includes the item photos:0.
        assertTrue(first.contains("photos:0"));
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        // Flipping off a page posts its items as read, in the background.
        waitFor(() -> server.posts("/v1/section/read").size() == 1);
        JSONObject read = new JSONObject(server.posts("/v1/section/read").get(0));
        assertEquals("photos", read.getString("id"));
        // The ids in the JSON array are joined and unquoted to match List.toString;
        // ["photos:0","photos:1"] becomes "[photos:0, photos:1]".
        assertEquals(first.toString(), "[" + read.getJSONArray("ids").join(", ").replace("\"", "") + "]");
    }

    @Test
    public void albumAndPageboxCardsShowTheirPicturesAndAct() throws Exception {
        openPhotos();
        // The second album has fewer pictures than any album layout has cells.
        waitFor(() -> all(pager, AlbumItemTablet.class).size() == 2 && find(pager, PageboxGrid.class) != null);
        AlbumItemTablet album = find(pager, AlbumItemTablet.class);
        // The first album shows three pictures, and its button label gives the same count.
        assertEquals(3, album.getImageGrid().getVisibleCount());
        assertEquals("Show 3 items", ((TextView) album.findViewById(R.id.show_items_button)).getText().toString());
        // The album's primary action is a like and its secondary action a share, as the next
        // checks show.
        album.findViewById(R.id.album_primary_action).performClick();
        waitFor(() -> server.posts("/v1/item/like").size() == 1);
        assertTrue(server.posts("/v1/item/like").get(0).contains("photos:0"));
        assertEquals("http://example.com/photos/0", sharedText(click(album.findViewById(R.id.album_secondary_action))));
        // The show-items button opens the author's section.
        assertEquals("author/Ada Park", click(album.findViewById(R.id.show_items_button)).getStringExtra("sid"));
        album.findViewById(R.id.item_content).performClick();
        List<String> ids = List.of(shadowOf(screen).getNextStartedActivityForResult().intent.getStringArrayExtra("extra_item_ids"));
        // The detail screen gets the ids of the album's pictures, photos:0:0 to photos:0:2, among
        // its items.
        assertTrue(ids.containsAll(List.of("photos:0:0", "photos:0:1", "photos:0:2")));
        // The page box's cells show the pictures of their image keys; a tap opens the cell's section.
        View cell = find(pager, PageboxGrid.class).getChildAt(2);
        // pageboxImage is a group whose first child is the picture's ImageView, and the picture
        // loads later.
        ImageView picture = (ImageView) ((ViewGroup) cell.findViewById(R.id.pageboxImage)).getChildAt(0);
        waitFor(() -> picture.getDrawable() != null);
        Intent opened = click(cell);
        // The third cell opens the nytimes section.
        assertEquals("nytimes", opened.getStringExtra("sid"));
        Bundle from = opened.getBundleExtra("extra_content_discovery_from_source");
        // The four fields of the source bundle are joined so that one assertion checks all of
        // them.
        assertEquals("pagebox grid explore photos", from.getString("source") + " " + from.getString("presentationStyle")
                + " " + from.getString("sectionGroupIdentifier") + " " + from.getString("originSectionIdentifier"));
    }

    @Test
    public void anAlbumSecondOnItsPageGivesItsImagesToTheDetailScreenAndItsButtonsClearTheScrubber() throws Exception {
        // Turns the "Storm moves up the coast" image into an album with one picture, storm:0.
        serveSections("{\"type\": \"image\", \"title\": \"Storm moves up the coast\"", "{\"type\": \"album\", \"title\": \"Storm moves up the coast\", "
                + "\"albumItems\": [{\"id\": \"storm:0\", \"type\": \"image\", \"title\": \"Rain bands\", \"image\": {\"url\": \"img/red.png\", \"width\": 640, \"height\": 400}}]");
        openTopNews();
        // The album sits on page 0, after another card.
        AlbumItemTablet album = find(pager.getPage(0), AlbumItemTablet.class);
        album.findViewById(R.id.item_content).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The detail screen opens on the album's first picture and also gets that picture's id in
        // its id list.
        assertEquals("storm:0", opened.getStringExtra("extra_current_item"));
        assertTrue(List.of(opened.getStringArrayExtra("extra_item_ids")).contains("storm:0"));
        // The detail screen opens on the album's first image; its result brings the album's page back.
        DetailTabletActivity detail = Robolectric.buildActivity(DetailTabletActivity.class, opened).setup().get();
        FlipView items = find(detail.getWindow().getDecorView(), FlipView.class);
        assertEquals("Rain bands", ((TextView) items.getPage(items.getCurrentPageIndex()).findViewById(R.id.title)).getText().toString());
        // key targets the section screen, so this moves the section to page 1; the detail screen's
        // result has to bring it back to page 0.
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentPageIndex());
        int[] button = new int[2], scrubber = new int[2];
        album.findViewById(R.id.album_primary_action).getLocationInWindow(button);
        find(screen.getWindow().getDecorView(), SectionScrubber.class).getLocationInWindow(scrubber);
        // Window coordinates are compared, so the bottom of the album's action button must lie at
        // or above the top of the scrubber and the scrubber must not cover it.
        assertTrue(button[1] + album.findViewById(R.id.album_primary_action).getHeight() <= scrubber[1]);
    }

    Intent click(View view) {
        view.performClick();
        // Returns null when the click started no activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theSubsectionPickerAndAnAttributionOpenWhatTheyName() throws Exception {
        openTopNews();
        pager.getPage(0).findViewById(R.id.subsection_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        SubsectionActivity picker = Robolectric.buildActivity(SubsectionActivity.class, pick.intent).setup().get();
        // The picker's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Picking row 0 makes the section screen open the tech section, with "masthead" as its
        // discovery source.
        Intent tech = shadowOf(screen).getNextStartedActivity();
        assertEquals("tech", tech.getStringExtra("sid"));
        assertEquals("masthead", tech.getBundleExtra("extra_content_discovery_from_source").getString("source"));
        // The attribution opens the item's own link.
        assertEquals("http://example.com/topnews/0", click(pager.getPage(0).findViewById(R.id.attribution)).getDataString());
    }

    @Test
    public void anInvitationLinkOpensItsSectionAndAcceptingAddsItToTheUsersSections() throws Exception {
        // The served user has only tech, so topnews is not among the user's sections before the
        // invite is accepted.
        serveWith("user.json", "{\"uid\":\"1\",\"sections\":[{\"remoteId\":\"tech\"}]}");
        follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        // The package manager resolves which activity handles the invite link, and that activity's
        // name becomes the intent's component.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "invite/topnews?token=t0k3n"));
        link.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name));
        screen = Robolectric.buildActivity(SectionTabletActivity.class, link).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        // 7737 is the request code for the invitation prompt, and the result below answers it.
        assertEquals(7737, ask.requestCode);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, ask.intent).setup().get();
        invite.findViewById(R.id.accept_invite).performClick();
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        waitFor(() -> "You can now add to this section".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting adds topnews to the user's sections.
        assertTrue(FlipboardManager.instance.getUser().getSections().contains(FlipboardManager.instance.getUser().findSection("topnews")));
        // The acceptance is also reported as a usage event.
        assertTrue(server.usage().toString().contains("didReceiveContributorInvite"));
        // screen was replaced, so the pager is looked up again in the new window.
        pager = find(screen.getWindow().getDecorView(), SectionFlipView.class);
        waitFor(() -> pager.getPage(0).findViewById(R.id.header_title) != null);
        assertEquals("Top News", ((TextView) pager.getPage(0).findViewById(R.id.header_title)).getText().toString());
    }

    /** The "section" usage events that the server got. */
    List<JSONObject> sectionEvents() throws Exception {
        List<JSONObject> events = new ArrayList<JSONObject>();
        for (String body : server.usage()) {
            // JSONObject throws if a body is not a JSON object, and getString throws if a body has
            // no "event" key.
            JSONObject event = new JSONObject(body);
            if (event.getString("event").equals("section")) {
                events.add(event);
            }
        }
        return events;
    }

    @Test
    public void theSectionsUsageEventIsSentOnceWhenTheScreenCloses() throws Exception {
        openTopNews();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        // Stopping and starting between the two flips must not send an event of its own; after
        // destroy, exactly one is expected.
        controller.pause().stop();
        controller.start().resume();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        screen.finish();
        controller.pause().stop().destroy();
        waitFor(() -> !sectionEvents().isEmpty());
        assertEquals(1, sectionEvents().size());
        JSONObject event = sectionEvents().get(0);
        // The expected event is "viewed" for topnews over rss, with a flipCount of 3 and a
        // maxSectionDepth of 2.
        assertEquals("viewed topnews rss 3 2", event.getString("action") + " " + event.getString("sectionIdentifier")
                + " " + event.getString("service") + " " + event.getInt("flipCount") + " " + event.getInt("maxSectionDepth"));
    }

    @Test
    public void aSectionThatTheUserLacksClosesItsScreen() throws Exception {
        follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        // The user has no section "gone", so setting up the screen for it ends with the activity
        // finishing.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SectionTabletActivity.class).putExtra("sid", "gone");
        assertTrue(Robolectric.buildActivity(SectionTabletActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void aRecreatedScreenGetsItsPagesBackOnThePageThatWasShown() throws Exception {
        openTopNews();
        // Waiting for the ad page makes sure the recreated screen has ad pages to restore as well.
        waitFor(() -> pager.getPage(2) instanceof ContentDrawerAdapter);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        List<String> before = allTitles();
        List<String> shown = titles(pager.getPage(1));
        int count = pager.getPageCount();
        // Recreating destroys the activity and builds a new one from its saved state, so screen
        // and pager must be refreshed.
        screen = controller.recreate().get();
        pager = find(screen.getWindow().getDecorView(), SectionFlipView.class);
        // The pages come back asynchronously, so the test waits for the old page count.
        waitFor(() -> pager.getPageCount() == count);
        assertEquals(1, pager.getCurrentPageIndex());
        assertEquals(shown, titles(pager.getPage(1)));
        assertEquals(View.VISIBLE, pager.getPage(1).getVisibility());
        // Every page holds the same titles in the same order as before the recreation.
        assertEquals(before, allTitles());
        assertEquals("Top News", ((TextView) pager.getPage(0).findViewById(R.id.header_title)).getText().toString());
        assertEquals("Page 2 of " + count, position());
    }

    @Test
    public void turningTheScreenReloadsTheAdPagesAfterThePageShown() throws Exception {
        openTopNews();
        waitFor(() -> pager.getPage(2) instanceof ContentDrawerAdapter);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        int count = pager.getPageCount();
        // The ad server now has another ad for the same page.
        serveWith("ads.json", new String(Files.readAllBytes(new File(data, "ads.json").toPath()), "UTF-8").replace("ad1", "ad2"));
        // "+port" keeps the other qualifiers and switches the orientation to portrait.
        RuntimeEnvironment.setQualifiers("+port");
        // Robolectric leaves the window of an activity made again for a new configuration unshown.
        screen = controller.configurationChange().visible().get();
        pager = find(screen.getWindow().getDecorView(), SectionFlipView.class);
        waitFor(() -> pager.getPage(2) instanceof ContentDrawerAdapter);
        // Exactly one ad page exists after the reload, so the old ad page was replaced, not kept
        // alongside the new one.
        assertEquals(1, all(pager, ContentDrawerAdapter.class).size());
        assertEquals(count, pager.getPageCount());
        // The screen keeps page 1 on show through the turn.
        assertEquals(1, pager.getCurrentPageIndex());
        View ad = find(pager.getPage(2), flipboard.gui.item.AdImageItemTablet.class);
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // The reloaded ad page opens the new ad's link.
        assertEquals("http://example.com/ad2", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
