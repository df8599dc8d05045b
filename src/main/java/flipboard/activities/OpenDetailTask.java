/*
 * Opens the feed item once its section has loaded. Status and album items go to their own viewers,
 * and this detail screen then finishes. Any other type gets a content view built and the action
 * bar set up on the current screen.
 */
package flipboard.activities;

import flipboard.util.ItemActions;

class OpenDetailTask implements Runnable {
    final SectionLoadListener listener;

    OpenDetailTask(SectionLoadListener sectionloadlistener) {
        listener = sectionloadlistener;
    }



    @Override
    public void run() {
        if (listener.activity.feedItem.type.equals("status")) {
            listener.activity.openStatusItem(
                    listener.activity.feedItem,
                    listener.activity.feedSection,
                    listener.activity.originSection,
                    listener.activity.contentDiscoveryExtras
            );
            listener.activity.finish();
            // Returns at once, so a finishing screen never builds a content view.
            return;
        }
        if (listener.activity.feedItem.type.equals("album")) {
            ItemActions.openAlbum(
                listener.activity.feedItem,
                listener.activity,
                listener.activity.contentDiscoveryExtras
            );
            listener.activity.finish();
            return;
        }
        // The content view is assigned before setupActionBar runs.
        listener.activity.contentView = listener.activity.createContentView();
        listener.activity.setupActionBar();
    } 

}
