package flipboard.gui;

import android.view.View;

/** Shows a message in the drawer's empty view in place of its spinner. */
final class MessageTask implements Runnable {
    final ContentDrawerView view;
    final String message;

    MessageTask(ContentDrawerView view, String message) {
        this.view = view;
        this.message = message;
    }

    public void run() {
        view.emptyTextView.setText(message);
        view.busyView.setVisibility(View.GONE);
    }
}
