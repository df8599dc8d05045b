package flipboard.activities;

import android.view.View;

/** The magazine form's cancel button: tells the form's host. */
final class CancelClickListener implements View.OnClickListener {
    final CreateMagazineFragment fragment;

    CancelClickListener(CreateMagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onCreateMagazineCanceled(v);
        }
    }
}
