package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.PageBoxContainer;
import flipboard.service.SearchNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * A page box as a list: its title, then one cell per section it suggests; a tap on a cell opens
 * that section (the host's onPageboxClick reads the cell's item).
 */
public class PageboxList extends LinearLayout implements FeedItemCallback {
    PageBoxContainer pagebox;
    final List<View> cells = new ArrayList<View>();
    FeedItem item;

    public PageboxList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageBox(PageBoxContainer pagebox) {
        this.pagebox = pagebox;
        ((TextView) findViewById(R.id.title)).setText(pagebox.title);
        for (FeedItem entry : pagebox.items) {
            View cell = inflate(getContext(), R.layout.pagebox_cell, null);
            ((TextView) cell.findViewById(R.id.title)).setText(entry.title);
            cell.setTag(entry);
            cells.add(cell);
            addView(cell);
        }
    }

    public void bindItem(SearchNavigator section, FeedItem item) {
        this.item = item;
    }

    public FeedItem getItem() {
        return item;
    }

    public void release() {
    }
}
