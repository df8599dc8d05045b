/*
 * Wraps one muted ItemReference with its checkbox state. It starts muted because it is built from
 * the muted lists, and changed stays false until its checkbox is tapped.
 */
package flipboard.activities;

import flipboard.model.ItemReference;

final class MuteItem {
    final MuteListAdapter adapter;
    boolean changed;
    boolean muted;
    ItemReference source;

    MuteItem(MuteListAdapter adapter, ItemReference ref) {
        this.adapter = adapter;
        this.muted = true;
        source = ref;
    }

    /**
     * The name wins over the title, and if both are null the result is "", so sorting and display
     * get no null.
     */
    final String getDisplayName() {
        String title = null;
        if (source.name != null) {
            title = source.name;
        } else {
            title = source.title;
        }
        return title == null ? "" : title;
    }
}
