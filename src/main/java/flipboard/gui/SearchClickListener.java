/*
 * Forwards each click to the search view's onViewClicked, passing along the view that was clicked.
 */
package flipboard.gui;

import android.view.View;

final class SearchClickListener implements android.view.View.OnClickListener {
    SearchClickListener(FLSearchView flsearchview) {
        super();
        searchView = flsearchview;
    }

    @Override
    public final void onClick(View view) {
        searchView.onViewClicked(view);
    }

    final FLSearchView searchView;
}
