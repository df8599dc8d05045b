/*
 * Drives the share screen under Robolectric from intent to stored item. A user is signed in from
 * member.json, an ACTION_SEND intent opens ShareActivity, a magazine thumbnail is tapped in the
 * pager and a comment is flipped. The test server's magazine items, cross shares and usage events
 * are then checked. Other tests create and edit magazines, page through the welcome dialog while
 * signed out, and check what Back and close do. Asynchronous work is awaited with waitFor, and
 * tests rely on FlipboardManager.instance and the server state that AppTest provides.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import flipboard.AppTest;
import flipboard.app.R;
import flipboard.gui.MagazineThumbView;
import flipboard.gui.grid.DragDropGrid;
import flipboard.model.BinaryItem;
import flipboard.service.FlipboardManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Sharing into a magazine from another app, making and editing magazines, and the welcome pages. */
public class ShareActivityTest extends AppTest {

    /** Serves the signed-in user of member.json and starts the app as its launcher does. */
    TOCActivity signIn() throws Exception {
        // The content of member.json, read as UTF-8, is served as the answer for user.json before
        // the launch, so the app starts with that signed-in user.
        serveWith("user.json", new String(Files.readAllBytes(new File("stubs/data/member.json").toPath()), "UTF-8"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        FlipboardManager manager = FlipboardManager.instance;
        // The launch loads the user and the configuration in the background. Waiting for both the
        // sign-in and magazineCategories means the share screen opened next finds the user's
        // magazines and the category data ready.
        waitFor(() -> manager.getUser().isSignedIn() && manager.getConfig().magazineCategories != null);
        return follow(launch, TOCActivity.class);
    }

    static ShareActivity share(Intent intent) {
        // setup() runs create, start and resume, so the returned activity already has its views
        // and fragments.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    static Intent send(String type) {
        // Callers add either EXTRA_TEXT or EXTRA_STREAM. The MIME type picks how the shared
        // content is read, for example text/plain or image/png.
        return new Intent(Intent.ACTION_SEND).setType(type);
    }

    static ShareFragment shareFragment(ShareActivity activity) {
        // Yields null while no fragment is attached under the tag "share".
        return (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
    }

    /** Waits for the magazine's page and taps it. */
    static void pick(ShareActivity activity, String title) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // A one-element array holds the match, because the lambda can only capture effectively
        // final locals.
        View[] thumb = {null};
        waitFor(() -> {
            // The pager only has children for pages it has laid out, so the scan is repeated on
            // each waitFor retry until the page exists. A later match overwrites an earlier one,
            // and a MagazineThumbView whose tag is not a BinaryItem would throw
            // ClassCastException.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page instanceof MagazineThumbView && title.equals(((BinaryItem) page.getTag()).title)) {
                    thumb[0] = page;
                }
            }
            return thumb[0] != null;
        });
        // performClick returns true only when a click listener ran. isSelected then confirms that
        // the tap marked the page as the target.
        assertTrue(thumb[0].performClick());
        assertTrue(thumb[0].isSelected());
    }

    static void submit(ShareActivity activity, String comment) {
        ((EditText) activity.findViewById(R.id.share_comment)).setText(comment);
        View flip = activity.findViewById(R.id.share_update);
        // The flip button must already be enabled. Calling submit before a magazine is picked
        // therefore fails the test instead of clicking a disabled view.
        assertTrue(flip.isEnabled());
        flip.performClick();
    }

    JSONObject magazine(String remoteId) {
        // A linear search by remoteId over the server's current magazines. It yields null for an
        // unknown id, so callers that chain on the result get a NullPointerException.
        for (JSONObject magazine : server.magazines()) {
            if (magazine.optString("remoteId").equals(remoteId)) {
                return magazine;
            }
        }
        return null;
    }

    JSONObject lastShare(String remoteId) throws Exception {
        // Waits until the magazine holds at least one item and then returns item 0. Each test here
        // shares once per magazine, so that item is the share just made.
        waitFor(() -> magazine(remoteId).getJSONArray("items").length() > 0);
        return magazine(remoteId).getJSONArray("items").getJSONObject(0);
    }

