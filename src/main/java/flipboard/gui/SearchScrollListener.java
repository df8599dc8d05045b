/*
 * Scroll listener for the search results whose only work happens when a touch drag starts: the
 * search field loses focus and the soft input attached to its window is hidden.
 */
package flipboard.gui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class SearchScrollListener implements android.widget.AbsListView.OnScrollListener {
    SearchScrollListener(FLSearchView flsearchview)
    {
        super();
        view = flsearchview;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // hide the keyboard once the user starts scrolling the results
        if (i == SCROLL_STATE_TOUCH_SCROLL)
        {
            // Flings and idle changes leave the keyboard alone.
            view.searchField.clearFocus();
            InputMethodManager inputmethodmanager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // A flags value of 0 hides the input however it was shown.
            inputmethodmanager.hideSoftInputFromWindow(view.searchField.getWindowToken(), 0);
        }
    }

    final FLSearchView view;
}
