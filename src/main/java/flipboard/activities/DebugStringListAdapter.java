/*
 * Shows the activity's menuItems strings as debug menu rows, one debugStringItem per string. It
 * keeps no list of its own. The count, the rows and the items all read activity.menuItems at the
 * moment they are asked for.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLLabelView;

final class DebugStringListAdapter extends BaseAdapter {
    final
    DebugMenuActivity activity;

    private DebugStringListAdapter(DebugMenuActivity debugmenuactivity) {
        super();
        activity = debugmenuactivity;
    }

    /**
     * The byte argument is ignored; it only gives package code a way to reach the private
     * constructor.
     */
    DebugStringListAdapter(DebugMenuActivity debugmenuactivity, byte byte0) {
        this(debugmenuactivity);
    }

    @Override
    public int getCount() {
        // A null menuItems gives zero rows.
        return activity.menuItems != null ? activity.menuItems.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            LayoutInflater layoutinflater = activity.getLayoutInflater();
            view = layoutinflater.inflate(R.layout.debugStringItem, null);
        }
        FLLabelView label = (FLLabelView) view.findViewById(R.id.debugText);
        if (label != null) {
            label.setText(activity.menuItems.get(i));
        }
        return view;
    }

    @Override
    public Object getItem(int i) {
        return activity.menuItems != null ? activity.menuItems.get(i) : null;
    }
}
