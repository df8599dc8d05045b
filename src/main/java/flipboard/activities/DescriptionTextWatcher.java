/*
 * Replaces each newline in the description with a space after every edit.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

/** The description is one paragraph: a line break typed into it becomes a space. */
final class DescriptionTextWatcher implements TextWatcher {
    final CreateMagazineFragment fragment;

    DescriptionTextWatcher(CreateMagazineFragment fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable description) {
        // Searches again from the start after each replacement; the length never changes, e.g.
        // "a\nb\n" becomes "a b " in two passes.
        for (int i = description.toString().indexOf('\n'); i >= 0; i = description.toString().indexOf('\n')) {
            description.replace(i, i + 1, " ");
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
