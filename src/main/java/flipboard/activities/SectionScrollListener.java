/*
 * On every scroll of the section, it closes the activity's popover when one is set. With no
 * popover, the scroll does nothing here.
 */
package flipboard.activities;

import flipboard.gui.section.ScrollListener;

final class SectionScrollListener implements ScrollListener {
    final SectionActivity activity;

    SectionScrollListener(final SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled() {
        if (activity.popover != null) {
            activity.popover.close();
        }
    }
}
