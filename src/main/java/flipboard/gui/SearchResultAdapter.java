/*
 * Backs a list with SearchItems kept in memory, where a row's position is also its id. The
 * mutators do not call notifyDataSetChanged, so the list shows changes only once that is called.
 * getView restyles each row from scratch, so a recycled header row never keeps its look.
 */
package flipboard.gui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import flipboard.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

/** The rows of the search view's list, each shown as its title; headers (type 12) stand out. */
final class SearchResultAdapter extends BaseAdapter {
    final FLSearchView view;
    final List<SearchItem> items = new ArrayList<SearchItem>();

    SearchResultAdapter(FLSearchView view) {
        this.view = view;
    }

    void addItem(SearchItem item) {
        items.add(item);
    }

    void insertItem(int position, SearchItem item) {
        // position must be from 0 to the size, or the list throws IndexOutOfBoundsException.
        items.add(position, item);
    }

    /** Removes the row; returns where it was, or -1 if it was not shown. */
    int removeItem(SearchItem item) {
        // indexOf matches by equals and removes only the first match.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
        }
        return position;
    }

    int indexOf(SearchItem item) {
        return items.indexOf(item);
    }

    public int getCount() {
        return items.size();
    }

    public SearchItem getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids follow positions, so they shift after every insert or remove.
        return position;
    }

    /** The query row shows its query after its title. */
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes each recycled row is a TextView made here.
        TextView row = convertView != null ? (TextView) convertView : new TextView(view.getContext());
        SearchItem item = items.get(position);
        boolean header = item.getItemType() == 12;
        String text = item.getTitle();
        // Matched by identity. A title "Search" with query "cats" shows Search “cats”.
        if (item == view.queryItem && view.queryItem.query != null) {
            text += " \u201c" + view.queryItem.query + "\u201d";
        }
        row.setText(text);
        // Padding is in raw pixels, not dp: 8 above and below headers, 20 for other rows.
        row.setPadding(24, header ? 8 : 20, 24, header ? 8 : 20);
        row.setTypeface(header ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        row.setTextColor(header ? Color.DKGRAY : Color.BLACK);
        row.setBackgroundColor(header ? 0xFFE4E4E4 : Color.WHITE);
        return row;
    }
}
