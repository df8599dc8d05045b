/*
 * Keeps an action bar's entries in insertion order and the bar that shows them; changed() asks
 * that bar, if any, to refresh. The order argument is stored on each item, not used here to sort.
 */
package flipboard.gui.actionbar;

import android.content.Context;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/** The entries of an FLActionBar. */
public final class ActionBarMenu {
    final Context context;
    final List<ActionBarMenuItem> items = new ArrayList<ActionBarMenuItem>();
    /**
     * Null until a bar attaches, and changed() does nothing while it is null.
     */
    FLActionBar bar;

    public ActionBarMenu(Context context) {
        this.context = context;
    }

    public ActionBarMenuItem add(int groupId, int itemId, int order, int titleRes) {
        // Looks up the title string and adds the entry with no icon.
        return add(groupId, itemId, order, context.getString(titleRes), 0);
    }

    /** Adds an entry; the last argument is the icon, 0 for none. */
    public ActionBarMenuItem add(int groupId, int itemId, int order, CharSequence title, int iconRes) {
        ActionBarMenuItem item = new ActionBarMenuItem(this, groupId, itemId, order, title).icon(iconRes);
        items.add(item);
        return item;
    }

    public MenuItem getItemById(int id) {
        // Linear search: with repeated ids the first entry added wins, and an unknown id returns
        // null.
        for (ActionBarMenuItem item : items) {
            if (item.itemId == id) {
                return item;
            }
        }
        return null;
    }

    void changed() {
        if (bar != null) {
            bar.refresh();
        }
    }
}
