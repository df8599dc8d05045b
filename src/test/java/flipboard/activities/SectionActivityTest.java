/*
 * Exercises the phone section screen starting from app launch. It opens a section from the
 * table-of-contents grid, reads feed rows, opens items, uses the long-press popover, loads the
 * next page, subscribes, and checks the error and sign-in dialogs. openSection chains launch,
 * table of contents and section, then waits until the feed shows rows. rowTitle and hold address
 * rows by child index, so they match adapter positions only while the list is unscrolled. Some
 * tests call serveWith before launching to replace a server data file, so the user or the section
 * list differs from the default.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.app.R;
import flipboard.gui.grid.DragDropGrid;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The phone section screen, opened from the table of contents as a user does. */
public class SectionActivityTest extends AppTest {

    /** Launches the app and taps the n-th section of the table of contents. */
    SectionActivity openSection(int cell) throws Exception {
        // setup runs create, start and resume so the launch screen can go on to the table of
        // contents.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TOCActivity toc = follow(launch, TOCActivity.class);
        final DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        // Waits for more than cell children so getChildAt(cell) is not null.
        waitFor(() -> grid.getChildCount() > cell);
        grid.getChildAt(cell).performClick();
        final SectionActivity section = follow(toc, SectionActivity.class);
        // The feed fills asynchronously; rows are read only after the first child view exists.
        waitFor(() -> section.feedView.getChildCount() > 0);
        return section;
    }

    static String rowTitle(FeedListView feed, int row) {
        // Reads the visible child, not the adapter position, so row 0 is the first row on screen.
        return ((TextView) feed.getChildAt(row).findViewById(android.R.id.text1)).getText().toString();
    }

    /** Touches and holds a row, as a user does to open its popover. */
    static void hold(FeedListView feed, int row) {
        // Calls the listener directly instead of simulating a touch, with position and id both set
        // to row.
        feed.getOnItemLongClickListener().onItemLongClick(feed, feed.getChildAt(row), row, row);
    }

    /** The text of a file, or of a URL's answer. */
    static String read(String place) throws Exception {
        // A place starting with "http" (which also covers "https") is fetched from that URL;
        // anything else is a file path relative to the working directory. Both are decoded as
        // UTF-8.
        return new String(place.startsWith("http") ? new URL(place).openStream().readAllBytes()
                : Files.readAllBytes(Paths.get(place)), "UTF-8");
    }

    @Test
    public void sectionFromTheTableOfContentsListsItsItemsAndOpensOne() throws Exception {
        SectionActivity section = openSection(0);
        assertEquals("Top News", ((TextView) section.findViewById(R.id.section_title)).getText().toString());
        // The subscribe button stays hidden for a section the user already has.
        assertEquals(View.GONE, section.findViewById(R.id.section_subscribe).getVisibility());
        assertEquals("City council passes budget", rowTitle(section.feedView, 0));
        // The first page holds 20 items.
        assertEquals(20, section.feedView.getCount());

        section.feedView.performItemClick(section.feedView.getChildAt(1), 1, 1);
        Intent detail = shadowOf(section).getNextStartedActivity();
        assertEquals("flipboard.activities.DetailActivity", detail.getComponent().getClassName());
        assertEquals("topnews", detail.getStringExtra("sid"));
        // The current item is named as section id, colon, index, e.g. "topnews:1" for row 1.
        assertEquals("topnews:1", detail.getStringExtra("extra_current_item"));
    }

