/*
 * DialogFragment that lists the title of each of the section's contributors. setSection and
 * setListener must be called before the dialog is created, because onCreateDialog reads
 * section.contributors and hands the listener to the item list.
 */
package flipboard.gui.section;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.model.Contributor;
import flipboard.service.SearchNavigator;

/** The dialog of a section's contributors; a tap on one goes to the listener. */
public class LoadCallback extends DialogFragment {
    SearchNavigator section;
    ContributorsListener listener;

    public void setSection(SearchNavigator section) {
        this.section = section;
    }

    void setListener(ContributorsListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Row i shows contributors.get(i), so the index the listener receives finds the same
        // contributor.
        String[] names = new String[section.contributors.size()];
        for (int i = 0; i < names.length; i++) {
            Contributor contributor = section.contributors.get(i);
            names[i] = contributor.title;
        }
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.contributors).setItems(names, listener).create();
    }
}
