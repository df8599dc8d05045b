/*
 * Carries one search event and its arguments, so the view's handleEvent call is made only when
 * this Runnable runs.
 */
package flipboard.gui;

final class SearchEventRunnable implements Runnable {
    SearchEventRunnable(FLSearchView flsearchview, SearchEvent event1, Object aobj[])
    {
        view = flsearchview;
        event = event1;
        args = aobj;
    }

    @Override
    public final void run() {
        view.handleEvent(event, args);
    }
    final FLSearchView view;
    final SearchEvent event;
    final Object args[];
}
