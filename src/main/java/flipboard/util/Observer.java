/*
 * Callback used by Observable, which passes the source, an event and its data.
 */
package flipboard.util;

public interface Observer {
    void onUpdate(Object source, Object event, Object data);
}
