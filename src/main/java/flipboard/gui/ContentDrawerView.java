/*
 * Runs a drawer panel that lists content in an EditableListView through a ContentDrawerAdapter,
 * with a title, an empty view, loading views and an action button for error or prompt states.
 * Views are looked up in onFinishInflate, so the setters rely on inflation having finished. Paging
 * is driven by onScroll: once a next-page key and a feed id are both set, reaching the end of the
 * list fetches the next page. Certain titles also start work: the default-section title observes
 * the user's default section until detach, and the list title fetches a list.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.service.Analytics;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.util.FlipLogger2;
import flipboard.util.Observer;

import java.util.List;

public class ContentDrawerView extends FLRelativeLayout implements AbsListView.OnScrollListener {

    public static FlipLogger2 log = FlipLogger2.getLogger("contentdrawer");
    public EditableListView listView;
    public ContentDrawerAdapter adapter;
    public String sectionTitle;
    public String subtitle;
    public String feedId;
    /**
     * Holds the key of the next page to fetch; onScroll clears it before fetching, so null also
     * means no fetch may start.
     */
    public volatile String nextPageKey;
    public Button actionButton;
    public boolean hasError;
    public boolean showingAction;
    /**
     * Stored here and not read in this class.
     */
    public boolean autoLoadEnabled = true;
    TextView emptyTextView;
    FLBusyView busyView;
    View loadingView;
    View progressView;
    Observer listener;
    private ItemTextView titleView;
    private SearchNavigator observedSection;

    public ContentDrawerView(Context context) {
        super(context);
    }

    public ContentDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.listView = (EditableListView) findViewById(R.id.content_drawer_list);
        // Some layouts use a fallback id for the list; the context must be a FlipboardActivity or
        // the adapter cast fails.
        if (this.listView == null) {
            this.listView = (EditableListView) findViewById(R.id.content_drawer_list_fallback);
        }
        this.listView.setEmptyView(findViewById(R.id.content_drawer_empty));
        this.emptyTextView = (FLTextView) findViewById(R.id.content_drawer_empty_text);
        this.busyView = (FLBusyView) findViewById(R.id.content_drawer_busy);
        this.adapter = new ContentDrawerAdapter((FlipboardActivity) getContext());
        this.listView.setAdapter(this.adapter);
        this.titleView = (ItemTextView) findViewById(R.id.content_drawer_title);
        this.actionButton = (Button) findViewById(R.id.content_drawer_action_button);
        this.listView.setEditListener(new DrawerEditListener(this));
        this.loadingView = findViewById(R.id.content_drawer_loading);
        this.progressView = findViewById(R.id.content_drawer_progress);
    }

    public final void setFeedId(String feedId2) {
        this.feedId = feedId2;
    }

    public final void setNextPageKey(String nextPageKey2) {
        this.nextPageKey = nextPageKey2;
        // The scroll listener is attached only when feedId is already set, so setFeedId must be
        // called before this for paging to work.
        if (this.feedId != null && nextPageKey2 != null) {
            this.listView.setOnScrollListener(this);
        }
    }

    public final void setAutoLoadEnabled(boolean autoLoadEnabled2) {
        this.autoLoadEnabled = autoLoadEnabled2;
    }

    public final void setTitles(String title, String subTitle) {
        this.sectionTitle = title;
        this.subtitle = subTitle;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
        // The default section is observed only once, on the first matching title;
        // onDetachedFromWindow removes the observer.
        if (getResources().getString(R.string.drawer_title_default_section).equals(title) && this.observedSection == null) {
            this.observedSection = FlipboardManager.instance.getUser().getDefaultSection();
            if (this.observedSection != null) {
                this.listener = new DefaultSectionObserver(this);
                this.observedSection.addObserver(this.listener);
                this.observedSection.refresh();
            }
        }
        if (getResources().getString(R.string.drawer_title_list).equals(title)) {
            FlipboardManager.instance.getFlap().fetchList(FlipboardManager.instance.getUser(), new DrawerListCallback(this));
        }
    }

    public final void setItems(List items) {
        this.adapter.setItems(items);
    }

    public final void showErrorState() {
        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setText(R.string.action_button_error_text);
        this.actionButton.setOnClickListener(new ActionButtonListener(this, false));
        this.hasError = true;
    }

    public final void showActionButton() {
        this.showingAction = true;
        this.actionButton.setVisibility(View.VISIBLE);
        // feedId must be set before this is called; the highlighted text is used only for the
        // "googlereader" feed when the app config enables it.
        boolean highlight = this.feedId.equals("googlereader") && FlipboardManager.instance.getAppConfig().googleReaderEnabled;
        if (highlight) {
            this.actionButton.setText(getContext().getString(R.string.action_button_highlight));
        } else {
            this.actionButton.setText(getContext().getString(R.string.action_button_default));
        }
        this.actionButton.setOnClickListener(new ActionButtonListener(this, highlight));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.observedSection != null && this.listener != null) {
            this.observedSection.removeObserver(this.listener);
            this.observedSection = null;
            this.listener = null;
        }
    }

    // Loads the next page once the end of the list becomes visible.
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        // Example: first 10, visibleCount 5, totalCount 15 gives 15 >= 15, so the load starts;
        // clearing nextPageKey first stops later scroll events from fetching the same page again.
        if (this.feedId != null && this.nextPageKey != null && totalCount > 0 && first + visibleCount >= totalCount) {
            String pageKey = this.nextPageKey;
            this.nextPageKey = null;
            ContentDrawerAdapter adapter2 = this.adapter;
            adapter2.showLoadingFooter();
            FlipboardManager.instance.getFlap().fetchNextPage(FlipboardManager.instance.getUser(), FlipboardManager.instance.getSection(this.feedId), pageKey, new NextPageCallback(this, adapter2, pageKey));
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public final void refreshAdapter() {
        if (this.listView.getAdapter() != this.adapter) {
            this.listView.setAdapter(this.adapter);
        }
    }

    public final void showMessageRes(int messageRes) {
        // The resource string is formatted with the arguments true and false, and the text is
        // shown through a posted MessageTask.
        showMessage(getResources().getString(messageRes, new Object[]{true, false}));
    }

    public final void showMessage(String message) {
        FlipboardManager.instance.post(new MessageTask(this, message));
    }

    /**
     * Every touch is reported as handled, so touches on the drawer do not reach views behind it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    public final void scheduleHint() {
        // The HintTask is posted with a delay of 250; the tracking event is sent only after
        // showErrorState has run.
        FlipboardManager.instance.postDelayed(250, new HintTask(this));
        if (this.hasError) {
            Analytics.instance.track(this.actionButton, "CGEditFlipboard");
        }
    }
}
