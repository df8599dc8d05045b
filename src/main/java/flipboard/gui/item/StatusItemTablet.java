/*
 * Binds a status card through the shared tablet binding, then puts the item's text in its post
 * text view.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;

import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;

/** A card for a short status update. */
public class StatusItemTablet extends TabletItemView {
    public StatusItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindItem(SearchNavigator section, FeedItem item) {
        super.bindItem(section, item);
        // bindText shows empty text for null and skips a layout without the view.
        ItemViewHelper.bindText((FLTextView) findViewById(R.id.postText), item.text);
    }
}
