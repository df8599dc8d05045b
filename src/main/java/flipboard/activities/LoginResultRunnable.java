/*
 * Reacts to one login outcome for the login screen, reaching the activity, its progress dialog and
 * the saved credentials through callback.parent. On success it saves the user and replaces the
 * login screen with TOCActivity, and on failure it shows an error dialog. On SWITCHAROO it retries
 * at once or asks first, and on a cancel it only cleans up. Each branch sends a FlipLogin
 * analytics event, and the dialog buttons it creates read the service and activity back through
 * this object.
 */
package flipboard.activities;

import flipboard.app.R;
import android.app.AlertDialog;
import android.content.Intent;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.io.Analytics;
import flipboard.json.JsonMap;
import flipboard.service.FlipboardManager;
import flipboard.service.LoginResult;

final class LoginResultRunnable implements Runnable {
    /**
     * The message passed to LoginCallback.onUpdate; a String for FAILED, and possibly null for
     * SWITCHAROO.
     */
    final Object data;
    final LoginCallback callback;
    final LoginResult result;
    final FlipboardManager service;

    LoginResultRunnable(LoginCallback callback, LoginResult result, FlipboardManager service, Object message) {
        this.callback = callback;
        this.result = result;
        this.service = service;
        this.data = message;
    }

    public void run() {
        switch (result) {
            case SUCCEEDED:
                service.saveUser(service.getUser());
                callback.parent.activity.setResult(57);
                callback.parent.activity.finish();
                Intent intent = new Intent(callback.parent.activity, TOCActivity.class);
                // With CLEAR_TOP, if TOCActivity is already in the task, the activities above it
                // are closed instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Plus builds open TOCActivity with the extra page set to 1; other builds send no
                // page extra.
                if (FlipboardApplication.instance.isPlus()) {
                    intent.putExtra("page", 1);
                }
                callback.parent.activity.startActivity(intent);
                callback.parent.activity.dismissDialog(callback.parent.progressDialog);
                Analytics.track("FlipLogin Succeeded", "service", "flipboard");
                break;

            case FAILED:
                // On failure, data is the message shown in the dialog and sent to analytics.
                String msg = (String) data;
                callback.parent.activity.dismissDialog(callback.parent.progressDialog);
                AlertDialog.Builder error = new AlertDialogBuilder(callback.parent.activity).setTitle(
                        callback.parent.activity.getString(R.string.loginFailedTitle)).setPositiveButton(R.string.ok, null);
                String url = service.getFlipboardService().website;
                // The Visit website button is added only when the service defines a website.
                if (url != null) {
                    error.setNeutralButton(R.string.visitWebsite, new OpenLinkListener(this, url));
                }
                error.setMessage(msg);
                callback.parent.activity.showDialog(error);
                JsonMap analyticsProperties = new JsonMap();
                analyticsProperties.put("service", "flipboard");
                analyticsProperties.put("errorMsg", msg);
                Analytics.track("FlipLogin Failed", analyticsProperties);
                break;

            case SWITCHAROO:
                callback.parent.activity.dismissDialog(callback.parent.progressDialog);
                // With exactly one configured service, the login is repeated at once with the
                // third argument true. The new request replaces the old one in requestRef so the
                // cancel listener still reaches it, and the progress dialog comes back. With more
                // services, the same retry waits for the Continue button.
                if (service.getConfig().services.size() == 1) {
                    callback.requestRef.set(service.login(callback.email, callback.password, true,
                            callback.parent.activity.loginCallback));
                    callback.parent.activity.showDialog(callback.parent.progressDialog);
                } else {
                    AlertDialog.Builder switcheroo = new AlertDialogBuilder(callback.parent.activity).setTitle(
                            callback.parent.activity.getString(R.string.switcharooTitle)).setMessage(
                            callback.parent.activity.getString(R.string.switcharooMessage));
                    switcheroo.setPositiveButton(R.string.switcharooContinue, new RetryLoginListener(this));
                    String web = service.getFlipboardService().website;
                    if (web != null) {
                        switcheroo.setNeutralButton(R.string.visitWebsite, new LinkActionListener(this, web));
                    }
                    callback.parent.activity.showDialog(switcheroo);
                    JsonMap sAnalyticsProperties = new JsonMap();
                    sAnalyticsProperties.put("service", "flipboard");
                    // Falls back to "switcharoo" when no message came with the result.
                    sAnalyticsProperties.put("errorMsg", data != null ? data.toString() : "switcharoo");
                    Analytics.track("FlipLogin Failed", sAnalyticsProperties);
                }
                break;

            case CANCELED:
                // Dismisses only when a progress dialog exists.
                if (callback.parent.progressDialog != null) {
                    callback.parent.activity.dismissDialog(callback.parent.progressDialog);
                }
                JsonMap cAnalyticsProperties = new JsonMap();
                cAnalyticsProperties.put("service", "flipboard");
                Analytics.track("FlipLogin Cancelled", cAnalyticsProperties);
                break;
        }
    }
}
