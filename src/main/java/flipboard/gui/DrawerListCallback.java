/*
 * Handles the fetch of the user's list for a ContentDrawerView: both outcomes post their view
 * changes to the main thread through FlipboardManager, hiding the loading view first.
 */
package flipboard.gui;

import android.view.View;

import flipboard.app.R;
import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;

import java.util.List;

/** Shows the first page of the user's list in the drawer, or the drawer's error state. */
final class DrawerListCallback implements FetchCallback {
    final ContentDrawerView view;

    DrawerListCallback(ContentDrawerView view) {
        this.view = view;
    }

    public void onSuccess(final JsonMap response) {
        // The entries become sections here, on the callback's thread, before posting, so that only
        // the view updates run in the posted task.
        final List items = ContentDrawerAdapter.sections((List) response.get("items"));
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                view.loadingView.setVisibility(View.GONE);
                view.setItems(items);
                view.setFeedId(response.getString("feedId"));
                view.setNextPageKey(response.getString("nextPageKey"));
                // An empty list shows the empty message instead of scheduling the hint.
                if (items.isEmpty()) {
                    view.showMessageRes(R.string.drawer_empty);
                } else {
                    view.scheduleHint();
                }
            }
        });
    }

    public void onError(final String message) {
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                // As on success, the loading view is hidden before the error state and message are
                // shown.
                view.loadingView.setVisibility(View.GONE);
                view.showErrorState();
                view.showMessage(message);
            }
        });
    }
}
