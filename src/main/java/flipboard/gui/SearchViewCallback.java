/*
 * Relays search service callbacks to the search view as queued events. Each result becomes
 * SEARCH_ONE_RESULT, and both completion and error become SEARCH_COMPLETE.
 */
package flipboard.gui;

import flipboard.model.SectionItem;
import flipboard.service.SearchCallbackBase;

final class SearchViewCallback implements SearchCallbackBase {

    SearchViewCallback(FLSearchView flsearchview) {
        view = flsearchview;
    }

    @Override
    public final void onSearchResult(SectionItem item) {
        view.postEvent(SearchEvent.SEARCH_ONE_RESULT, this, item);
    }

    @Override
    public final void onSearchComplete() {
        view.postEvent(SearchEvent.SEARCH_COMPLETE, this);
    }

    @Override
    public final void onSearchError(Throwable error) {
        // An error is logged and then posted as a normal completion, so the view gets the same
        // event in both cases.
        FLSearchView.log.warn("search error: %s", error);
        view.postEvent(SearchEvent.SEARCH_COMPLETE, this);
    }

    final FLSearchView view;

}