    @Test
    public void anAlbumRowOpensTheAlbumsImages() throws Exception {
        // The user gets a single section, so cell 0 opens it.
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[{\"remoteId\":\"photos\"}]}");
        SectionActivity photos = openSection(0);
        assertEquals("Harbour at dawn", rowTitle(photos.feedView, 0));
        photos.feedView.performItemClick(photos.feedView.getChildAt(0), 0, 0);
        Intent album = shadowOf(photos).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), album.getComponent().getClassName());
        // An album row opens the detail screen on its image rather than an article.
        assertEquals(server.baseUrl() + "img/red.png", album.getStringExtra("detail_image_url"));
    }

    @Test
    public void scrollingClosesThePopoverAndTheEndLoadsTheNextPage() throws Exception {
        final SectionActivity section = openSection(0);
        hold(section.feedView, 0);
        assertTrue(section.popover.isShowing());
        // Any scroll dismisses the open popover.
        section.feedView.scrollListBy(60);
        assertFalse(section.popover.isShowing());

        // Selecting the last of the 20 rows asks for the next page, which adds 5 items to make 25.
        section.feedView.setSelection(19);
        waitFor(() -> section.feedView.getCount() == 25);
    }

    @Test
    public void sourceSectionOpensAndCanBeSubscribedTo() throws Exception {
        // Points the source section of these items at a section the user does not have, so the
        // popover opens an unsubscribed screen.
        serveWith("sections.json", read("stubs/data/sections.json").replace("\"sourceSection\": \"tech\"", "\"sourceSection\": \"nytimes\""));
        SectionActivity topnews = openSection(0);
        hold(topnews.feedView, 0);
        ((View) topnews.popover.getContentView().findViewById(R.id.section_source_section)).performClick();
        // The source section starts asynchronously, so its intent is awaited before it is
        // followed.
        waitFor(() -> shadowOf(topnews).peekNextStartedActivity() != null);
        final SectionActivity times = follow(topnews, SectionActivity.class);
        waitFor(() -> times.feedView.getChildCount() > 0);
        assertEquals("The Times", ((TextView) times.findViewById(R.id.section_title)).getText().toString());
        // Unsubscribed, so the subscribe button is shown.
        assertEquals(View.VISIBLE, times.findViewById(R.id.section_subscribe).getVisibility());

        times.findViewById(R.id.section_subscribe).performClick();
        // The button hides only after the subscription has gone through.
        waitFor(() -> times.findViewById(R.id.section_subscribe).getVisibility() == View.GONE);
        assertNotNull(times.flipboardManager.getUser().findSection("nytimes"));
        // The server's user record must also list the new section, not only the local user.
        assertTrue(read(server.baseUrl() + "v1/user").contains("\"remoteId\":\"nytimes\""));
    }

    @Test
    public void openAtSourceOpensTheItemThereAndAFailedLookupShowsTheErrorDialog() throws Exception {
        final SectionActivity section = openSection(0);
        hold(section.feedView, 0);
        // "Open in source" starts the detail screen in the item's source section, keeping the item
        // id and passing its permalink.
        section.popover.getContentView().findViewById(R.id.section_open_in_source).performClick();
        waitFor(() -> shadowOf(section).peekNextStartedActivity() != null);
        Intent detail = shadowOf(section).getNextStartedActivity();
        assertEquals("flipboard.activities.DetailActivity", detail.getComponent().getClassName());
        assertEquals("tech", detail.getStringExtra("sid"));
        assertEquals("topnews:0", detail.getStringExtra("extra_current_item"));
        assertEquals("http://example.com/topnews/0", detail.getStringExtra("extra_permalink"));

        // For row 1 the source lookup fails, so the error dialog fragment is shown instead.
        hold(section.feedView, 1);
        section.popover.getContentView().findViewById(R.id.section_source_section).performClick();
        waitFor(() -> section.getSupportFragmentManager().findFragmentByTag("error") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) section.getSupportFragmentManager().findFragmentByTag("error")).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(section.getString(R.string.section_error_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The failed lookup starts no activity.
        assertTrue(shadowOf(section).peekNextStartedActivity() == null);
    }

    @Test
    public void aSectionScreenOpenedToFinishOthersClosesTheFirst() throws Exception {
        SectionActivity first = openSection(0);
        // The extra asks the new section screen to finish the other section screens.
        Intent intent = first.flipboardManager.getUser().findSection("tech").getLaunchIntent(first, null)
                .putExtra("should_finish_other_section_activites", true);
        SectionActivity second = Robolectric.buildActivity(SectionActivity.class, intent).setup().get();
        // The first screen finishes asynchronously once the second has handled the extra.
        waitFor(() -> first.isFinishing());
        assertFalse(second.isFinishing());
        // The extra is taken out of the intent once it has been handled.
        assertFalse(second.getIntent().hasExtra("should_finish_other_section_activites"));
    }

    @Test
    public void aGoogleReaderSectionWithoutAnAccountOffersItsSignIn() throws Exception {
        // A single section of a service that the user has no account for.
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[{\"remoteId\":\"reader\",\"title\":\"Reader\",\"service\":\"googlereader\"}]}");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TOCActivity toc = follow(launch, TOCActivity.class);
        final DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        final SectionActivity section = follow(toc, SectionActivity.class);
        // The prompt is a dialog fragment tagged with the service name.
        waitFor(() -> section.getSupportFragmentManager().findFragmentByTag("googlereader") != null);
        AlertDialog prompt = (AlertDialog) ((DialogFragment) section.getSupportFragmentManager().findFragmentByTag("googlereader")).getDialog();
        // Accepting the prompt opens the sign-in screen for that service.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(section).peekNextStartedActivity() != null);
        Intent signIn = shadowOf(section).getNextStartedActivity();
        assertEquals("flipboard.activities.ServiceLoginActivity", signIn.getComponent().getClassName());
        assertEquals("googlereader", signIn.getStringExtra("service"));
    }
}
