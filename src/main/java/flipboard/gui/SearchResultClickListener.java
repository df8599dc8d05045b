/*
 * Dispatches taps on search list rows by item type: 7 opens the tapped section, 9 expands an
 * ExpandableSectionItem in place and 13 runs the query row's search. Any other type is ignored.
 */
package flipboard.gui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import flipboard.model.SearchItem;
import flipboard.model.SectionItem;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final FLSearchView view;

    SearchResultClickListener(FLSearchView flsearchview) {
        super();
        view = flsearchview;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, View v, int i, long l) {
        final SearchItem item = (SearchItem) parent.getAdapter().getItem(i);
        switch (item.getItemType()) {
        case 7:
            final SectionItem sectionItem = (SectionItem) item;
            // The navigator is built from the tapped item and registered before the view hears of
            // the click and the section is shown.
            final SearchNavigator nav = SearchNavigator.forItem(item);
            // A section that the user lacks is registered, so that its screen finds it.
            FlipboardManager.instance.getUser().registerSection(nav);
            view.onResultClicked(sectionItem, i);
            // The extras mark search as the source and carry the identifier of the section the
            // search started from.
            Bundle args = new Bundle();
            args.putString("source", "search");
            args.putString("originSectionIdentifier", view.originSectionId);
            view.activity.showSection(nav, args);
            break;

        case 9:
            ((ExpandableSectionItem)item).expand();
            break;

        case 13:

            SearchQueryItem qitem =(SearchQueryItem) item;
            final SearchQueryItem searchItem = qitem;
            if (searchItem.query != null && searchItem.query.length() != 0) {
                searchItem.runSearch(searchItem);
                // The query row is swapped for the loading row once the search has started.
                if (view.searchState == SearchState.SEARCHING) {
                // If runSearch did not reach SEARCHING, because there was no network or the query
                // was invalid, the query row stays in the list.
                view.adapter.removeItem(item);
                view.adapter.addItem(view.loadingItem);
                view.adapter.notifyDataSetChanged();
                }
            } else {
                Toast.show(view.activity, "Search query string is empty. Abort search");
            }
            break;

        default:
            break;
        }
    }
}
