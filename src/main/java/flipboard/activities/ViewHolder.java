/*
 * Caches a notification row's label and checkbox so that a recycled row needs no new view lookups.
 * The byte constructor only forwards to the private one.
 */
package flipboard.activities;

import android.widget.CheckBox;

import flipboard.gui.FLLabelTextView;

final class ViewHolder {
    private ViewHolder(final NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    ViewHolder(final NotificationSettingsActivity activity, byte unused) {
        this(activity);
    }

    FLLabelTextView label;
    CheckBox checkBox;
    final NotificationSettingsActivity activity;
}
