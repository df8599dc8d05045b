/*
 * Asks the detail activity's feed section to fetch more items; SectionLoadListener posts it to
 * retry a load.
 */
package flipboard.activities;

class RefreshSectionTask implements Runnable {
    final SectionLoadListener listener;

    RefreshSectionTask(SectionLoadListener sectionloadlistener) {
        listener = sectionloadlistener;
    }


    public void run() {
        listener.activity.feedSection.fetchMore();
    }

}
