/*
 * Orders MuteItems by display name, ignoring case, so "apple", "Banana" and "cherry" sort in that
 * order; MuteListAdapter sorts each muted group with it.
 */
package flipboard.activities;

import java.util.Comparator;

final class ItemNameComparator implements Comparator {
    final MuteListAdapter adapter;

    ItemNameComparator(MuteListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object object1, Object object2) {
        MuteItem item1 = (MuteItem) object1;
        MuteItem item2 = (MuteItem) object2;
        return item1.getDisplayName().compareToIgnoreCase(item2.getDisplayName());
    }
}
