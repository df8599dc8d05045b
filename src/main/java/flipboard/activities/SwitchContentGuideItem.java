/*
 * Settings row that names the active content guide and opens SwitchContentGuideActivity when
 * tapped.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.R;
import flipboard.model.ContentGuide;

import java.util.Iterator;

final class SwitchContentGuideItem extends SettingsItem {
    final SettingsActivity activity;

    SwitchContentGuideItem(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override // flipboard.activities.SettingsItem
    final String getSummary() {
        String string;
        // The selected content guide wins; otherwise the current one or a default label
        if (this.activity.flipboardManager.contentGuides != null) {
            // The first guide with selected set, in list order, is returned at once. When no guide
            // is selected or the list is null, the name of currentContentGuide is used, and with
            // no current guide the default label is used; an empty list acts like a null one.
            Iterator<ContentGuide> iterator = this.activity.flipboardManager.contentGuides.iterator();
            while (iterator.hasNext()) {
                ContentGuide guide = iterator.next();
                if (guide.selected) {
                    string = guide.name;
                    return string;
                }
            }
        }
        if (this.activity.flipboardManager.currentContentGuide != null) {
            string = this.activity.flipboardManager.currentContentGuide.name;
        } else {
            string = this.activity.getResources().getString(R.string.contentGuideDefault);
        }
        return string;
    }

    @Override // flipboard.activities.SettingsItem
    public final void open() {
        this.activity.startActivity(new Intent(this.activity, SwitchContentGuideActivity.class));
    }
}
