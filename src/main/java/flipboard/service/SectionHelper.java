/*
 * Adds each given section that is not yet in the user's guide, then opens the table of contents
 * screen so the guide shows them.
 */
package flipboard.service;

import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.TOCActivity;

import java.util.List;

/** Shows the user's sections (the table of contents) with the given ones in it. */
public final class SectionHelper {
    final FlipboardActivity activity;
    final List<SearchNavigator> sections;

    public SectionHelper(FlipboardActivity activity, List<SearchNavigator> sections) {
        this.activity = activity;
        this.sections = sections;
    }

    public void start() {
        for (SearchNavigator section : sections) {
            if (!section.isSubscribed()) {
                // False skips fetching items now; the section is still appended to the guide and
                // sent to the server.
                FlipboardManager.instance.getUser().subscribe(section, false);
            }
        }
        // If the table of contents is already open in this task, CLEAR_TOP closes the screens
        // above it.
        activity.startActivity(new Intent(activity, TOCActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
