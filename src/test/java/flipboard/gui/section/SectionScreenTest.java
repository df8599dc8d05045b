package flipboard.gui.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.activities.ComposeActivity;
import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.DetailTabletActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.flip.FlipView;
import flipboard.gui.grid.DragDropGrid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The section screen of a tablet, opened from the table of contents against the stand-in server. */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SectionScreenTest extends AppTest {
    SectionTabletActivity screen;
    SectionFlipView pager;

    /** Opens the table of contents' first section (Top News, 25 items) and waits for its pages. */
    void openTopNews() throws Exception {
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        final DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        screen = follow(toc, SectionTabletActivity.class);
        waitFor(() -> (pager = find(screen.getWindow().getDecorView(), SectionFlipView.class)) != null
                && pager.getPageCount() > 3 && !(pager.getPage(0) instanceof ViewClickListener));
    }

    static <T> T find(View view, Class<T> type) {
        List<T> all = new ArrayList<T>();
        collect(view, type, all);
        return all.isEmpty() ? null : all.get(0);
    }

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

    static List<String> titles(View page) {
        List<FLStaticTextView> views = new ArrayList<FLStaticTextView>();
        collect(page, FLStaticTextView.class, views);
        List<String> titles = new ArrayList<String>();
        for (FLStaticTextView view : views) {
            titles.add(view.getText());
        }
        return titles;
    }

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
        assertEquals(View.INVISIBLE, pager.getPage(1).getVisibility());
        assertEquals("Page 1 of " + pager.getPageCount(), position());
    }

    /** All item titles of the pages, in page order. */
    List<String> allTitles() {
        List<String> all = new ArrayList<String>();
        for (int i = 0; i < pager.getPageCount(); i++) {
            all.addAll(titles(pager.getPage(i)));
        }
        return all;
    }

    void key(int code) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void volumeKeysAndScrubberLabelsMoveBetweenPagesWhichAreAddedUntilEveryItemIsPlaced() throws Exception {
        openTopNews();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(1, pager.getCurrentPageIndex());
        assertEquals("Page 2 of " + pager.getPageCount(), position());
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(0, pager.getCurrentPageIndex());
        // Flipping to the last page lays out more pages, then fetches the section's second page of items.
        waitFor(() -> {
            screen.findViewById(R.id.scrubber_right).performClick();
            return allTitles().size() == 25;
        });
        assertEquals(25, new java.util.HashSet<String>(allTitles()).size());
        assertTrue(allTitles().contains("Night market returns"));
        screen.findViewById(R.id.scrubber_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentPageIndex());
        assertEquals("Page 1 of " + pager.getPageCount(), position());
    }

    @Test
    public void tappingACardOpensTheItemAndComingBackLandsOnItsPage() throws Exception {
        openTopNews();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        View card = pager.getPage(1).findViewById(R.id.item_content);
        String title = titles(pager.getPage(1)).get(0);
        card.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(20034, opened.requestCode);
        DetailTabletActivity detail = Robolectric.buildActivity(DetailTabletActivity.class, opened.intent).setup().get();
        FlipView items = find(detail.getWindow().getDecorView(), FlipView.class);
        assertEquals(title, ((TextView) items.getPage(items.getCurrentPageIndex()).findViewById(R.id.title)).getText().toString());
        key(KeyEvent.KEYCODE_VOLUME_UP);
        detail.finish();
        shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentPageIndex());
        assertEquals(View.VISIBLE, pager.getPage(1).getVisibility());
    }

    @Test
    public void tappingACardWhileOfflineShowsTheNoNetworkMessage() throws Exception {
        openTopNews();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pager.getPage(0).findViewById(R.id.item_content).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anAdPageShowsAndItsHotspotOpensTheAdsLink() throws Exception {
        openTopNews();
        waitFor(() -> pager.getPage(2) instanceof ContentDrawerAdapter);
        View ad = find(pager.getPage(2), flipboard.gui.item.AdImageItemTablet.class);
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/ad1", opened.getDataString());
        waitFor(() -> server.posts("/v1/ads/click").size() == 1);
        assertTrue(server.posts("/v1/ads/click").get(0).contains("ad1"));
    }

    @Test
    public void aSectionWhoseFetchFailsShowsTheLoadingPageThenItsError() throws Exception {
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[{\"remoteId\":\"gone\",\"title\":\"Gone\"}]}");
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        final DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        screen = follow(toc, SectionTabletActivity.class);
        pager = find(screen.getWindow().getDecorView(), SectionFlipView.class);
        assertTrue(pager.getPage(0) instanceof ViewClickListener);
        final TextView message = (TextView) pager.getPage(0).findViewById(R.id.loading_message);
        waitFor(() -> message.getText().toString().startsWith("This section could not be loaded: no such section: gone"));
    }

    static View button(View bar, String text) {
        for (android.widget.Button b : all(bar, android.widget.Button.class)) {
            if (b.getText().toString().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(view, type, found);
        return found;
    }

    static String sharedText(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theAvatarPopoverLikesSharesAndOpensTheAuthorsSection() throws Exception {
        openTopNews();
        pager.getPage(0).findViewById(R.id.footerAvatar).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("Ada Park", ((TextView) content.findViewById(R.id.popoverTitle)).getText().toString());
        button(content, "Like").performClick();
        waitFor(() -> server.posts("/v1/item/like").size() == 1);
        assertTrue(server.posts("/v1/item/like").get(0).contains("topnews:0"));
        button(content, "Share").performClick();
        assertEquals("http://example.com/topnews/0", sharedText(shadowOf(screen).getNextStartedActivity()));
        button(content, "Author").performClick();
        assertTrue(!popup.isShowing());
        final SectionTabletActivity author = follow(screen, SectionTabletActivity.class);
        waitFor(() -> {
            SectionFlipView authorPager = find(author.getWindow().getDecorView(), SectionFlipView.class);
            return authorPager != null && authorPager.getPage(0).findViewById(R.id.header_title) != null;
        });
        SectionFlipView authorPager = find(author.getWindow().getDecorView(), SectionFlipView.class);
        assertEquals("Ada Park", ((TextView) authorPager.getPage(0).findViewById(R.id.header_title)).getText().toString());
    }

    Intent menu(int id) {
        shadowOf(screen).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachSectionMenuEntryDoesItsJob() throws Exception {
        openTopNews();
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(null, menu(R.id.menu_go_to_start));
        assertEquals(0, pager.getCurrentPageIndex());
        Intent search = menu(R.id.menu_search);
        assertEquals("topnews", search.getStringExtra("extra_origin_section_id"));
        assertEquals(ContentDrawerActivity.class.getName(), menu(R.id.menu_content_drawer).getComponent().getClassName());
        assertEquals(null, menu(R.id.menu_add_section));
        assertEquals("Section added", ShadowToast.getTextOfLatestToast());
        assertEquals(ComposeActivity.class.getName(), menu(R.id.menu_compose).getComponent().getClassName());
        assertEquals("http://example.com/cart", menu(R.id.menu_view_cart).getDataString());
        assertEquals(TOCActivity.class.getName(), menu(R.id.menu_sections).getComponent().getClassName());
        assertTrue(sharedText(menu(R.id.menu_share_section)).endsWith("section/topnews"));
        menu(R.id.menu_section_settings);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        menu(R.id.menu_show_contributors);
        assertEquals("Ada Park", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        menu(R.id.menu_update_section);
        waitFor(() -> server.posts("/v1/section/update").size() == 1);
        assertTrue(server.posts("/v1/section/update").get(0).contains("The day's top stories"));
        Intent[] invite = {menu(R.id.menu_invite_contributor)};
        waitFor(() -> invite[0] != null || (invite[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertTrue(sharedText(invite[0]).contains("/invite/"));
    }
}
