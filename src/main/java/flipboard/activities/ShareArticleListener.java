/*
 * Shares the detail screen's image. It puts activity.imageUrl as the source URL of a new,
 * otherwise empty FeedItem and passes that item to ItemActions.share with no section.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.model.Source;
import flipboard.util.ItemActions;

class ShareArticleListener
implements MenuItem.OnMenuItemClickListener
{
    final DetailActivity activity;

    ShareArticleListener(DetailActivity detailactivity)
    {
        activity = detailactivity;
    }

    public boolean onMenuItemClick(MenuItem menuitem)
    {
        FeedItem feeditem = new FeedItem();
        feeditem.source = new Source();
        feeditem.source.url = activity.imageUrl;
        ItemActions.share(activity, null, feeditem);
        return true;
    }
}
