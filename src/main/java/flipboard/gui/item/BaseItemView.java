package flipboard.gui.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.model.FeedItem;
import flipboard.model.ItemListener;
import flipboard.model.ObservableItem;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionMeta;

/**
 * The life of an item view: build its content (createView, unless it has children already), bind
 * it (initializeViews), listen to taps and the item (registerListeners), name its tracked views
 * (registerUsageTracking). Item changes reach onItemUpdated on the main thread.
 */
public abstract class BaseItemView extends FrameLayout implements ItemListener {
    FeedItem item;
    SectionMeta tag;
    String itemType;

    BaseItemView(Context context, FeedItem item) {
        super(context);
        this.item = item;
    }

    /** Shows the item of the section. */
    void bind(SearchNavigator section, FeedItem item) {
        this.item = item;
        this.tag = new SectionMeta(section);
        this.itemType = item.type;
        if (getChildCount() == 0) {
            addView(createView());
        }
        initializeViews(getWidth(), getHeight());
        registerListeners();
        registerUsageTracking();
    }

    public View createView() {
        return new View(getContext());
    }

    public void initializeViews(int width, int height) {
    }

    protected void registerListeners() {
    }

    public void registerUsageTracking() {
    }

    public boolean hasUnreadItems() {
        return false;
    }

    public void refreshUnread() {
    }

    public final void onItemChanged(final ObservableItem observed) {
        FlipboardManager.instance.post(new ItemUpdateTask(this, observed));
    }

    public void onItemUpdated(ObservableItem observed) {
    }

    /** The app's state changed; a nonzero state closes what the view has open. */
    public void onStateChanged(boolean isGlobalChange, int state) {
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    /** Shows a message in place of the item. */
    public void showMessage(int message) {
    }
}
