package flipboard.gui.item;

import android.view.View;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.ItemListener;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionMeta;

/** The header binding that cards share: their footer, and a listener on the item's changes. */
public final class ItemViewBinder {
    public static void bind(View view, FeedItem item, ItemListener listener, boolean compact, SearchNavigator section) {
        ItemViewHelper.bindFooter(view.findViewById(R.id.album_footer), item, null, compact, new SectionMeta(section));
        item.getPrimaryItem().addListener(listener);
    }
}
