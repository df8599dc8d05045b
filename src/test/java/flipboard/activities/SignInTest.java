/*
 * Checks the sign-in paths against the test server. Covered are e-mail login through
 * LoginActivity, switching between users, single sign-on through SSOLoginActivity's WebView
 * callback, service and read-later logins, sign-up, and the one-time welcome dialog. Each test
 * begins with launch(), which waits until the user is synced and the facebook section is
 * configured. Tests then fill fields with type(), tap buttons and wait on dialogs, started
 * activities, result codes and FlipboardManager's user. For single sign-on, the test posts the
 * login form itself and hands the redirect's Location to the WebView client, as the page would on
 * navigating.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.app.R;
import flipboard.gui.grid.DragDropGrid;
import flipboard.json.JsonMap;
import flipboard.service.User;
import flipboard.service.FlipboardManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Sign-in, single sign-on, sign-up and read-later accounts, against the sign-in stand-in. */
public class SignInTest extends AppTest {

    /** The table of contents after the launch, with the user synced and the configuration loaded. */
    TOCActivity launch() throws Exception {
        // follow goes from the launch screen to the table of contents it opens.
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        // A one-element array lets the runWhenReady callback report back out of the lambda.
        final boolean[] synced = {false};
        toc.flipboardManager.getUser().runWhenReady(() -> synced[0] = true);
        // Both conditions are needed: the user is ready, and the configuration, which includes the
        // facebook service used by the single sign-on tests, has loaded.
        waitFor(() -> synced[0] && FlipboardManager.instance.getSection("facebook") != null);
        return toc;
    }

