/*
 * Handles the server's answer to accepting an invite; both outcomes are posted to the main thread
 * before they touch the user's sections or show a toast.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.Toast;
import flipboard.json.JsonMap;
import flipboard.model.Invite;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

/** The server accepted the invitation: the section joins the user's guide, and the user is told. */
final class AcceptInviteCallback implements FetchCallback {
    final SectionFragment fragment;
    final FlipboardActivity activity;
    final Invite invite;

    AcceptInviteCallback(SectionFragment fragment, FlipboardActivity activity, Invite invite) {
        this.fragment = fragment;
        this.activity = activity;
        this.invite = invite;
    }

    public void onSuccess(JsonMap response) {
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                // Reuses the user's section with the invite's identifier, or builds a new one from
                // that identifier alone when the user has none.
                SearchNavigator section = FlipboardManager.instance.getUser().findSection(invite.sectionIdentifier);
                if (section == null) {
                    section = new SearchNavigator(invite.sectionIdentifier, null, null, null, false);
                }
                FlipboardManager.instance.getUser().subscribe(section, false);
                Toast.show(activity, activity.getString(R.string.invite_accepted));
            }
        });
    }

    /**
     * The message is final so that the posted runnable can show it later on the main thread.
     */
    public void onError(final String message) {
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                Toast.showError(activity, message);
            }
        });
    }
}
