/*
 * Switches the detail screen's loading view to its no-content state, and does nothing when there
 * is no loading view.
 */
package flipboard.activities;

class ShowNoContentTask implements Runnable {
    final SectionLoadListener listener;

    ShowNoContentTask(SectionLoadListener sectionloadlistener) {
        listener = sectionloadlistener;
    }


    public void run() {
        if (listener.activity.loadingView != null) {
            listener.activity.loadingView.showNoContent();
        }
    }

}
