package flipboard.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import flipboard.app.R;
import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.ProgressDialogFragment;
import flipboard.model.Section;
import flipboard.model.SectionContainer;
import flipboard.service.User;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLogger2;

/**
 * Displays the configured login web page
 */
public class SSOLoginActivity extends FlipboardActivity {
    public static FlipLogger2 LOG = FlipLogger2.getLogger("servicelogin");

    private Section serviceConfig;
    private final String serviceName = "facebook";
    /** Set while the login page is loading, so the web client handles the callback URL. */
    boolean loginPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        // The service is fixed to "facebook". Without a config for it the activity logs and
        // finishes before any layout is set.
        String serviceId = String.valueOf("facebook");
        serviceConfig = flipboardManager.getSection(serviceId);
        if (serviceConfig == null) {
            FlipLogger2.mainLogger.error("No service config in LoginActvity for service=%s",
                    serviceId);
            finish();
            return;
        }

        Section service = serviceConfig;

        /** Phones show the page full screen, tablets show it in a sized dialog */
        if (!FlipboardApplication.instance.isTablet()) {
            setContentView(R.layout.sso_login);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setContentView(R.layout.sso_login_dialog);
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            updateDialogSize();
        }

        User account = flipboardManager.getUser();

        String loginUrl = FlipboardManager.instance.buildUrl("/v1/flipboard/loginWithSSO", account,
                "service", serviceName);

        /** Load the sign in page in a web view */
        WebView webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // Password saving, the page cache and every stored cookie are turned off or cleared, so no
        // earlier session or credential carries into the login page.
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

        // The sync manager is created before the cookie manager is used.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();

        webView.setWebViewClient(new SSOWebViewClient(this, service));

        loginPending = true;
        webView.loadUrl(loginUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog shows once the screen is in front, until the page has loaded.
        if (loginPending && ((WebView) findViewById(R.id.web_view)).getProgress() < 100) {
            showLoadingDialog();
        }
    }

    @Override
    protected final void applyExitAnimation() {
        overridePendingTransition(0, R.anim.sso_exit);
    }

    private void updateDialogSize() {
        final Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Section service = serviceConfig;
        // Sizing applies only when a width or height is configured; otherwise the layout keeps
        // wrap size.
        if ((service.portraitWidth > 0) || (service.portraitHeight > 0) || (service.landscapeWidth > 0) || (service.landscapeHeight > 0)) {
            int w, h;
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                w = service.portraitWidth;
                h = service.portraitHeight;
            } else {
                w = service.landscapeWidth;
                h = service.landscapeHeight;
            }

            ViewGroup dc = (ViewGroup)getWindow().getDecorView();
            View rootView = dc.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // A value of 0 means wrap content. Any other value is in dp, so 400 dp at density 2.0
            // becomes 800 px.
            if (w == 0) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width =
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, dm);
            }
            if (h == 0) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height =
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, dm);
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog's size depends on orientation, so it is worked out again after each change.
        if (FlipboardApplication.instance.isTablet()) {
            updateDialogSize();
        }
    }

    /**
     * Show a loading dialog, ignoring if it's already showing
     */
    final void showLoadingDialog() {
        FlipboardManager.instance.checkMainThread("SSOLoginActivity:showLoadingDialog");
        // The "loading" tag prevents a second loading dialog, and nothing is shown while the
        // activity is inactive.
        if (this.isActive && getSupportFragmentManager().findFragmentByTag("loading") == null) {
            final ProgressDialogFragment dialog = new ProgressDialogFragment();
            dialog.setMessage(R.string.loading);
            dialog.setDialogListener(new SSOLoginCancelCallback(this));
            dialog.show(getSupportFragmentManager(), "loading");
        }
    }

    /**
     * Dismiss a dialog, ignoring if it's not visible
     */
    final void dismissDialog(final String name) {
        FlipboardManager.instance.checkMainThread("SSOLoginActivity:dismissDialog");
        final DialogFragment dialog = (DialogFragment)getSupportFragmentManager().findFragmentByTag(name);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Display an error to the user with an OK button
     */
    final void showErrorDialog(final String reason) {
        FlipboardManager.instance.checkMainThread("SSOLoginActivity:showErrorDialog");
        // Any earlier error dialog is dismissed first, so at most one is shown.
        dismissDialog("error");
        final AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(R.string.error_title);
        dialog.setMessage(reason);
        dialog.setPositiveButton(R.string.ok);
        dialog.setDialogListener(new SSOLoginDismissCallback(this));
        dialog.show(getSupportFragmentManager(), "error");
    }

    /**
     * Completes the login by setting the activity result and handing the result to the manager
     */
    protected final void completeLogin(final SectionContainer container) {
        // The result is set before the manager finishes the login, so it is already RESULT_OK when
        // the callback runs.
        setResult(RESULT_OK);
        FlipboardManager.instance.finishSSOLogin(container, new SSOLoginSuccessCallback(this));
    }
}