    @Test
    public void linkSharedFromAnotherAppGoesIntoThePickedMagazineWithTheComment() throws Exception {
        signIn();
        // The text has words before the link. The later assertion on "url" shows that only the
        // link is stored as the item's url.
        ShareActivity activity = share(send("text/plain").putExtra(Intent.EXTRA_TEXT, "Read this http://example.com/topnews/0"));
        View preview = activity.findViewById(R.id.share_thumb_empty_view);
        waitFor(() -> preview.getVisibility() == View.VISIBLE);
        // The flip stays disabled until a magazine is picked.
        assertFalse(activity.findViewById(R.id.share_update).isEnabled());
        pick(activity, "Weekend Reads");
        submit(activity, "Worth it");

        JSONObject share = lastShare("auth/mag1");
        assertEquals("http://example.com/topnews/0", share.getString("url"));
        assertEquals("Worth it", share.getString("text"));
        assertTrue(activity.isFinishing());
        // The magazine that was not picked must receive nothing.
        assertEquals(0, magazine("auth/mag2").getJSONArray("items").length());
        // The usage event for the share must name the magazine's title, not only its id.
        waitFor(() -> server.usage().stream().anyMatch(u -> u.contains("\"share\"") && u.contains("Weekend Reads")));
    }

    @Test
    public void picksAnAccountToShareToAsWell() throws Exception {
        signIn();
        ShareActivity activity = share(send("text/plain").putExtra(Intent.EXTRA_TEXT, "http://example.com/x"));
        ViewGroup targets = (ViewGroup) activity.findViewById(R.id.share_thumbs);
        // One target thumbnail is shown. Its content description fills in asynchronously, hence
        // the wait that follows.
        assertEquals(1, targets.getChildCount());
        waitFor(() -> "Ada on Twitter".equals(targets.getChildAt(0).getContentDescription()));
        pick(activity, "Weekend Reads");
        // Tapping the account thumbnail adds the account to this share. The empty comment then
        // shows that a flip needs no text.
        targets.getChildAt(0).performClick();
        submit(activity, "");

        assertEquals("http://example.com/x", lastShare("auth/mag1").getString("url"));
        waitFor(() -> server.crossShares().size() == 1);
        assertEquals("twitter:tw7", server.crossShares().get(0).getString("target"));
        // The chosen target's service id is remembered on the user for later shares.
        assertEquals(List.of("twitter"), FlipboardManager.instance.getUser().getShareTargetIds());
    }

