package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

/** The title is required: the submit button is enabled only while it holds more than blanks. */
final class TitleTextWatcher implements TextWatcher {
    final CreateMagazineFragment fragment;

    TitleTextWatcher(CreateMagazineFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable title) {
        fragment.submitButton.setEnabled(title.toString().trim().length() > 0);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