    static User user() {
        return FlipboardManager.instance.getUser();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Each section is cast to SearchNavigator and its title is appended with a trailing ';'. For
     * example, sections Top News and Tech give "Top News;Tech;", and an empty list gives "".
     */
    static String texts(List sections) {
        StringBuilder s = new StringBuilder();
        for (Object section : sections) {
            s.append(((flipboard.service.SearchNavigator) section).getTitle()).append(';');
        }
        return s.toString();
    }

    /** Waits for an alert dialog of the given title to be the latest shown (the progress dialog is one too). */
    static AlertDialog alert(String title) throws Exception {
        // The progress dialog is an AlertDialog too, so the title must match as well.
        // String.valueOf turns a missing title into "null", which never matches.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    LoginActivity login(String email, String password) throws Exception {
        // Each call builds a fresh login screen with both fields filled but leaves the button
        // untouched, so tests choose when to submit.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        return login;
    }

    @Test
    public void theAccountPaneLeadsToSignInWhichOpensTheUsersSections() throws Exception {
        TOCActivity toc = launch();
        ContentDrawerActivity.openContentDrawerOnAccount(toc);
        ContentDrawerActivity pane = follow(toc, ContentDrawerActivity.class);
        View signIn = pane.findViewById(R.id.content_drawer_sign_in);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        LoginActivity login = follow(pane, LoginActivity.class);

        // The button stays disabled until both fields have text. An e-mail padded with spaces
        // still counts as filled in.
        assertFalse(login.loginButton.isEnabled());
        type(login, R.id.login_email, " ann@example.com ");
        assertFalse(login.loginButton.isEnabled());
        type(login, R.id.login_password, "paper-one");
        assertTrue(login.loginButton.isEnabled());
        login.loginButton.performClick();
        // The progress dialog shows while the request runs and is dismissed once the next screen
        // has been started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing());
        assertEquals(57, shadowOf(login).getResultCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TOCActivity signedIn = follow(login, TOCActivity.class);
        DragDropGrid grid = (DragDropGrid) signedIn.findViewById(R.id.grid);
        // The signed-in user's three sections appear in the grid asynchronously, with Tech first.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Tech", LaunchActivityTest.cellText(grid, 0, R.id.title));
        assertEquals("1001", user().uid);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheWebsite() throws Exception {
        launch();
        LoginActivity login = login("ann@example.com", "wrong");
        login.loginButton.performClick();
        AlertDialog failed = alert(login.getString(R.string.loginFailedTitle));
        // The dialog shows the server's own error text, not a fixed string.
        assertEquals("The e-mail address or password is not right.", shadowOf(failed).getMessage().toString());
        assertEquals(login.getString(R.string.loginFailedTitle), shadowOf(failed).getTitle().toString());
        // The neutral button opens the account help page of the server in a browser intent, and
        // the login screen stays open.
        failed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(server.baseUrl() + "account/help", web.getDataString());
        assertFalse(user().isSignedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void cancellingTheProgressDialogCancelsTheRequest() throws Exception {
        launch();
        LoginActivity login = login("ann@example.com", "paper-one");
        // The click and the cancel happen while this thread holds the server's monitor. Any server
        // code synchronized on the same object waits until the cancel is done.
        synchronized (server) {
            login.loginButton.performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            progress.cancel();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(progress.isShowing());
            assertFalse(FlipboardManager.instance.isLoginInProgress());
        }
        // Once released, the server does complete the login, as the uid 1001 shows. The client
        // must still drop the answer: it stays signed out and starts no screen.
        waitFor(() -> "1001".equals(FlipboardManager.instance.getFlap().request("v1/user", null).getString("uid")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(user().isSignedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The cancel is reported as a usage event.
        waitFor(() -> server.usage().toString().contains("FlipLogin Cancelled"));
    }

    @Test
    public void switchingFromAnotherSignedInUserIsConfirmedFirst() throws Exception {
        launch();
        // A first sign-in as uid 1002 makes the next login a switch between users.
        login("bo@example.com", "paper-two").loginButton.performClick();
        waitFor(() -> "1002".equals(user().uid));
        LoginActivity login = login("ann@example.com", "paper-one");
        login.loginButton.performClick();
        AlertDialog ask = alert(login.getString(R.string.switcharooTitle));
        assertTrue(ask.isShowing());
        assertEquals(login.getString(R.string.switcharooTitle), shadowOf(ask).getTitle().toString());
        // Until the switch is confirmed, the earlier user stays signed in.
        assertEquals("1002", user().uid);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("1001", user().uid);
    }

    /** The callback URL that the stand-in's single-sign-on page sends after the form is posted. */
    String postSsoForm(String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "v1/flipboard/loginWithSSO?service=facebook").openConnection();
        // Redirects are turned off so the 302's Location header can be read rather than followed.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=" + email + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    SSOLoginActivity sso() throws Exception {
        SSOLoginActivity sso = Robolectric.buildActivity(SSOLoginActivity.class).setup().get();
        // Right after setup the activity waits for the callback, and its WebView has loaded the
        // login page for service facebook with uid 0.
        assertTrue(sso.loginPending);
        WebView web = (WebView) sso.findViewById(R.id.web_view);
        assertEquals(server.baseUrl() + "v1/flipboard/loginWithSSO?uid=0&service=facebook", shadowOf(web).getLastLoadedUrl());
        return sso;
    }

    static boolean feed(SSOLoginActivity sso, String url) {
        WebView web = (WebView) sso.findViewById(R.id.web_view);
        // Calls the WebView client's shouldOverrideUrlLoading directly, as the WebView would when
        // the page navigates. True means the activity handled the URL itself.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void theSingleSignOnCallbackCompletesTheSignIn() throws Exception {
        launch();
        SSOLoginActivity sso = sso();
        // The callback URL is taken over by the activity rather than loaded, and it leads to the
        // table of contents.
        assertTrue(feed(sso, postSsoForm("ann.social@example.com", "social-one")));
        waitFor(() -> shadowOf(sso).peekNextStartedActivity() != null);
        assertEquals(TOCActivity.class.getName(), shadowOf(sso).getNextStartedActivity().getComponent().getClassName());
        assertEquals(57, shadowOf(sso).getResultCode());
        assertTrue(sso.isFinishing());
        assertEquals("1002", user().uid);
        assertEquals("Top News;", texts(user().getSections()));
    }

    /** The message of the error dialog that the callback URL of the form's answer brings up. */
    String ssoError(SSOLoginActivity sso, String email, String password) throws Exception {
        feed(sso, postSsoForm(email, password));
        // Idling shows the error dialog fragment. A missing "error" fragment would make the lookup
        // below throw NullPointerException.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment error = (DialogFragment) sso.getSupportFragmentManager().findFragmentByTag("error");
        return shadowOf((AlertDialog) error.getDialog()).getMessage().toString();
    }

    @Test
    public void singleSignOnErrorsShowTheirMessageOrClose() throws Exception {
        launch();
        SSOLoginActivity sso = sso();
        // The login page's own URL is not taken over, so the WebView loads it normally.
        assertFalse(feed(sso, server.baseUrl() + "v1/flipboard/loginWithSSO?service=facebook"));
        assertEquals(sso.getString(R.string.sso_login_error_1102), ssoError(sso, "ann.social@example.com", "wrong"));
        assertFalse(sso.isFinishing());
        ((AlertDialog) ((DialogFragment) sso.getSupportFragmentManager().findFragmentByTag("error")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(sso.isFinishing());
        // A new screen is used because the one above is finishing.
        assertEquals("Enter your e-mail address.", ssoError(sso(), "", "x"));

        SSOLoginActivity linked = sso();
        feed(linked, postSsoForm("linked@example.com", "social-two"));
        // Here the callback for this e-mail ends the screen without signing anyone in.
        assertTrue(linked.isFinishing());
        assertFalse(user().isSignedIn());

        SSOLoginActivity cancelled = sso();
        ((DialogFragment) cancelled.getSupportFragmentManager().findFragmentByTag("loading")).getDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void aSingleSignOnThatTheServerRefusesToFinishShowsWhyInsteadOfLoading() throws Exception {
        launch();
        SSOLoginActivity sso = sso();
        // A callback that claims success but has no sign-on to finish on the server side.
        assertTrue(feed(sso, "flipboard://yoyo?json=" + java.net.URLEncoder.encode("{\"success\":true}", "UTF-8")));
        sso.getSupportFragmentManager().executePendingTransactions();
        // The loading dialog shows first and is then replaced by the error, whose message comes
        // from the server.
        assertNotNull(sso.getSupportFragmentManager().findFragmentByTag("loading"));
        waitFor(() -> sso.getSupportFragmentManager().findFragmentByTag("error") != null);
        assertNull(sso.getSupportFragmentManager().findFragmentByTag("loading"));
        DialogFragment error = (DialogFragment) sso.getSupportFragmentManager().findFragmentByTag("error");
        assertEquals("No single sign-on to finish.", shadowOf((AlertDialog) error.getDialog()).getMessage().toString());
        assertFalse(user().isSignedIn());
    }

    @Test
    public void aServiceSignInFromItsSectionOpensThatSection() throws Exception {
        // The user is served signed out with one googlereader section, so opening it asks to sign
        // in to that service.
        serveWith("user.json", "{\"uid\":\"0\",\"sections\":[{\"remoteId\":\"reader\",\"title\":\"Reader\",\"service\":\"googlereader\"}]}");
        TOCActivity toc = launch();
        DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        SectionActivity section = follow(toc, SectionActivity.class);
        waitFor(() -> section.getSupportFragmentManager().findFragmentByTag("googlereader") != null);
        ((AlertDialog) ((DialogFragment) section.getSupportFragmentManager().findFragmentByTag("googlereader")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(section).peekNextStartedActivity() != null);
        ServiceLoginActivity serviceLogin = follow(section, ServiceLoginActivity.class);
        type(serviceLogin, R.id.service_login_username, "gina");
        type(serviceLogin, R.id.service_login_password, "reader-one");
        serviceLogin.findViewById(R.id.service_login_button).performClick();
        waitFor(serviceLogin::isFinishing);
        Intent opened = shadowOf(serviceLogin).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), opened.getComponent().getClassName());
        // After the service login, the section it came from is opened by its sid.
        assertEquals("reader", opened.getStringExtra("sid"));
        assertEquals("gina", user().getAccount("googlereader").getUsername());
    }

    @Test
    @Config(qualifiers = "sw600dp-port")
    public void onATabletTheSingleSignOnPageIsADialogOfTheConfiguredSize() throws Exception {
        launch();
        SSOLoginActivity sso = sso();
        // The decor view's first child is the activity's content root, sized to the dialog.
        View root = ((ViewGroup) sso.getWindow().getDecorView()).getChildAt(0);
        float density = sso.getResources().getDisplayMetrics().density;
        // Sizes are 400 and 500 density-independent pixels turned into pixels and truncated; with
        // density 2, for example, they are 800 and 1000.
        assertEquals((int) (400 * density), root.getLayoutParams().width);
        assertEquals((int) (500 * density), root.getLayoutParams().height);
    }

    static String row(ListView list, int position, int id) {
        // Asks the adapter for a fresh row view, with no view to reuse, and reads one of its text
        // fields.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aReadLaterServiceIsSignedInAndThenOut() throws Exception {
        launch();
        ReadLaterActivity readLater = Robolectric.buildActivity(ReadLaterActivity.class).setup().get();
        ListView list = (ListView) readLater.findViewById(R.id.read_later_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Later Reader", row(list, 0, R.id.read_later_service_title));
        // Tapping a signed-out service remembers its id while the login screen is open.
        list.performItemClick(null, 0, 0);
        assertEquals("laterreader", readLater.pendingServiceId);
        ServiceLoginActivity serviceLogin = follow(readLater, ServiceLoginActivity.class);
        assertEquals("Later Reader", ((TextView) serviceLogin.findViewById(R.id.service_login_title)).getText().toString());
        type(serviceLogin, R.id.service_login_username, "reader");
        type(serviceLogin, R.id.service_login_password, "wrong");
        serviceLogin.findViewById(R.id.service_login_button).performClick();
        // A wrong password shows the error view and keeps the login screen open.
        waitFor(() -> serviceLogin.findViewById(R.id.service_login_error).getVisibility() == View.VISIBLE);
        type(serviceLogin, R.id.service_login_password, "later-one");
        serviceLogin.findViewById(R.id.service_login_button).performClick();
        waitFor(serviceLogin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(serviceLogin).getResultCode());
        // receiveResult hands the login's result back to the read-later screen, which clears the
        // pending id and refreshes its rows.
        shadowOf(readLater).receiveResult(new Intent(readLater, ServiceLoginActivity.class), Activity.RESULT_OK, null);
        assertNull(readLater.pendingServiceId);
        View linked = list.getAdapter().getView(0, null, list);
        assertEquals("reader", ((TextView) linked.findViewById(R.id.read_later_service_username)).getText().toString());
        assertEquals(View.VISIBLE, linked.findViewById(R.id.read_later_service_check).getVisibility());

        // Tapping a signed-in service opens the sign-out screen, which asks for confirmation.
        list.performItemClick(null, 0, 0);
        ReadLaterSignOutActivity signOut = follow(readLater, ReadLaterSignOutActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(signOut.isFinishing());
        assertEquals(10, shadowOf(signOut).getResultCode());
        assertNull(user().getAccount("laterreader"));
        // The account is also removed on the server, which is read back until it no longer lists
        // it.
        waitFor(() -> !FlipboardManager.instance.getFlap().request("v1/user", null).toString().contains("laterreader"));
    }

    @Test
    public void signUpMakesAnAccountWithTheUsersSections() throws Exception {
        launch();
        CreateAccountActivity signUp = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        type(signUp, R.id.create_account_name, "Cy New");
        type(signUp, R.id.create_account_email, "ann@example.com");
        type(signUp, R.id.create_account_password, "secret-9");
        signUp.findViewById(R.id.create_account_button).performClick();
        TextView error = (TextView) signUp.findViewById(R.id.create_account_error);
        // The error appears asynchronously, so its text length is polled.
        waitFor(() -> error.length() > 0);
        assertEquals("An account with this e-mail address exists already.", error.getText().toString());

        type(signUp, R.id.create_account_email, "cy@example.com");
        signUp.findViewById(R.id.create_account_button).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertTrue(signUp.isFinishing());
        // The second attempt creates the account on the server and signs the new user in with the
        // default sections.
        assertNotNull(server.signIn.account("cy@example.com"));
        assertEquals("1003", user().uid);
        assertEquals("Top News;Tech;", texts(user().getSections()));
        // The server's copy of the user agrees with the client after sign-up.
        JsonMap again = FlipboardManager.instance.getFlap().request("v1/user", null);
        assertEquals("1003", again.getString("uid"));
    }

    @Test
    public void aSignedOutUserIsWelcomedOnceOnASectionScreen() throws Exception {
        launch();
        Intent open = new Intent(FlipboardManager.instance.context, SectionActivity.class).putExtra("sid", "tech");
        SectionActivity first = Robolectric.buildActivity(SectionActivity.class, open).setup().get();
        waitFor(() -> first.getSupportFragmentManager().findFragmentByTag("light_box") != null);
        // A second section screen opened with the same intent shows no welcome, so the welcome
        // appears once.
        SectionActivity second = Robolectric.buildActivity(SectionActivity.class, open).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("light_box"));
    }
}
