/*
 * Drives the web login page while the activity has a login pending. It shows a loading dialog for
 * page loads and reports each page start to the network monitor. It also reads the login result
 * from a callback URL whose query carries URL-encoded JSON. A successful result completes the
 * login with the container's root. Failures are logged to analytics and then either finish the
 * screen or show an error dialog.
 */
package flipboard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import flipboard.app.R;
import flipboard.io.Analytics;
import flipboard.io.NetworkMonitor;
import flipboard.json.JsonMap;
import flipboard.json.JsonParser;
import flipboard.json.Serializer;
import flipboard.model.Section;
import flipboard.model.SectionContainer;
import flipboard.util.UrlUtil;

import java.io.IOException;

final class SSOWebViewClient extends WebViewClient {

    final SSOLoginActivity activity;
    final Section item;

    SSOWebViewClient(final SSOLoginActivity activity, final Section item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // every load is consumed unless a login is pending and the url is an ordinary page
        boolean handled = true;
        if (activity.loginPending) {
            // Shown for every load but a store link while a login is pending; onPageFinished
            // dismisses it, or the login's result closes the screen or shows its error.
            if (!url.startsWith("market:")) {
                activity.showLoadingDialog();
            }
            if (url.startsWith("flipboard://yoyo?json=")) {
                try {
                    // Skipping 22 characters drops exactly the callback prefix, so only the
                    // encoded JSON is decoded and parsed.
                    JsonParser parser = new JsonParser(UrlUtil.decode(url.substring(22)));
                    SectionContainer cont = Serializer.fromJson(parser.parse(), SectionContainer.class);
                    // Code 1103 takes its own path, which logs the failure and finishes the
                    // screen; every other failure goes to onErrorGeneric.
                    if (cont.success) {
                        activity.completeLogin(cont.getRoot());
                    } else if (cont.errorCode == 1103) {
                        onErrorDuplicateFacebook(cont);
                    } else {
                        String error;
                        // A server message wins over the code. Without one, code 1102 gets its own
                        // string and any other code gets the generic string.
                        if (cont.errorMessage != null) {
                            error = cont.errorMessage.toString();
                        } else if (cont.errorCode == 1102) {
                            error = activity.getResources().getString(R.string.sso_login_error_1102);
                        } else {
                            error = activity.getResources().getString(R.string.sso_login_error_generic);
                        }
                        onErrorGeneric(error);
                    }
                } catch (IOException e) {
                    // A result that can't be read is logged and shown as the generic error.
                    SSOLoginActivity.LOG.error(e);
                    onErrorGeneric(activity.getResources().getString(R.string.sso_login_error_generic));
                }
            } else if (url.startsWith("market:")) {
                // Store links are handed to the system as a view intent instead of loading in the
                // web view, and no loading dialog was shown for them.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);
            } else {
                // Ordinary pages return false so the web view loads them itself.
                handled = false;
            }
        }

        return handled;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (activity.loginPending) {
            NetworkMonitor.instance.reportPageStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Closes the loading dialog shown during URL handling once any page finishes.
        if (activity.loginPending) {
            activity.dismissDialog("loading");
        }
    }

    /**
     * Logs the whole result container as the error value and finishes the activity without showing
     * a dialog.
     */
    private void onErrorDuplicateFacebook(SectionContainer result) {
        JsonMap values = new JsonMap();
        values.put("service", "facebook");
        values.put("errorMsg", result);

        Analytics.track("FlipSSOLogin Failed", values);

        activity.finish();
    }

    /**
     * Shows the dialog first, then logs the same message under the same failure event name that
     * the other path uses.
     */
    private void onErrorGeneric(String errorMessage) {
        activity.showErrorDialog(errorMessage);

        JsonMap values = new JsonMap();
        values.put("service", "facebook");
        values.put("errorMsg", errorMessage);

        Analytics.track("FlipSSOLogin Failed", values);
    }
}
