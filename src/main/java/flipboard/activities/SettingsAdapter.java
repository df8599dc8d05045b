/*
 * Feeds the settings ListView from the activity's sections by flattening them into one sequence of
 * rows, with each section's header item first. getCount and getSettingAt both walk the same
 * sections list in order, so a position maps to the same item in both. getView picks a header
 * layout or an item layout from the item's isHeader flag. It then binds the title, summary,
 * checkbox and image, and wires each checkbox to a SettingsCheckBoxListener that saves it to the
 * activity's preferences.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.ImageFitMode;
import flipboard.gui.ItemTextView;
import flipboard.util.AndroidUtil;

import java.util.Iterator;

final class SettingsAdapter extends BaseAdapter {
    final SettingsActivity activity;

    private SettingsAdapter(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    /**
     * The byte argument only selects this package-visible constructor over the private one; its
     * value is not used.
     */
    SettingsAdapter(SettingsActivity settingsActivity, byte b) {
        this(settingsActivity);
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return getSettingAt(i);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        int i = 0;
        Iterator<SettingsSection> iterator = this.activity.sections.iterator();
        while (true) {
            int total = i;
            if (iterator.hasNext()) {
                i = iterator.next().items.size() + total;
            } else {
                return total;
            }
        }
    }

    // Maps a flat list position onto the item inside its section
    public final SettingsItem getSettingAt(int i) {
        boolean matched;
        SettingsItem settingsItem = null;
        boolean found = false;
        // Subtracts each earlier section's size from the position until the position falls inside
        // a section. With sections of 3 and 4 items, position 5 becomes 2 in the second section,
        // which is its second item after the header. A position past the end leaves the result
        // null.
        for (int sectionIndex = 0; sectionIndex < this.activity.sections.size() && !found; sectionIndex++) {
            SettingsSection settingsSection = this.activity.sections.get(sectionIndex);
            if (settingsSection.items.size() > i) {
                settingsItem = settingsSection.items.get(i);
                matched = true;
            } else {
                i -= settingsSection.items.size();
                matched = found;
            }
            found = matched;
        }
        return settingsItem;
    }

    @Override // android.widget.BaseAdapter
    public final int getItemViewType(int i) {
        // Headers are type 0 and other rows type 1, matching the two view types declared below, so
        // the list hands only header views back for header rows.
        return getSettingAt(i).isHeader ? 0 : 1;
    }

    @Override // android.widget.BaseAdapter
    public final int getViewTypeCount() {
        return 2;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SettingsItem item = getSettingAt(i);
        if (item.isHeader) {
            // A recycled view is reused as it is; the view type split ensures it is a header view
            // here.
            View headerView = view == null ? this.activity.getLayoutInflater().inflate(R.layout.settingsSectionHeader, null) : view;
            FLLabelTextView titleView = (FLLabelTextView) headerView.findViewById(R.id.sectionTitle);
            if (titleView != null) {
                titleView.setText(item.title.toUpperCase());
            }
            return headerView;
        }
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.settingsItemRow, null);
        }
        ItemTextView titleView = (ItemTextView) view.findViewById(R.id.settingTitle);
        if (titleView != null) {
            titleView.setText(item.title);
            ItemTextView summaryView = (ItemTextView) view.findViewById(R.id.settingSummary);
            if (summaryView != null) {
                // A null summary hides the line with GONE, so the row takes no space for it; an
                // empty string still shows the line.
                String summary = item.getSummary();
                if (summary != null) {
                    summaryView.setText(summary);
                    summaryView.setVisibility(View.VISIBLE);
                } else {
                    summaryView.setVisibility(View.GONE);
                }
            }
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.settingCheckbox);
            if (item.hasCheckbox) {
                checkBox.setVisibility(View.VISIBLE);
                // The checked state comes from the boolean preference at prefKey, falling back to
                // defaultChecked when that preference is unset.
                checkBox.setChecked(this.activity.prefs.getBoolean(item.prefKey, item.defaultChecked));
                // A new listener is attached on every bind, so a recycled checkbox writes to this
                // row's prefKey.
                checkBox.setOnClickListener(new SettingsCheckBoxListener(this, item, checkBox));
            } else {
                // Clearing the listener stops a recycled checkbox from saving to the key of the
                // row it last showed; INVISIBLE still reserves its space in the layout.
                checkBox.setOnClickListener(null);
                checkBox.setVisibility(View.INVISIBLE);
            }
            FLImageView imageView = (FLImageView) view.findViewById(R.id.settingImage);
            if (item.imageUrl != null) {
                // Only rows with an imageUrl load an image, scaled with FIT; the other rows hide
                // the image view with GONE.
                imageView.setFitMode(ImageFitMode.FIT);
                imageView.loadImage(item.imageUrl);
                AndroidUtil.setVisibility(imageView, View.VISIBLE);
            } else {
                AndroidUtil.setVisibility(imageView, View.GONE);
            }
        }
        return view;
    }

    @Override // android.widget.BaseAdapter
    public final boolean areAllItemsEnabled() {
        // Every row, headers included, is reported as enabled, so header rows also reach the item
        // click listener.
        return true;
    }
}
