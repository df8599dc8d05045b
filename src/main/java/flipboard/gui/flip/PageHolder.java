package flipboard.gui.flip;

import android.view.View;

/** One page of a flip view. */
public final class PageHolder {
    final View view;

    PageHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
