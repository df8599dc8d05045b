/*
 * Handles the Visit website button of the login failure dialog built in LoginResultRunnable by
 * opening the service website, passed through getUrl, from the login activity.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.util.AndroidUtil;

final class OpenLinkListener implements DialogInterface.OnClickListener {
    final String url;
    final LoginResultRunnable runnable;

    OpenLinkListener(LoginResultRunnable runnable, String url) {
        this.runnable = runnable;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtil.openUrl(runnable.callback.parent.activity, runnable.service.getUrl(url));
    }
}
