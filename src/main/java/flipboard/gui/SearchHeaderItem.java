/*
 * Search list row of item type 12 that holds only its search view and carries no other data.
 */
package flipboard.gui;

import flipboard.model.SearchListItem;

final class SearchHeaderItem extends SearchListItem {
    SearchHeaderItem(FLSearchView view) {
        this.view = view;
    }

    @Override
    public final int getItemType() {
        return 12;
    }

    final FLSearchView view;
}
