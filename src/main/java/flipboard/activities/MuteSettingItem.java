/*
 * Settings row that sums up how many items the user has muted and opens MuteActivity when tapped.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.R;
import flipboard.model.StateHolder;
import flipboard.service.ServiceIds;
import flipboard.util.StringUtil;

import java.util.List;

final class MuteSettingItem extends SettingsItem {
    final SettingsActivity activity;

    MuteSettingItem(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override // flipboard.activities.SettingsItem
    final String getSummary() {
        StateHolder stateHolder = this.activity.flipboardManager.getUser().getState().holder;
        int i;
        // Count muted entries plus those kept under the default service key
        if (stateHolder.muted != null) {
            if (stateHolder.muted.entries != null) {
                i = stateHolder.muted.entries.size();
            } else {
                i = 0;
            }
            if (stateHolder.muted.entriesByService != null) {
                List list = stateHolder.muted.entriesByService.get(ServiceIds.DEFAULT);
                if (list != null) {
                    i += list.size();
                }
            }
        } else {
            i = 0;
        }
        // For example, two entries plus one default-service item give 3, which uses the many-items
        // string formatted with 3; exactly 1 uses the single-item string and 0 uses the none
        // string.
        if (i > 0) {
            return StringUtil.format(this.activity.getResources().getString(i == 1 ? R.string.mutedItemsOne : R.string.mutedItemsMany), Integer.valueOf(i));
        }
        return this.activity.getResources().getString(R.string.mutedItemsNone);
    }

    @Override // flipboard.activities.SettingsItem
    public final void open() {
        this.activity.startActivity(new Intent(this.activity, MuteActivity.class));
    }
}
