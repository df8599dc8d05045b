/*
 * Kinds of events that the search view queues through postEvent and receives in handleEvent.
 */
package flipboard.gui;

enum SearchEvent {

    ENTER_PRESSED,
    TEXT_CHANGED,
    DELAY_TIMER_FIRED,
    SEARCH_ONE_RESULT,
    SEARCH_COMPLETE,
    LOCAL_SEARCH_COMPLETE;
}
