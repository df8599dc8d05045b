/*
 * Binds the card through the shared tablet binding, then adds one text line per sub-item's title
 * to the layout's list view.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;

/** A card for a list item: the titles of its items, one a line. */
public class ListItemTablet extends TabletItemView {
    public ListItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindItem(SearchNavigator section, FeedItem item) {
        super.bindItem(section, item);
        LinearLayout list = (LinearLayout) findViewById(R.id.list);
        // With null items no lines are added; otherwise the layout must hold a view with id list,
        // and entries appear in their order.
        if (item.items != null) {
            for (FeedItem entry : item.items) {
                TextView line = new TextView(getContext());
                line.setText(entry.title);
                list.addView(line);
            }
        }
    }
}
