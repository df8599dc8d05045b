/*
 * Holds a list of items by reference and reorders or shrinks it in place; setItems keeps the
 * caller's list, so changes made here show through it.
 */
package flipboard.gui.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemList {
    private List items;

    public final List getItems() {
        return this.items;
    }

    public final void setItems(List list) {
        this.items = new ArrayList(list.size());
        this.items = list;
    }

    public final void swap(int firstPosition, int secondPosition) {
        Collections.swap(this.items, firstPosition, secondPosition);
    }

    public final void remove(int position) {
        this.items.remove(position);
    }
}
