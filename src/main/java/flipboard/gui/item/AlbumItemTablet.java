/*
 * Lays out an album feed item: shared item views bound through ItemViewBinder, a show-items
 * button, a title, a source line and a grid of the album's images. The nested AlbumView scores the
 * app's enabled paged-section layouts against the album's images and keeps the best fit. It then
 * creates one image view per cell it can fill and places each view from the layout's fractional
 * bounds. Images load only when the page is on screen or beside it, and the views are swapped for
 * empty ones when it moves away. Item changes are posted as an AlbumUpdateRunnable.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import flipboard.app.R;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.ItemClickable;
import flipboard.gui.ItemTextView;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.model.Image;
import flipboard.model.ItemListener;
import flipboard.model.ObservableItem;
import flipboard.model.PagedSection;
import flipboard.model.RectBounds;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.util.StringUtil;
import flipboard.util.UrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AlbumItemTablet extends LinearLayout implements ItemListener, ItemDisplay, ContentItem {
    SearchNavigator section;
    FeedItem item;
    AlbumView albumView;
    View footerView;

    public AlbumItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        setPadding(0, 0, 0, 0);
        this.albumView = (AlbumView) findViewById(R.id.album_view);
        this.footerView = findViewById(R.id.album_footer);
    }

    @Override
    public final void bindItem(SearchNavigator section, FeedItem newItem) {
        this.section = section;
        this.item = newItem;
        setTag(newItem);
        ItemViewBinder.bind(this, newItem, this, false, section);
        FLButton showItemsButton = (FLButton) findViewById(R.id.show_items_button);
        Contributor contributor = newItem.getPrimaryItem().getContributor();
        // Uses the larger of the declared count and the loaded album items; for example, an
        // itemCount of 12 with 5 loaded shows 12.
        int numberOfItems = Math.max(newItem.itemCount, newItem.albumItems.size());
        // The button is hidden when there is nothing to show or no contributor; the else branch
        // never makes it visible again.
        if (numberOfItems <= 0 || contributor == null) {
            showItemsButton.setVisibility(View.GONE);
        } else {
            showItemsButton.setText(StringUtil.format(getContext().getString(R.string.show_items_format), Integer.valueOf(numberOfItems)));
            showItemsButton.setTag(contributor);
        }
        this.albumView.bindItem(section, newItem);
        findViewById(R.id.album_primary_action).setTag(newItem);
        findViewById(R.id.album_secondary_action).setTag(newItem);
        ((ItemTextView) findViewById(R.id.album_title)).setText(newItem.getTitle());
        ItemTextView sourceView = (ItemTextView) findViewById(R.id.album_source);
        if (sourceView != null) {
            // The label falls back from the source name, to the domain of the source URL, to the
            // domain of the item URL; if none is set, the view keeps its current text and
            // visibility.
            String sourceTitle = null;
            FeedItem sourceItem = newItem.getPrimaryItem().getSourceItem();
            if (sourceItem.sourceName != null) {
                sourceTitle = sourceItem.sourceName;
            } else if (sourceItem.sourceURL != null) {
                sourceTitle = UrlUtil.getDomain(sourceItem.sourceURL);
            } else if (sourceItem.url != null) {
                sourceTitle = UrlUtil.getDomain(sourceItem.url);
            }
            if (sourceTitle != null) {
                sourceView.setVisibility(View.VISIBLE);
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
        // Changes are not applied inline; an update runnable for this view is posted through
        // FlipboardManager.
        FlipboardManager.instance.post(new AlbumUpdateRunnable(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skipped when the view was never bound, since item is then null.
        if (this.item != null) {
            this.item.getPrimaryItem().removeListener(this);
        }
    }

    @Override
    public final void release() {
    }

    public final PagedSection getCurrentPage() {
        // Stays null until the grid is bound with at least one enabled layout available.
        return this.albumView.page;
    }

    /** The grid of the album's images. */
    public final AlbumView getImageGrid() {
        return albumView;
    }

    /**
     * The image grid for an album, whose cells come from a PagedSection layout chosen in bindItem.
     * itemViews and items are index-aligned. onMeasure and onLayout need page to be set whenever
     * there are image views, and onLayout reads it even when there are none.
     */
    public static class AlbumView extends ViewGroup implements ItemClickable, ItemDisplay {
        private List<FLImageView> itemViews;
        private boolean needsImages;
        FeedItem item;
        PagedSection page;
        private List<FeedItem> items;

        public AlbumView(Context context) {
            this(context, null);
        }

        public AlbumView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.needsImages = true;
            this.itemViews = new ArrayList<>();
            this.items = new ArrayList<>();
        }

        @Override
        public final void bindItem(SearchNavigator section, FeedItem parentItem) {
            FeedItem albumItem;
            FLImageView view;
            FlipboardManager.instance.trace("AlbumItemTablet:setItem");
            this.item = parentItem;
            boolean isPortraitMode = FlipboardApplication.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // Iterates over a copy of the app's layout list, so changes to the shared list during
            // the loop do not affect it.
            Iterator<PagedSection> iterator = new ArrayList<>(FlipboardApplication.instance.pagedSections).iterator();
            int bestScore = Integer.MIN_VALUE;
            while (iterator.hasNext()) {
                PagedSection pagedSection = iterator.next();
                if (!pagedSection.disabled) {
                    List<RectBounds> sectionBounds = pagedSection.getItemsFor(isPortraitMode);
                    // Layouts with more cells than the album has images are not scored. The first
                    // such layout is only a fallback, because any scored layout, whose score is at
                    // least zero, beats the starting minimum and replaces it.
                    if (sectionBounds.size() > parentItem.albumItems.size()) {
                        if (this.page == null) {
                            this.page = pagedSection;
                        }
                    } else {
                        // Score the layout by how well its cells fit the sizes and shapes of the images
                        int score = sectionBounds.size() * 10;
                        for (int i = 0; i < sectionBounds.size(); i++) {
                            RectBounds rectBounds = sectionBounds.get(i);
                            Image image = parentItem.albumItems.get(i).getImage();
                            if (image != null) {
                                // The cell's pixel size is the getTop fraction times the screen
                                // width and the getBottom fraction times the screen height. For
                                // example, on a 1280 by 800 screen, a 0.5 by 0.5 cell is 640 by
                                // 400, so a 1000 by 600 image adds 10 + 10 + 50 = 70 to the base
                                // of 10 per cell.
                                int width = (int) (rectBounds.getTop(isPortraitMode) * ((float) FlipboardApplication.instance.getScreenWidth()));
                                int height = (int) (rectBounds.getBottom(isPortraitMode) * ((float) FlipboardApplication.instance.getScreenHeight()));
                                if (image.width >= width) {
                                    score += 10;
                                }
                                if (image.height >= height) {
                                    score += 10;
                                }
                                // Square images or square cells add nothing here, since both shape
                                // tests are strict.
                                if (image.width < image.height && width < height) {
                                    score += 50;
                                }
                                if (image.width > image.height && width > height) {
                                    score += 50;
                                }
                            }
                        }
                        if (score > bestScore) {
                            this.page = pagedSection;
                            bestScore = score;
                        }
                    }
                }
            }
            if (this.page != null) {
                List<RectBounds> list = this.page.getItemsFor(isPortraitMode);
                // Creates at most one view per cell and per album image, in order; 4 cells and 6
                // images give 4 views, and the last 2 images are not shown.
                for (int i = 0; i < list.size() && i < parentItem.albumItems.size(); i++) {
                    albumItem = parentItem.albumItems.get(i).getDisplayItem();
                    // Links the child back to the album only when it has no parents yet, so
                    // existing parent lists are kept.
                    if (albumItem.parentItems == null) {
                        albumItem.parentItems = Collections.singletonList(parentItem);
                    }
                    this.items.add(albumItem);
                    // Views start empty; their images are set later in onPageOffsetChange.
                    view = (FLImageView) inflate(getContext(), R.layout.album_image, null);
                    this.itemViews.add(view);
                    addView(view);
                }
            }
        }

        @Override
        public final FeedItem getItem() {
            return this.item;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Orientation is taken from the measure sizes, so it can differ from the device
            // orientation that chose the layout in bindItem.
            boolean isPortraitMode = View.MeasureSpec.getSize(widthMeasureSpec) < View.MeasureSpec.getSize(heightMeasureSpec);
            int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            for (int i = 0; i < this.itemViews.size(); i++) {
                RectBounds rectBounds = this.page.getItemsFor(isPortraitMode).get(i);
                View child = this.itemViews.get(i);
                // For example, fractions of 0.5 and 0.25 in a 1000 by 800 view give an exact 500
                // by 200 child.
                int width = Math.round((float) parentWidth * rectBounds.getTop(isPortraitMode));
                int height = Math.round((float) parentHeight * rectBounds.getBottom(isPortraitMode));
                // Each child is given the full cell size before margins.
                child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(parentWidth, parentHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            boolean isPortraitMode = r - l < b - t;
            int parentWidth = r - l;
            int parentHeight = b - t;
            int margin = getResources().getDimensionPixelSize(R.dimen.album_image_spacing);
            List<RectBounds> list = this.page.getItemsFor(isPortraitMode);
            for (int i = 0; i < this.itemViews.size(); i++) {
                RectBounds rectBounds = list.get(i);
                // The origin uses the getLeft and getRight fractions as x and y, and the far edges
                // add the cell size; a 0.5, 0, 0.5, 1 cell in a 1000 by 800 view spans from 500, 0
                // to 1000, 800.
                int x = Math.round((float) parentWidth * rectBounds.getLeft(isPortraitMode));
                int y = Math.round((float) parentHeight * rectBounds.getRight(isPortraitMode));
                int right = Math.round((float) parentWidth * rectBounds.getTop(isPortraitMode)) + x;
                int bottom = Math.round((float) parentHeight * rectBounds.getBottom(isPortraitMode)) + y;
                // Half the spacing is cut only from edges inside the album, and edges within a
                // pixel of the border stay flush; with a spacing of 10, the example above becomes
                // 505, 0 to 1000, 800.
                if (x > 1) {
                    x += margin / 2;
                }
                int insetTop = y > 1 ? y + (margin / 2) : y;
                if (right < parentWidth - 1) {
                    right -= margin / 2;
                }
                int insetBottom = bottom < parentHeight - 1 ? bottom - (margin / 2) : bottom;
                // The children fill the layout's first cells, one each and in the same order.
                getChildAt(i).layout(x, insetTop, right, insetBottom);
            }
        }

        @Override
        public final String getTitle() {
            return "Album item";
        }

        @Override
        public final void release() {
        }

        @Override
        public final void onPageOffsetChange(boolean stopTransition, int offset) {
            FlipboardManager.instance.trace("AlbumItemTablet:onPageOffsetChange");
            // Images are only loaded while the page is on screen or next to it
            if ((stopTransition && offset >= -1 && offset <= 1) || offset == 0) {
                // The flag makes loading happen once per visit instead of on every offset update.
                if (this.needsImages) {
                    this.needsImages = false;
                    // Relies on items and itemViews having the same length, which bindItem keeps
                    // by adding to both together.
                    for (int i = 0; i < this.items.size(); i++) {
                        FeedItem albumItem = this.items.get(i);
                        FLImageView imageView = this.itemViews.get(i);
                        imageView.setItem(albumItem);
                        imageView.setTag(albumItem);
                    }
                }
            } else if (!this.needsImages) {
                this.needsImages = true;
                // Replaces every image view with a fresh, empty one, dropping the loaded images;
                // the count and order stay the same, so onLayout still matches children to cells.
                List<FLImageView> newViews = new ArrayList<>();
                for (FLImageView view : this.itemViews) {
                    removeView(view);
                    FLImageView imageView = (FLImageView) inflate(getContext(), R.layout.album_image, null);
                    newViews.add(imageView);
                    addView(imageView);
                }
                this.itemViews = newViews;
            }
        }

        /** How many images the grid shows. */
        public final int getVisibleCount() {
            // Counts the image views created in bindItem, which is zero before binding.
            return itemViews.size();
        }
    }
}
