package flipboard.gui;

import android.view.View;

import flipboard.app.R;

/** Shows the commentary's loading view while the social activity loads. */
final class LoadTask implements Runnable {
    final CommentaryList view;

    LoadTask(CommentaryList view) {
        this.view = view;
    }

    public void run() {
        view.findViewById(R.id.commentary_loading).setVisibility(View.VISIBLE);
    }
}
