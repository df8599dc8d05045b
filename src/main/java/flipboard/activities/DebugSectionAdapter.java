/*
 * Lists SearchNavigator sections on the debug menu screen. Each debugListItem row shows the
 * section's image and title, and a null list counts as empty.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelView;
import flipboard.service.SearchNavigator;

import java.util.List;

final class DebugSectionAdapter extends BaseAdapter {
    final DebugMenuActivity activity;
    
    public Object getItem(int i)
    {
        // Returns null for a null list; otherwise returns the entry cast to SearchNavigator.
        return items != null ? (SearchNavigator)items.get(i) : null;
    }

    List items;


    public DebugSectionAdapter(DebugMenuActivity debugmenuactivity, List list)
    {
        super();
        activity = debugmenuactivity;
        items = list;
    }


    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    public long getItemId(int i)
    {
        // Position doubles as the row id.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
        {
            LayoutInflater layoutinflater = activity.getLayoutInflater();
            // The layout must hold a debugImage view: the image is loaded right after this without
            // checking for it, unlike the title.
            view = layoutinflater.inflate(R.layout.debugListItem, null);
        }
        ((FLImageView)view.findViewById(R.id.debugImage)).loadImage(((SearchNavigator)items.get(i)).image);
        FLLabelView label = (FLLabelView)view.findViewById(R.id.debugTitle);
        if(label != null)
            label.setText(((SearchNavigator)items.get(i)).getTitle());
        return view;
    }
}
