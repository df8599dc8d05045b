/*
 * Serves as the result listener of a section update fetch and as the click listener of a contents
 * cell. A result is a map from section remote id to an update map; only this section's entry is
 * read, and its title goes into the subtitle, which a message replaces instead.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.service.ResultListener;
import flipboard.service.SearchNavigator;

import java.util.Map;

/** Shows a section's newest item in its cell of the table of contents; a tap on the cell opens the section. */
final class TOCCellListener implements ResultListener, View.OnClickListener {
    final View view;
    final SearchNavigator section;

    TOCCellListener(View view, SearchNavigator section) {
        this.view = view;
        this.section = section;
    }

    public void notifyResult(Object result) {
        Map update = (Map) ((Map) result).get(section.getRemoteId());
        if (update != null && update.get("title") != null) {
            ((TextView) view.findViewById(R.id.subtitle)).setText(update.get("title").toString());
        }
    }

    public void notifyMessage(String message) {
        ((TextView) view.findViewById(R.id.subtitle)).setText(message);
    }

    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putString("source", "toc");
        // The extras tell the launched screen that it was opened from the toc.
        v.getContext().startActivity(section.getLaunchIntent(v.getContext(), extras));
    }
}
