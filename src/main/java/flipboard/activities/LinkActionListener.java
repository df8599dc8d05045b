/*
 * Handles the Visit website button of the SWITCHAROO dialog built in LoginResultRunnable by
 * opening the service website, passed through getUrl, from the login activity.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.util.AndroidUtil;

final class LinkActionListener implements DialogInterface.OnClickListener {
    final String url;
    final LoginResultRunnable runnable;

    LinkActionListener(LoginResultRunnable runnable, String url) {
        this.runnable = runnable;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidUtil.openUrl(runnable.callback.parent.activity, runnable.service.getUrl(url));
    }
}
