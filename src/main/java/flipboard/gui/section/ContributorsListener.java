/*
 * Maps the tapped row to the contributor at the same index in the section's contributors list. It
 * then opens that contributor's section, with extras naming contributors as the source and the
 * current section as the origin.
 */
package flipboard.gui.section;

import android.content.DialogInterface;
import android.os.Bundle;

import flipboard.model.Contributor;
import flipboard.service.SectionMeta;
import flipboard.util.ItemActions;

/** A contributor tapped in the contributors dialog: opens that contributor's section. */
final class ContributorsListener implements DialogInterface.OnClickListener {
    final SectionFragment fragment;

    ContributorsListener(SectionFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which is the dialog's row index, so it matches this list only while contributors keeps
        // the order the dialog's names were built in.
        Contributor contributor = fragment.section.contributors.get(which);
        Bundle extras = new Bundle();
        extras.putString("source", "contributors");
        extras.putString("originSectionIdentifier", fragment.section.getIdentifier());
        ItemActions.openSection(new SectionMeta(contributor), fragment.getActivity(), extras);
    }
}
