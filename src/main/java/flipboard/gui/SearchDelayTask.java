/*
 * TimerTask that, when its timer fires, posts a DELAY_TIMER_FIRED event with no arguments to the
 * search view.
 */
package flipboard.gui;

import java.util.TimerTask;

final class SearchDelayTask extends TimerTask {
    SearchDelayTask(FLSearchView flsearchview)
    {
        super();
        view = flsearchview;
    }

    @Override
    public final void run()
    {
        view.postEvent(SearchEvent.DELAY_TIMER_FIRED, new Object[0]);
    }

    final FLSearchView view;
}
