package flipboard.gui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.io.UsageEvent;
import flipboard.model.SearchItem;
import flipboard.model.SectionItem;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchCallbackBase;
import flipboard.service.SectionSearcher;
import flipboard.util.FlipLogger2;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The search screen: a field whose text is looked up among the user's sections at once and on the
 * server after a pause in typing (or on Enter), and the list of results: the user's sections, then
 * the server's by group, each group showing its first results and a row that expands to the rest.
 * Every change goes through {@link #postEvent} to {@link #handleEvent} on the main thread.
 */
public class FLSearchView extends LinearLayout implements Comparator<Object>, TextWatcher, TextView.OnEditorActionListener {
    static final FlipLogger2 log = FlipLogger2.getLogger("search");
    /** The pause in typing (ms) after which the server is asked. */
    static final long SEARCH_DELAY = 700;
    /** Results of a group shown before its row of further results. */
    static final int SHOWN_PER_GROUP = 3;

    final FlipboardActivity activity;
    final SectionSearcher searcher = new SectionSearcher(FlipboardManager.instance);
    final SearchResultAdapter adapter = new SearchResultAdapter(this);
    final SearchQueryItem queryItem = new SearchQueryItem(this);
    final SearchItem loadingItem, placeholderItem;
    /** The server's groups by title, in the order they came. */
    final Map<String, ExpandableSectionItem> groups = new LinkedHashMap<String, ExpandableSectionItem>();
    /** The ids of the user's sections among the results, which the server's results skip. */
    Set localIds = new HashSet();
    TextView searchField;
    ListView list;
    SearchState searchState = SearchState.IDLE;
    /** The callbacks of the current query; events of others are dropped. */
    SearchCallbackBase searchCallback;
    LocalSearchCallback localCallback;
    SearchDelayTask delayTask;
    String originSectionId;
    long lastResumeTime;

    public FLSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (FlipboardActivity) context;
        loadingItem = header(context.getString(R.string.search_loading));
        placeholderItem = header(context.getString(R.string.search_no_results));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchField = (TextView) findViewById(R.id.search_field);
        list = (ListView) findViewById(R.id.search_results);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SearchResultClickListener(this));
        list.setOnScrollListener(new SearchScrollListener(this));
        searchField.setOnFocusChangeListener(new SearchFocusListener(this));
        searchField.setOnClickListener(new SearchClickListener(this));
        searchField.setOnEditorActionListener(this);
        searchField.addTextChangedListener(this);
        adapter.addItem(queryItem);
    }

    /** A row of text only: a group's title, or the loading or empty row. */
    SearchHeaderItem header(String title) {
        SearchHeaderItem header = new SearchHeaderItem(this);
        header.title = title;
        return header;
    }

    /** Hands the event to {@link #handleEvent} on the main thread; callable from any thread. */
    void postEvent(SearchEvent event, Object... args) {
        FlipboardManager.instance.post(new SearchEventRunnable(this, event, args));
    }

    /** The state machine: each event, with the arguments that its sender gives. */
    void handleEvent(SearchEvent event, Object[] args) {
        switch (event) {
        case TEXT_CHANGED:
            textChanged((String) args[0]);
            break;
        case DELAY_TIMER_FIRED:
            if (searchState != SearchState.DELAYING) {
                break;
            }
        case ENTER_PRESSED:
            // Both run the query row, as a tap on it does.
            int position = adapter.indexOf(queryItem);
            if (position >= 0) {
                list.performItemClick(null, position, position);
            }
            break;
        case LOCAL_SEARCH_COMPLETE:
            if (args[0] == localCallback) {
                showLocal((List) args[1], (Set) args[2]);
            }
            break;
        case SEARCH_ONE_RESULT:
            if (args[0] == searchCallback) {
                addResult((SectionItem) args[1]);
            }
            break;
        case SEARCH_COMPLETE:
            if (args[0] == searchCallback) {
                adapter.removeItem(loadingItem);
                if (groups.isEmpty()) {
                    adapter.addItem(placeholderItem);
                }
                searchState = SearchState.DONE;
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /** A new query: the old results and searches are dropped, the local search runs, the delay starts. */
    void textChanged(String text) {
        if (delayTask != null) {
            delayTask.cancel();
        }
        queryItem.setQuery(text);
        searchCallback = new SearchViewCallback(this);
        localCallback = new LocalSearchCallback(this);
        groups.clear();
        localIds = new HashSet();
        adapter.items.clear();
        adapter.addItem(queryItem);
        searchState = SearchState.IDLE;
        if (SectionSearcher.isValidQuery(text)) {
            searchState = SearchState.DELAYING;
            searcher.searchLocal(text, localCallback);
            delayTask = new SearchDelayTask(this);
            FlipboardManager.instance.timer.schedule(delayTask, SEARCH_DELAY);
        }
        adapter.notifyDataSetChanged();
    }

    /** Shows the user's matching sections under a header, after the query row. */
    void showLocal(List results, Set ids) {
        localIds = ids;
        if (!results.isEmpty()) {
            int at = adapter.indexOf(queryItem) + 1;
            adapter.insertItem(at++, header(getContext().getString(R.string.search_your_sections)));
            for (Object result : results) {
                adapter.insertItem(at++, (SearchItem) result);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a server result to its group (a new group gets a header before the loading row): shown
     * while the group shows fewer than its share or is expanded, else kept in its further results.
     */
    void addResult(SectionItem item) {
        if (localIds.contains(item.key)) {
            return;
        }
        ExpandableSectionItem group = groups.get(item.label);
        int at;
        if (group == null) {
            group = new ExpandableSectionItem(this, item.label, item.weight, groups.size());
            groups.put(item.label, group);
            at = adapter.indexOf(loadingItem);
            at = at < 0 ? adapter.getCount() : at;
            adapter.insertItem(at++, header(item.label));
        } else {
            at = adapter.indexOf((SearchItem) group.sectionResults.get(group.sectionResults.size() - 1)) + 1;
        }
        if (group.isExpanded() || group.sectionResults.size() < SHOWN_PER_GROUP) {
            group.sectionResults.add(item);
            adapter.insertItem(at, item);
        } else {
            if (group.pendingResults.isEmpty()) {
                adapter.insertItem(at, group);
            }
            group.pendingResults.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /** Orders results by weight, the highest first, then by title. */
    public int compare(Object a, Object b) {
        SectionItem x = (SectionItem) a, y = (SectionItem) b;
        return x.weight != y.weight ? Float.compare(y.weight, x.weight) : x.title.compareTo(y.title);
    }

    /** Reports the opened result: the query, its position and the time since the screen came up. */
    void onResultClicked(SectionItem item, int position) {
        UsageEvent event = new UsageEvent("search");
        event.set("query", queryItem.query);
        event.set("sectionId", item.key);
        event.set("position", Integer.valueOf(position));
        event.duration = System.currentTimeMillis() - lastResumeTime;
        event.submit();
    }

    /** A tap on the field opens the keyboard again, as when it gains focus. */
    void onViewClicked(View view) {
        onSearchFocused();
    }

    void onSearchFocused() {
        keyboard().showSoftInput(searchField, 0);
    }

    InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void afterTextChanged(Editable text) {
        postEvent(SearchEvent.TEXT_CHANGED, text.toString());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Enter (or the keyboard's search key) searches now. */
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            postEvent(SearchEvent.ENTER_PRESSED);
        }
        return true;
    }

    public void setOriginSectionId(String id) {
        originSectionId = id;
    }

    public void setLastResumeTime(long time) {
        lastResumeTime = time;
    }

    /** While the field has the keyboard, back takes both away and is used; else it is not. */
    public boolean handleBackPressed() {
        if (!searchField.hasFocus()) {
            return false;
        }
        searchField.clearFocus();
        keyboard().hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        return true;
    }

    public void saveState(Bundle state) {
        state.putString("search_query", searchField.getText().toString());
    }

    /** Puts the saved query back in the field, which searches it again. */
    public void restoreState(Bundle state) {
        searchField.setText(state.getString("search_query"));
    }

    /** Puts the field in focus with the keyboard, ready to type. */
    public void startSearch() {
        searchField.requestFocus();
    }

    /** Stops the delay and drops the events of searches still under way. */
    public void destroy() {
        if (delayTask != null) {
            delayTask.cancel();
        }
        searchCallback = null;
        localCallback = null;
    }
}
