package flipboard.activities;

import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.service.ResultListener;
import flipboard.service.SearchNavigator;

import java.util.Map;

/** Shows a section's newest item in its cell of the table of contents. */
final class TOCCellListener implements ResultListener {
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
}
