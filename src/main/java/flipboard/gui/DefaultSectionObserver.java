package flipboard.gui;

import flipboard.service.SearchNavigator;
import flipboard.service.SectionEvent;

/** Shows the items of the user's default section in the drawer each time the section updates. */
final class DefaultSectionObserver implements flipboard.util.Observer {
    final ContentDrawerView view;

    DefaultSectionObserver(ContentDrawerView view) {
        this.view = view;
    }

    /** Called on the main thread with the section, its event and the event's data. */
    public void onUpdate(Object section, Object event, Object data) {
        if (event == SectionEvent.END_UPDATE) {
            view.setItems(((SearchNavigator) section).getFeedItems());
        } else if (event == SectionEvent.EXCEPTION) {
            view.showMessage(String.valueOf(data));
        }
    }
}
