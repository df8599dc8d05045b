package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;
import flipboard.util.UrlUtil;

/**
 * A card of a tablet page, inflated from its layout: the feed item view's title, footer and
 * popover, with the item's image and the domain of its source. Taps on its "item_content" go to the host's onItemClick, which
 * reads the item from that view's tag.
 */
abstract class TabletItemView extends FeedItemView implements ItemDisplay, ContentItem {
    FLImageView image;

    TabletItemView(Context context, AttributeSet attrs) {
        super(context, (FeedItem) null);
    }

    public void bindItem(SearchNavigator section, FeedItem item) {
        bind(section, item);
        View content = findViewById(R.id.item_content);
        if (content != null && content.getTag() == null) {
            content.setTag(item);
        }
        TextView attribution = (TextView) findViewById(R.id.attribution);
        if (attribution != null && item.sourceURL != null) {
            // A tap goes to the host's onAttributionClicked, which opens the tag's URL.
            attribution.setText(UrlUtil.getDomain(item.sourceURL));
            attribution.setTag(item.sourceURL);
        }
        image = (FLImageView) findViewById(R.id.image);
        if (image != null) {
            if (item.getImage() != null) {
                image.setItem(item);
            } else {
                image.setVisibility(GONE);
            }
        }
    }

    public FeedItem getItem() {
        return item;
    }

    public void release() {
        if (image != null) {
            image.clear();
        }
    }

    @Override
    protected View getClickTargetView() {
        return null;
    }

    public String getTitle() {
        return item != null ? item.getTitle() : null;
    }

    /** Pages far from the one shown let go of their image; near ones load it again. */
    public void onPageOffsetChange(boolean stopTransition, int offset) {
        if (image != null && item.getImage() != null && stopTransition) {
            if (Math.abs(offset) > 2) {
                image.clear();
            } else {
                image.setItem(item);
            }
        }
    }
}
