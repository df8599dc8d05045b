/*
 * Wraps a spinner's adapter so a plain list can show its choices: the count, the items and the ids
 * come straight from the wrapped adapter.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/** The rows of a spinner's choice dialog: the drop-down rows of the spinner's own adapter. */
final class SpinnerChoiceAdapter extends BaseAdapter {
    final Spinner view;
    final SpinnerAdapter adapter;

    SpinnerChoiceAdapter(Spinner view, SpinnerAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    public int getCount() {
        return adapter.getCount();
    }

    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the drop-down view, not getView, so each row looks like the spinner's open list
        // rather than its closed face; convertView is passed on for reuse.
        return adapter.getDropDownView(position, convertView, parent);
    }
}
