/*
 * Handles the server's reply to an invitation request, posting either outcome through
 * FlipboardManager. On success it sends the response's inviteUrl as plain text through a system
 * chooser and may then show the contributors. On error it closes the overlay and shows the message
 * as an error toast.
 */
package flipboard.gui.section;

import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.Toast;
import flipboard.gui.dialog.LoadingDialog;
import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;

/**
 * The server made an invitation link: unless the user cancelled, it is sent with the user's
 * choice of app, and the contributors are shown if asked for.
 */
final class InviteLinkCallback implements FetchCallback {
    final SectionFragment fragment;
    final LoadingDialog overlay;
    final boolean showContributors;

    InviteLinkCallback(SectionFragment fragment, LoadingDialog overlay, boolean showContributors) {
        this.fragment = fragment;
        this.overlay = overlay;
        this.showContributors = showContributors;
    }

    public void onSuccess(final JsonMap response) {
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                // A dialog that is gone or no longer showing means the wait was cancelled or
                // closed, so the reply is dropped and nothing is sent. For this check to work,
                // overlay must be the loading dialog shown for this request.
                if (overlay.getDialog() == null || !overlay.getDialog().isShowing()) {
                    return;
                }
                overlay.dismiss();
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, response.getString("inviteUrl"));
                fragment.getActivity().startActivity(Intent.createChooser(send, null));
                if (showContributors) {
                    fragment.showContributors();
                }
            }
        });
    }

    public void onError(final String message) {
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                overlay.dismiss();
                Toast.showError((FlipboardActivity) fragment.getActivity(), message);
            }
        });
    }
}
