package flipboard.gui;

import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

import java.util.ArrayList;
import java.util.List;

/** Removes a section that the user takes out of the drawer's list from the drawer and the user. */
final class DrawerEditListener implements EditableListView.EditListener {
    final ContentDrawerView view;

    DrawerEditListener(ContentDrawerView view) {
        this.view = view;
    }

    public void onRemove(int position) {
        Object item = view.adapter.getItem(position);
        if (item instanceof SearchNavigator) {
            List items = new ArrayList(view.adapter.items);
            items.remove(position);
            view.setItems(items);
            FlipboardManager.instance.getUser().removeSection((SearchNavigator) item);
        }
    }
}
