package flipboard.gui;

import android.app.Activity;
import android.view.View;

import flipboard.activities.ContentDrawerActivity;

/**
 * The drawer's action button: after an error it asks for the list again; otherwise it opens the
 * drawer on the user's list of sections.
 */
final class ActionButtonListener implements View.OnClickListener {
    final ContentDrawerView view;
    final boolean highlight;

    ActionButtonListener(ContentDrawerView view, boolean highlight) {
        this.view = view;
        this.highlight = highlight;
    }

    public void onClick(View button) {
        if (view.hasError) {
            view.hasError = false;
            button.setVisibility(View.GONE);
            view.busyView.setVisibility(View.VISIBLE);
            view.loadingView.setVisibility(View.VISIBLE);
            view.setTitles(view.sectionTitle, view.subtitle);
        } else {
            ContentDrawerActivity.start((Activity) view.getContext());
        }
    }
}
