package flipboard.gui.section;

import android.content.DialogInterface;

import flipboard.util.FlipLogger2;

/** The user cancelled the invitation while it was being made; its link will not be sent. */
final class InviteCancelListener implements DialogInterface.OnCancelListener {
    final SectionFragment fragment;

    InviteCancelListener(SectionFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(DialogInterface dialog) {
        FlipLogger2.mainLogger.info("invite for %s cancelled", fragment.section);
    }
}
