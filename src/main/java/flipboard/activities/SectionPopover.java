package flipboard.activities;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import flipboard.app.R;

/** The popover of an item of the phone section screen, with what the user can do with the item. */
final class SectionPopover extends PopupWindow {
    final SectionActivity activity;

    SectionPopover(SectionActivity activity) {
        super(activity.getLayoutInflater().inflate(R.layout.section_popover, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
    }

    /** Closes the popover if it shows. */
    void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
