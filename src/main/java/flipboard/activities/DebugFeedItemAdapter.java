/*
 * Lists feed items on the debug menu screen, one debugListItem row per item with its image, title
 * and creation date and time. Each child view is filled only when it is found, so a row missing
 * one of them is skipped rather than failing.
 */
package flipboard.activities;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelView;
import flipboard.model.FeedItem;

import java.util.List;

/**
 * An adapter that shows FeedItem data within the given FeedItems.
 */
@SuppressWarnings({"unchecked","rawtypes"})
final
class DebugFeedItemAdapter extends BaseAdapter {
    final
    DebugMenuActivity activity;
    List items;

    public DebugFeedItemAdapter(DebugMenuActivity debugmenuactivity, List list) {
        super();
        activity = debugmenuactivity;
        items = list;
    }


    public int getCount() {
        // A null list counts as empty, giving no rows.
        return items != null ? items.size() : 0;
    }

    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }


    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            LayoutInflater layoutinflater = activity.getLayoutInflater();
            view = layoutinflater.inflate(R.layout.debugListItem, null);
        }
        FLImageView flimageview = (FLImageView) view.findViewById(R.id.debugImage);
        if (flimageview != null) {
            // The image view is handed the whole FeedItem, not only a URL.
            flimageview.setItem((FeedItem) items.get(i));
        }
        FLLabelView label = (FLLabelView) view.findViewById(R.id.debugTitle);
        if (label != null) {
            label.setText(((FeedItem) items.get(i)).title);
        }
        FLLabelView label1 = (FLLabelView) view.findViewById(R.id.debugSubtitle);
        if (label1 != null) {
            // dateCreated is in seconds and DateUtils takes milliseconds. For example, 1500000000
            // s becomes 1500000000000 ms; the long literal makes the product a long.
            long l = ((FeedItem) items.get(i)).dateCreated * 1000L;
            // Produces text of the form "<date> at <time>": flags 0 give the default date form,
            // and the second call adds the time of day.
            label1.setText((new StringBuilder()).append(DateUtils.formatDateTime(activity, l, 0)).append(" at ").append(DateUtils.formatDateTime(activity, l, DateUtils.FORMAT_SHOW_TIME)).toString());
        }
        return view;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the list is null; otherwise returns the entry cast to FeedItem.
        return items != null ? (FeedItem) items.get(i) : null;
    }
}
