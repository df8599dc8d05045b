/*
 * List adapter and row click handler for the user's notification types. When built, it snapshots
 * each type together with its stored setting, then draws one row per type with a label and a
 * checkbox. A row click flips the saved boolean, ticks the box and has the activity save. Rows
 * read the live value from the activity's settings and use the snapshot only as the fallback.
 */
package flipboard.activities;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

final class NotificationSettingsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final NotificationSettingsActivity settingsActivity;
    /**
     * Filled once in the constructor. The Boolean is the value read at that time and may be null,
     * which the row code treats as true.
     */
    List<Pair<String, Boolean>> items;  // type, stored setting


    public NotificationSettingsAdapter(final NotificationSettingsActivity activity) {
        settingsActivity = activity;

        final List<String> types = FlipboardManager.instance.getUser().notificationServiceIds;
        // With no type list the adapter stays empty and getCount returns 0.
        items = new ArrayList(types != null ? types.size(): 0);

        if (types != null) {
            for (String type: types) {
                items.add(new Pair<>(type, (Boolean) settingsActivity.settings.getValue(type)));
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPair(position);
    }

    private Pair<String, Boolean> getPair(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and the list never changes after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Pair<String, Boolean> pair = getPair(position);
        ViewHolder vh;
        View vw = convertView;

        if (vw != null) {
            vh = (ViewHolder) vw.getTag();

        } else {
            vw = View.inflate(settingsActivity, R.layout.notification_setting_item, null);
            vh = new ViewHolder(settingsActivity, (byte) 0);
            vh.label = (FLLabelTextView) vw.findViewById(R.id.notification_setting_label);
            vh.checkBox = (CheckBox) vw.findViewById(R.id.notification_setting_checkbox);

            // The box only shows state; it is made unclickable so that changes come from the row
            // click handler.
            vh.checkBox.setVisibility(View.VISIBLE);
            vh.checkBox.setClickable(false);

            vw.setTag(vh);
        }

        final String displayName = FlipboardManager.instance.getDisplayName(pair.first);
        vh.label.setText(displayName);

        // Example: with a null snapshot and no live value the box is ticked; with a false snapshot
        // it is unticked unless the live setting says otherwise.
        boolean enabled = settingsActivity.settings.getBoolean(pair.first, pair.second != null ? pair.second : true);
        vh.checkBox.setChecked(enabled);

        return vw;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Pair<String, Boolean> pair = getPair(position);
        // Reads the current value the same way getView does, so a click flips exactly what the row
        // shows.
        final boolean isSet = settingsActivity.settings.getBoolean(pair.first, pair.second != null ? pair.second : true);
        final boolean newSet = !isSet;

        settingsActivity.settings.putBoolean(pair.first, Boolean.valueOf(newSet));

        // Updates the clicked row's holder directly instead of redrawing the list.
        ViewHolder vh = (ViewHolder) view.getTag();
        vh.checkBox.setChecked(newSet);

        // Runs after the new value is stored, so the save sends it.
        NotificationSettingsActivity.saveSettings(settingsActivity);
    }
}
