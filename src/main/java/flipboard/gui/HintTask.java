package flipboard.gui;

import android.widget.Toast;

import flipboard.app.R;

/** Tells the user how to take a section out of the drawer's list, while the list shows some. */
final class HintTask implements Runnable {
    final ContentDrawerView view;

    HintTask(ContentDrawerView view) {
        this.view = view;
    }

    public void run() {
        if (view.isShown() && view.adapter.getCount() > 0) {
            Toast.makeText(view.getContext(), R.string.drawer_hint, Toast.LENGTH_LONG).show();
        }
    }
}
