/*
 * Watches a feed section while the detail screen waits for its item. When an update ends, it stops
 * observing, looks the item up by id and posts an OpenDetailTask. If the item is still missing, it
 * observes again and posts a delayed fetch, for a bounded number of tries, before showing the
 * no-content view. Progress events may switch the loading indicator on.
 */
package flipboard.activities;

import flipboard.service.SectionEvent;
import flipboard.util.FlipLogger2;
import flipboard.util.Observer;

class SectionLoadListener implements Observer {
    final DetailActivity activity;
    /**
     * Counts END_UPDATE events; retries stop once it reaches 40.
     */
    int updateCount;

    SectionLoadListener(DetailActivity detailactivity) {
        activity = detailactivity;
    }


    @Override
    public void onUpdate(Object obj, Object arg, Object arg1) {
        SectionEvent event = (SectionEvent) arg;
        switch (event) {
        default:
            break;
        case END_UPDATE:
            updateCount++;
            // Removed at once so each update is handled a single time; it is added back only when
            // another fetch is queued.
            activity.feedSection.removeObserver(this);
            activity.fetchNewSection = false;
            if (!activity.feedSection.getFeedItems().isEmpty()) {
                activity.feedItem = activity.feedSection.findItem(activity.itemId);
                if (activity.feedItem != null) {
                    // A finishing screen gets no open task, and this break also skips the
                    // no-content check below.
                    if (activity.isFinishing()) {
                        break;
                    }
                    activity.flipboardManager.post(new OpenDetailTask(this));
                }
            } else {
                FlipLogger2.mainLogger.warn("Section has no items in detailview", new Object[0]);
            }
            if (activity.feedItem == null) {
                // Retry a limited number of times while the section may still deliver the item.
                if (!activity.feedSection.getFeedItems().isEmpty() && updateCount < 40 && !activity.feedSection.isAtEnd()) {
                    activity.fetchNewSection = true;
                    // Re-added before the fetch is posted, so the next END_UPDATE reaches this
                    // listener.
                    activity.feedSection.addObserver(this);
                    activity.flipboardManager.postDelayed(50, new RefreshSectionTask(this));
                } else {
                    FlipLogger2.mainLogger.warn("DetailView is null after section load, showing no-content view instead", new Object[0]);
                    if (!activity.isFinishing()) {
                        activity.flipboardManager.post(new ShowNoContentTask(this));
                    }
                }
            }
            break;
        case IN_PROGRESS:
            if (activity.loadingView != null) {
                // arg1 carries the progress flag; ToggleProgressTask acts only on Boolean TRUE.
                activity.flipboardManager.post(new ToggleProgressTask(this, arg1));
            }
        }
    }

}
