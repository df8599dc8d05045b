/*
 * Phases of a search in the view; runSearch moves the state to SEARCHING when it starts a search.
 */
package flipboard.gui;

enum SearchState {

    IDLE,
    DELAYING,
    SEARCHING,
    DONE;

}
