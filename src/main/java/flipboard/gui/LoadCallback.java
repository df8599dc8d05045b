/*
 * Treats success and error alike: either way it posts a task to FlipboardManager.instance that
 * sets the loading view to GONE, ignoring the response or message.
 */
package flipboard.gui;

import android.view.View;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;

/** Hides the commentary's loading view once the social activity came (or failed to). */
final class LoadCallback implements FetchCallback {
    final CommentaryList view;
    final View loadingView;

    LoadCallback(CommentaryList view, View loadingView) {
        this.view = view;
        this.loadingView = loadingView;
    }

    public void onSuccess(JsonMap response) {
        hide();
    }

    public void onError(String message) {
        hide();
    }

    void hide() {
        // The view changes when the posted task runs, not during the callback itself.
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }
}
