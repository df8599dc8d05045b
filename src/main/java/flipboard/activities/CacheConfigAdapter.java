/*
 * Draws the two rows of the cache screen from its activity's fields. Row 0 shows the location and
 * row 1 the size. getView reuses recycled rows and sets both lines each time.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import flipboard.app.R;

/** The two rows of the cache screen: the location and the size, each with its current value. */
final class CacheConfigAdapter extends BaseAdapter {
    final CacheConfigActivity activity;

    CacheConfigAdapter(CacheConfigActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // Always two rows, matching the two cases of the activity's onItemClick.
        return 2;
    }

    public Object getItem(int position) {
        // Returns the raw preference strings, not the labels that are shown.
        return position == 0 ? activity.cacheLocation : activity.cacheSize;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The size is shown as stored; the location is shown as the internal label only for "internal"
     * and as the external label otherwise, which matches the dialog's preselection.
     */
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(position == 0 ? R.string.settings_cache_location : R.string.settings_cache_size);
        ((TextView) view.findViewById(android.R.id.text2)).setText(position == 1 ? activity.cacheSize
                : activity.getString(activity.cacheLocation.equals("internal") ? R.string.cacheLocationInternal : R.string.cacheLocationExternal));
        return view;
    }
}
