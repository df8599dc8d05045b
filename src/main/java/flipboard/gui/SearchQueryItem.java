/*
 * A search list row of item type 13 that holds the query text. Running it starts a search through
 * the view's searcher. Its compareTo always returns 1, which places it after whatever it is
 * compared with.
 */
package flipboard.gui;

import flipboard.app.R;
import flipboard.io.NetworkMonitor;
import flipboard.model.SectionItem;
import flipboard.service.SearchMode;
import flipboard.service.SectionSearcher;

public final class SearchQueryItem extends SectionItem implements Comparable {
    public SearchQueryItem(FLSearchView view) {
        query = null;
        this.view = view;
    }

    @Override
    public final int compareTo(Object o) {
        return 1;
    }

    @Override
    public final int getItemType() {
        return 13;
    }

    @Override
    public final String getTitle() {
        return view.getResources().getString(R.string.searchQueryTitle);
    }

    public final void setQuery(String searchTerm) {
        query = searchTerm;
    }

    public final void runSearch(SearchQueryItem item) {
        // With no network, only a toast is shown and the view's search state is left as it was.
        if (!NetworkMonitor.instance.isConnected()) {
            Toast.show(view.getContext(), view.getContext().getString(R.string.no_network));
        } else {
            // The query is read from the item passed in, not from this row.
            String queryString = item.query;
            SectionSearcher searcher = view.searcher;
            SearchMode mode = SearchMode.FULL;
            String term = queryString;
            // For a valid query, the state becomes SEARCHING before the placeholder and loading
            // rows are removed and the search starts. SearchResultClickListener checks that state
            // after this call returns.
            if (SectionSearcher.isValidQuery(term)) {
                view.searchState = SearchState.SEARCHING;
                view.adapter.removeItem(view.placeholderItem);
                view.adapter.removeItem(view.loadingItem);
                view.searcher.search(queryString, view.searchCallback);
            } else {
                FLSearchView.log.warn("Error: abort sectionSearch. The query string is null.", new Object[0]);
            }
        }
    }

    String query;
    final FLSearchView view;
}
