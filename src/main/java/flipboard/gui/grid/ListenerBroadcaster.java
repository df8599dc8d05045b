/*
 * Forwards each result or message it receives, in list order, to every listener in the list given
 * at construction; that list is held by reference.
 */
package flipboard.gui.grid;

import flipboard.service.ResultListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ListenerBroadcaster implements ResultListener {
    final List listeners;
    final DragDropGrid grid;

    ListenerBroadcaster(DragDropGrid dragDropGrid, List list) {
        this.grid = dragDropGrid;
        this.listeners = list;
    }

    @Override
    public final void notifyResult(Object object) {
        // The cast requires results to be LinkedHashMap instances; anything else throws
        // ClassCastException before any listener is called.
        Map result = (LinkedHashMap) object;
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ResultListener listener = (ResultListener) iterator.next();
            listener.notifyResult(result);
        }
    }

    @Override
    public final void notifyMessage(String string) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ResultListener listener = (ResultListener) iterator.next();
            listener.notifyMessage(string);
        }
    }
}