    @Test
    public void sharesTextAndImageFilesButNotFilesOfTheAppItself() throws Exception {
        signIn();
        File dir = Files.createTempDirectory("shared").toFile();
        File notes = new File(dir, "notes.txt");
        // The link sits on the file's second line. The shared file's text is read and its link
        // becomes the item's url in the Recipes magazine (auth/mag2).
        Files.write(notes.toPath(), "My notes\nsee http://example.com/topnews/1\n".getBytes("UTF-8"));
        ShareActivity text = share(send("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(notes)));
        pick(text, "Recipes");
        submit(text, "notes");
        assertEquals("http://example.com/topnews/1", lastShare("auth/mag2").getString("url"));

        File picture = new File(dir, "photo.png");
        Files.copy(new File("stubs/data/img/blue.png").toPath(), picture.toPath());
        ShareActivity image = share(send("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)));
        View preview = image.findViewById(R.id.share_thumb_empty_view);
        waitFor(() -> preview.getVisibility() == View.VISIBLE);
        pick(image, "Weekend Reads");
        submit(image, "");
        String url = lastShare("auth/mag1").getString("url");
        // An image is uploaded first, so its url must start with the server's uploads path and end
        // with the file's own name.
        assertTrue(url, url.startsWith(server.baseUrl() + "uploads/") && url.endsWith("/photo.png"));

        // A file inside the app's own data directory is refused: no share screen work happens, and
        // the share_file_error toast is shown.
        File own = new File(image.getApplicationInfo().dataDir, "secret.txt");
        own.getParentFile().mkdirs();
        Files.write(own.toPath(), "private".getBytes("UTF-8"));
        share(send("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own)));
        assertEquals(image.getString(R.string.share_file_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createsAMagazineWithARequiredTitleAndFlipsIntoIt() throws Exception {
        signIn();
        ShareActivity activity = share(send("text/plain").putExtra(Intent.EXTRA_TEXT, "http://example.com/y"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The member has two magazines, so three pages means one extra page. Index 2, the last of
        // them, is where the create button appears.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2);
        waitFor(() -> activity.findViewById(R.id.share_create_magazine) != null);
        activity.findViewById(R.id.share_create_magazine).performClick();
        waitFor(() -> activity.findViewById(R.id.bS) != null);

        EditText title = (EditText) activity.findViewById(R.id.bS);
        View create = activity.findViewById(R.id.cl);
        // Create stays disabled for an empty title, and also for a title of spaces only.
        assertFalse(create.isEnabled());
        title.setText("  ");
        assertFalse(create.isEnabled());
        title.setText("Trips");
        assertTrue(create.isEnabled());
        // the clear button at the field's right end empties it
        title.layout(0, 0, 400, 60);
        float x = 400 - title.getPaddingRight() - 5;
        // Down and up at the same point at y 30, the middle of the 60-high field, form a tap on
        // the clear button.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 30, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 30, 0));
        assertEquals("", title.getText().toString());
        assertFalse(create.isEnabled());
        title.setText("Trips");
        ((EditText) activity.findViewById(R.id.bR)).setText("Places\nto go");
        // A newline typed into the description is turned into a space.
        assertEquals("Places to go", ((EditText) activity.findViewById(R.id.bR)).getText().toString());
        // Back on the filled form asks first; "No" keeps it.
        back(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        create.performClick();

        // After the create, the screen swaps back to ShareFragment with the new magazine already
        // selected.
        waitFor(() -> activity.currentFragment instanceof ShareFragment && shareFragment(activity).selectedMagazine != null);
        assertEquals("Trips", shareFragment(activity).selectedMagazine.title);
        // The test expects the newly made magazine at index 0 of the server's list, and checks it
        // by title and description.
        JSONObject made = server.magazines().get(0);
        assertEquals("Trips", made.getString("title"));
        assertEquals("Places to go", made.getString("description"));
        waitFor(() -> server.usage().stream().anyMatch(u -> u.contains("magazine-create") && u.contains("Trips")));
        // The share screen alone is drawn; the form opens again from it, and its Cancel returns to it.
        assertEquals(1, drawnScreens(activity));
        ViewPager again = (ViewPager) activity.findViewById(R.id.pager);
        // The new magazine adds a page, so the create page has moved to index 3.
        again.setCurrentItem(3);
        activity.findViewById(R.id.share_create_magazine).performClick();
        waitFor(() -> activity.findViewById(R.id.bS) != null);
        activity.findViewById(R.id.bP).performClick();
        // Both conditions are needed: the form's title field is gone, and the share screen's
        // comment field is back.
        waitFor(() -> activity.findViewById(R.id.bS) == null && activity.findViewById(R.id.share_comment) != null);
        assertEquals(1, drawnScreens(activity));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        pick(activity, "Trips");
        submit(activity, "");
        // The share goes to the magazine made above, found by its server-assigned remoteId.
        assertEquals("http://example.com/y", lastShare(made.getString("remoteId")).getString("url"));
    }

    @Test
    public void aMagazineMadeOnTheFormThatTheShareScreenStartsOnIsSelectedForTheFlip() throws Exception {
        signIn();
        // With create_magazine_object set, the screen opens straight on the create form. Its
        // fields exist right after setup, with no pager navigation.
        ShareActivity activity = share(send("text/plain").putExtra(Intent.EXTRA_TEXT, "http://example.com/w").putExtra("create_magazine_object", true));
        ((EditText) activity.findViewById(R.id.bS)).setText("Trips");
        activity.findViewById(R.id.cl).performClick();

        waitFor(() -> activity.currentFragment instanceof ShareFragment && shareFragment(activity).selectedMagazine != null);
        assertEquals("Trips", shareFragment(activity).selectedMagazine.title);
        submit(activity, "");
        assertEquals("http://example.com/w", lastShare(server.magazines().get(0).getString("remoteId")).getString("url"));
    }

    /** The screens that the share screen's container draws: its child and any left over from a swap. */
    static int drawnScreens(ShareActivity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.main_container);
        // mDisappearingChildren is ViewGroup's list of children that have been removed but are
        // still animating out. It is null when there are none.
        List<?> leaving = ReflectionHelpers.getField(container, "mDisappearingChildren");
        return container.getChildCount() + (leaving == null ? 0 : leaving.size());
    }

    /** Signs in, opens the user's magazine and taps Edit magazine in its Section settings. */
    SectionTabletActivity editOwnMagazine() throws Exception {
        TOCActivity toc = signIn();
        // Waits for the member's two magazines before looking at the grid, whose cells appear
        // asynchronously.
        waitFor(() -> FlipboardManager.instance.getUser().getMagazines().size() == 2);
        DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() == 2);
        // The cell at index 1 opens the user's own magazine, auth/mag1, titled Weekend Reads.
        grid.getChildAt(1).performClick();
        SectionTabletActivity section = follow(toc, SectionTabletActivity.class);
        shadowOf(section).clickMenuItem(R.id.menu_section_settings);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs the work the button posted, so the start of the edit screen
        // is queued before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return section;
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void anEditSavedAfterItsScreenIsGoneStillReachesTheUsersMagazine() throws Exception {
        // The edit screen is built from the intent the section screen queued, and is then driven
        // by its controller so its lifecycle can be ended.
        ActivityController<ShareActivity> edit = Robolectric.buildActivity(ShareActivity.class, shadowOf(editOwnMagazine()).getNextStartedActivity()).setup();
        ((EditText) edit.get().findViewById(R.id.bS)).setText("Long Weekends");
        edit.get().findViewById(R.id.cl).performClick();
        // The screen is destroyed right after the save tap, before the server answers. The waits
        // below show the update still reaches the user's magazine list and section.
        edit.pause().stop().destroy();
        waitFor(() -> "Long Weekends".equals(((BinaryItem) FlipboardManager.instance.getUser().getMagazines().get(0)).title));

        assertEquals("Long Weekends", FlipboardManager.instance.getUser().findSection("auth/mag1").title);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void editsAnOwnMagazineFromItsSectionSettingsAndLeavesIt() throws Exception {
        SectionTabletActivity section = editOwnMagazine();
        ShareActivity activity = follow(section, ShareActivity.class);

        EditText title = (EditText) activity.findViewById(R.id.bS);
        // The form opens filled with the magazine's current title and with its checkbox ticked.
        assertEquals("Weekend Reads", title.getText().toString());
        assertEquals(activity.getString(R.string.aR), ((TextView) activity.findViewById(R.id.aZ)).getText().toString());
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.bQ)).isChecked());
        title.setText("Long Weekends");
        activity.findViewById(R.id.cl).performClick();

        waitFor(activity::isFinishing);
        assertEquals("Long Weekends", magazine("auth/mag1").getString("title"));
        // Only the title was changed, so the description the server holds stays "Long reads".
        assertEquals("Long reads", magazine("auth/mag1").getString("description"));
        Intent result = shadowOf(activity).getResultIntent();
        // The result intent carries the edited magazine as a string under edit_magazine_object.
        assertTrue(result.getStringExtra("edit_magazine_object").contains("Long Weekends"));
        assertEquals("Long Weekends", ((BinaryItem) FlipboardManager.instance.getUser().getMagazines().get(0)).title);

        // Unchecking "Keep in my sections" takes the magazine out of the user's sections.
        shadowOf(section).clickMenuItem(R.id.menu_section_settings);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem(0) toggles the first list item of the settings dialog; the positive button
        // then applies it.
        shadowOf(settings).clickOnItem(0);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FlipboardManager.instance.getUser().findSection("auth/mag1"));
        // The server's copy of the user is read until the section is gone, since the removal
        // reaches the server asynchronously.
        waitFor(() -> !SectionActivityTest.read(server.baseUrl() + "v1/user").contains("auth/mag1"));
    }

    @Test
    public void signedOutUserPagesThroughTheWelcomePages() throws Exception {
        // No sign-in happens here, so the share screen shows the welcome dialog under the tag
        // "light_box".
        ShareActivity activity = share(send("text/plain").putExtra(Intent.EXTRA_TEXT, "http://example.com/z"));
        WelcomeDialog dialog = (WelcomeDialog) activity.getSupportFragmentManager().findFragmentByTag("light_box");
        assertNotNull(dialog);
        View root = dialog.getView();
        TextView next = (TextView) root.findViewById(R.id.lightBoxNextButton);
        TextView text = (TextView) root.findViewById(R.id.lightBoxText);
        assertEquals(activity.getString(R.string.lightbox_flip_body), text.getText().toString());
        assertEquals("...", ((TextView) root.findViewById(R.id.lightBoxDots)).getText().toString());

        next.performClick();
        assertEquals(activity.getString(R.string.lightbox_magazine_body), text.getText().toString());
        View flipper = root.findViewById(R.id.lightBoxFlipper);
        // A drag from x 10 to x 100 moves right and goes back one page, to the first page's text.
        flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
        assertEquals(activity.getString(R.string.lightbox_flip_body), text.getText().toString());

        // From the first page, two more taps go past the remaining pages. The last one starts a
        // ShareActivity with create_magazine_object set.
        next.performClick();
        next.performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(create.getBooleanExtra("create_magazine_object", false));
    }

    /** The welcome page's "Get started" button on the page that shows. */
    static View getStarted(WelcomeDialog dialog) {
        ViewFlipper flipper = (ViewFlipper) dialog.getView().findViewById(R.id.lightBoxFlipper);
        // Each page of the flipper has its own button, so the current page's button is the one
        // looked up.
        return flipper.getCurrentView().findViewById(R.id.lightBoxPageButton);
    }

    /** Waits until a screen has started one of the given class (skipping other starts), and starts it. */
    static <T extends android.app.Activity> T started(Class<T> type) throws Exception {
        Intent[] found = {null};
        waitFor(() -> {
            // Each getNextStartedActivity call removes the intent from the application's queue, so
            // non-matching starts are consumed and dropped. The loop stops on a match or on an
            // empty queue, and waitFor retries until a match arrives.
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent().getClassName().equals(type.getName()) ? next : null;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    @Test
    public void aSignedOutSharerGetsStartedThenMakesAnAccountAndShares() throws Exception {
        ShareActivity activity = share(send("text/plain").putExtra(Intent.EXTRA_TEXT, "http://example.com/z"));
        WelcomeDialog dialog = (WelcomeDialog) activity.getSupportFragmentManager().findFragmentByTag("light_box");
        TextView text = (TextView) dialog.getView().findViewById(R.id.lightBoxText);
        // Get started on the first page moves to the magazine page and also leads to a
        // LaunchActivity start. The launch then starts the account creation screen.
        getStarted(dialog).performClick();
        assertEquals(activity.getString(R.string.lightbox_magazine_body), text.getText().toString());
        follow(activity, LaunchActivity.class);
        CreateAccountActivity signUp = started(CreateAccountActivity.class);

        // On the magazine page, Get started queues two starts in order: a ShareActivity with
        // create_magazine_object, then ContentDrawerActivity.
        getStarted(dialog).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("create_magazine_object", false));
        assertEquals(ContentDrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((EditText) signUp.findViewById(R.id.create_account_name)).setText("Cy New");
        ((EditText) signUp.findViewById(R.id.create_account_email)).setText("cy@example.com");
        ((EditText) signUp.findViewById(R.id.create_account_password)).setText("secret-9");
        signUp.findViewById(R.id.create_account_button).performClick();
        // After the account is made, a new ShareActivity starts with the original shared text and
        // shows the share fragment.
        ShareActivity signedIn = started(ShareActivity.class);
        assertEquals("http://example.com/z", signedIn.getIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(shareFragment(signedIn));
        assertEquals("1003", FlipboardManager.instance.getUser().uid);
    }

    /** Presses Back; returns the question whether to discard what was entered, if it came. */
    static AlertDialog back(ShareActivity activity) {
        activity.onBackPressed();
        // Idling lets the commit of the question's dialog fragment run, so findFragmentByTag can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment question = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("data_loss");
        return question != null ? (AlertDialog) question.getDialog() : null;
    }

    @Test
    public void closeGoesBackToTheAppThatSharedOrElseToTheContentsAndBackAsksBeforeATypedCommentIsLost() throws Exception {
        signIn();
        ShareActivity sent = share(send("text/plain").putExtra(Intent.EXTRA_TEXT, "http://example.com/y"));
        // A screen opened from another app's ACTION_SEND only finishes on close and starts
        // nothing.
        sent.findViewById(R.id.share_close).performClick();
        assertTrue(sent.isFinishing());
        assertNull(shadowOf(sent).getNextStartedActivity());
        ShareActivity untouched = share(send("text/plain").putExtra(Intent.EXTRA_TEXT, "http://example.com/y"));
        // With nothing typed, Back finishes at once without asking.
        assertNull(back(untouched));
        assertTrue(untouched.isFinishing());
        ShareActivity typed = share(send("text/plain").putExtra(Intent.EXTRA_TEXT, "http://example.com/y"));
        ((EditText) typed.findViewById(R.id.share_comment)).setText("Worth it");
        AlertDialog question = back(typed);
        assertFalse(typed.isFinishing());
        // The positive answer discards the typed comment and finishes the screen.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(typed.isFinishing());

        // An intent without an action but with flipboard.extra.reference.link counts as a share
        // from inside the app. Its close opens the table of contents instead of only finishing.
        ShareActivity inApp = share(new Intent().putExtra("flipboard.extra.reference.link", "http://example.com/y"));
        inApp.findViewById(R.id.share_close).performClick();
        assertTrue(inApp.isFinishing());
        assertEquals(TOCActivity.class.getName(), shadowOf(inApp).getNextStartedActivity().getComponent().getClassName());
    }
}
