package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.json.JsonMap;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the content drawer: sections or items by their titles, and a "loading" row at the
 * end while the next page comes.
 */
public class ContentDrawerAdapter extends BaseAdapter {
    final FlipboardActivity activity;
    List items = new ArrayList();
    boolean loadingFooter;

    public ContentDrawerAdapter(FlipboardActivity activity) {
        this.activity = activity;
    }

    /** The sections that a list answer names, as the user's own objects where the user has them. */
    static List sections(List entries) {
        List sections = new ArrayList();
        for (Object o : entries) {
            JsonMap entry = (JsonMap) o;
            SearchNavigator section = FlipboardManager.instance.getUser().findSection(entry.getString("remoteId"));
            sections.add(section != null ? section : new SearchNavigator(entry.getString("remoteId"),
                    entry.getString("title"), entry.getString("service"), entry.getString("imageUrl"), false));
        }
        return sections;
    }

    /** Shows the items instead of the ones before, without the loading row. */
    public void setItems(List items) {
        this.items = new ArrayList(items);
        loadingFooter = false;
        notifyDataSetChanged();
    }

    public void showLoadingFooter() {
        loadingFooter = true;
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size() + (loadingFooter ? 1 : 0);
    }

    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        Object item = getItem(position);
        if (item == null) {
            row.setText(R.string.drawer_loading);
        } else {
            row.setText(item instanceof SearchNavigator ? ((SearchNavigator) item).getTitle() : ((FeedItem) item).title);
        }
        return row;
    }
}
