/*
 * Calls the search view's onSearchFocused when the watched view gains focus; losing focus does
 * nothing.
 */
package flipboard.gui;

import android.view.View;

final class SearchFocusListener implements android.view.View.OnFocusChangeListener {
    SearchFocusListener(FLSearchView flsearchview)
    {
        super();
        view = flsearchview;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // The parameter shadows the field, which is why this.view is used to reach the search
        // view.
        if (flag)
            this.view.onSearchFocused();
    }

    final FLSearchView view;
}
