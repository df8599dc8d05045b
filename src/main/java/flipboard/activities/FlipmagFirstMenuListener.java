/*
 * Passes a first-menu-item click to the detail screen's content view, which must be a
 * FlipmagDetailView; returning true marks the click handled.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.gui.item.FlipmagDetailView;

class FlipmagFirstMenuListener implements MenuItem.OnMenuItemClickListener {
    final DetailActivity activity;

    FlipmagFirstMenuListener(DetailActivity detailactivity) {
        activity = detailactivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        ((FlipmagDetailView) activity.contentView).onFirstMenuItemClicked();
        return true;
    }

}
