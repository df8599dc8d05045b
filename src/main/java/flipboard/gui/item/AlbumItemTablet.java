package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.ItemTextView;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.model.ItemListener;
import flipboard.model.ObservableItem;
import flipboard.model.PagedSection;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.util.StringUtil;
import flipboard.util.UrlUtil;

/**
 * A tablet card for an album: shared header binding, a show-items button, the image grid and a
 * source line.
 */
public class AlbumItemTablet extends LinearLayout implements ItemListener, ItemDisplay, ContentItem {
    SearchNavigator section;
    FeedItem item;
    AlbumItemTablet$AlbumView albumView;
    View footerView;

    public AlbumItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        // The padding is zeroed after inflation, which overrides any padding set in the layout.
        setPadding(0, 0, 0, 0);
        this.albumView = (AlbumItemTablet$AlbumView) findViewById(R.id.album_view);
        this.footerView = findViewById(R.id.album_footer);
    }

    @Override
    public final void bindItem(SearchNavigator section2, FeedItem newItem) {
        this.section = section2;
        this.item = newItem;
        setTag(newItem);
        ItemViewBinder.bind(this, newItem, this, false, section2);
        FLButton showItemsButton = (FLButton) findViewById(R.id.show_items_button);
        Contributor contributor = newItem.getPrimaryItem().getContributor();
        // This takes the larger of the declared and the loaded counts. For example, itemCount 12
        // with 5 loaded items shows 12.
        int numberOfItems = Math.max(newItem.itemCount, newItem.albumItems.size());
        // The button is hidden (GONE) when there is nothing to show or no contributor. Otherwise
        // its tag carries the contributor.
        if (numberOfItems <= 0 || contributor == null) {
            showItemsButton.setVisibility(8);
        } else {
            showItemsButton.setText(StringUtil.format(getContext().getString(R.string.show_items_format), Integer.valueOf(numberOfItems)));
            showItemsButton.setTag(contributor);
        }
        this.albumView.bindItem(section2, newItem);
        findViewById(R.id.album_primary_action).setTag(newItem);
        findViewById(R.id.album_secondary_action).setTag(newItem);
        ((ItemTextView) findViewById(R.id.album_title)).setText(newItem.getTitle());
        ItemTextView sourceView = (ItemTextView) findViewById(R.id.album_source);
        if (sourceView != null) {
            String sourceTitle = null;
            FeedItem sourceItem = newItem.getPrimaryItem().getSourceItem();
            // The source line prefers sourceName, then the domain of sourceUrl, then the domain of
            // url. If none is set, the view's visibility is left unchanged.
            if (sourceItem.sourceName != null) {
                sourceTitle = sourceItem.sourceName;
            } else if (sourceItem.sourceURL != null) {
                sourceTitle = UrlUtil.getDomain(sourceItem.sourceURL);
            } else if (sourceItem.url != null) {
                sourceTitle = UrlUtil.getDomain(sourceItem.url);
            }
            if (sourceTitle != null) {
                sourceView.setVisibility(0);
                sourceView.setText(sourceTitle);
            }
        }
    }

    @Override
    public final FeedItem getItem() {
        return this.item;
    }

    @Override
    public final void onItemChanged(ObservableItem observable) {
        FlipboardManager.instance.post(new AlbumUpdateRunnable(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.item != null) {
            // Stops change callbacks from the primary item once this view leaves the window.
            this.item.getPrimaryItem().removeListener(this);
        }
    }

    @Override
    public final void release() {
    }

    public final PagedSection getCurrentPage() {
        // This is null until AlbumView has chosen a layout.
        return this.albumView.page;
    }

    /** The grid of the album's images. */
    public final AlbumItemTablet$AlbumView getImageGrid() {
        return albumView;
    }
}
