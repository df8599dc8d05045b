package flipboard.activities;

import android.view.View;

/** The magazine form's submit button: creates or saves the magazine. */
final class SubmitClickListener implements View.OnClickListener {
    final CreateMagazineFragment fragment;

    SubmitClickListener(CreateMagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}
