/*
 * Handles a successful fetch: it closes the dialog and opens the result in one of two ways, chosen
 * by the callback's flag. With the flag set, it opens the current feed item together with the
 * result and the permalink from meta. Otherwise it builds a new item of type section, with the
 * result as its section id, and opens it under a fixed title string.
 */
package flipboard.activities;

import flipboard.app.R;
import flipboard.json.JsonMap;
import flipboard.model.FeedItem;
import flipboard.util.ItemActions;

final class SectionFetchSuccessRunnable implements Runnable {
    final JsonMap meta;
    final SectionFetchCallback callback;
    final String result;

    SectionFetchSuccessRunnable(final SectionFetchCallback callback, final JsonMap meta, final String result) {
        this.callback = callback;
        this.meta = meta;
        this.result = result;
    }

    @Override
    public void run() {
        callback.activity.dismissDialog(callback.dialog);

        if (callback.openInSection) {
            FeedItem item = callback.activity.feedView.getFeedItem();
            String permalink;
            if (meta != null) {
                permalink = meta.getString("permalink");
            } else {
                permalink = null;
            }
            ItemActions.openItem(callback.activity, item, result, permalink);
        } else {
            FeedItem item = new FeedItem();
            item.sectionId = result;
            item.type = "section";
            ItemActions.openItem(item, callback.activity, callback.activity.getString(R.string.section_item_title));
        }
    }
}
