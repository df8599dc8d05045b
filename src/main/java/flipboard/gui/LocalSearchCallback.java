/*
 * Receives local search results and re-posts them to the search view as a LOCAL_SEARCH_COMPLETE
 * event, passing this callback, the result list and the tag set as arguments, in that order.
 */
package flipboard.gui;

import java.util.HashSet;
import java.util.List;

import flipboard.service.LocalSearchListener;

final class LocalSearchCallback implements LocalSearchListener {

    LocalSearchCallback(FLSearchView flsearchview) {
        view = flsearchview;
    }

    @Override
    public final void onLocalSearchComplete(List results, HashSet tagsList) {
        view.postEvent(SearchEvent.LOCAL_SEARCH_COMPLETE, this, results, tagsList);
    }

    final FLSearchView view;

}
