/*
 * Shows the loading state on the detail screen's loading view when the posted value asks for it.
 */
package flipboard.activities;

class ToggleProgressTask implements Runnable {
    final SectionLoadListener listener;
    final Object value;

    ToggleProgressTask(SectionLoadListener sectionloadlistener, Object obj) {
        listener = sectionloadlistener;
        value = obj;
    }



    @Override
    public void run() {
        // Only Boolean.TRUE counts; null, false or any other object leaves the view as it is.
        boolean flag = Boolean.TRUE.equals(value);
        if (listener.activity.loadingView != null && flag) {
            listener.activity.loadingView.showLoading();
        }
    }

}
