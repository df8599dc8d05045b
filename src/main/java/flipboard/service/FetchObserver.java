/*
 * Listens to a SearchNavigator's updates; on the first END_UPDATE or EXCEPTION it removes itself
 * from the section and calls the callback with true for END_UPDATE or false for EXCEPTION,
 * ignoring other events.
 */
package flipboard.service;

import flipboard.util.Callback;
import flipboard.util.Observer;

/** Tells a fetch's callback, once, whether the section's fetch worked. */
final class FetchObserver implements Observer {
    final SearchNavigator section;
    final Callback callback;

    FetchObserver(SearchNavigator section, Callback callback) {
        this.section = section;
        this.callback = callback;
    }

    public void onUpdate(Object source, Object event, Object data) {
        if (event == SectionEvent.END_UPDATE || event == SectionEvent.EXCEPTION) {
            section.removeObserver(this);
            callback.call(Boolean.valueOf(event == SectionEvent.END_UPDATE));
        }
    }
}
