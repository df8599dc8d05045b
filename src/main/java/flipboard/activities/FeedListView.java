package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.gui.section.ScrollListener;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionEvent;
import flipboard.util.ItemActions;
import flipboard.util.Observer;

/**
 * The feed of the phone section screen: the section's items by title and author, the next page
 * once the end shows. A tap opens an item; touching and holding one opens its popover.
 */
final class FeedListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, Observer {
    final SectionActivity activity;
    final ArrayAdapter<FeedItem> adapter;
    SearchNavigator section;
    FeedItem feedItem;
    ScrollListener scrollListener;
    boolean loadingMore;
    int lastFirst = -1;
    int lastTop;

    FeedListView(final SectionActivity activity) {
        super(activity);
        this.activity = activity;
        adapter = new ArrayAdapter<FeedItem>(activity, android.R.layout.simple_list_item_2) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).title);
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).author);
                return row;
            }
        };
        setAdapter(adapter);
        setOnScrollListener(this);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /** The item last tapped or held. */
    FeedItem getFeedItem() {
        return feedItem;
    }

    SearchNavigator getSection() {
        return section;
    }

    /** Shows the section's items and follows its updates; may be called from any thread. */
    void setSection(SearchNavigator section) {
        if (this.section != null) {
            this.section.removeObserver(this);
        }
        this.section = section;
        section.addObserver(this);
        post(new Runnable() {
            public void run() {
                showItems();
            }
        });
    }

    void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** Fetches the section's first page again. */
    void refresh() {
        section.refresh();
    }

    void showItems() {
        adapter.clear();
        adapter.addAll(section.getFeedItems());
    }

    /** Hears the section's events on the main thread. */
    public void onUpdate(Object source, Object event, Object data) {
        if (event == SectionEvent.END_UPDATE) {
            loadingMore = false;
            showItems();
            activity.showSection(section);
        } else if (event == SectionEvent.EXCEPTION) {
            loadingMore = false;
        }
    }

    /** Tells the scroll listener when the rows moved, and asks for the next page at the end. */
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
        if (lastFirst >= 0 && (first != lastFirst || top != lastTop) && scrollListener != null) {
            scrollListener.onScrolled();
        }
        lastFirst = first;
        lastTop = top;
        if (totalCount > 0 && first + visibleCount >= totalCount && !loadingMore && section.fetchMore()) {
            loadingMore = true;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        feedItem = adapter.getItem(position);
        ItemActions.openItem(feedItem, activity, section.getTitle());
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        feedItem = adapter.getItem(position);
        activity.showPopover(view);
        return true;
    }
}
