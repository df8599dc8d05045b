/*
 * Listener interface with one no-argument method, onCleared, that returns nothing.
 */
package flipboard.gui;

public interface SearchClearCallback {
    public abstract void onCleared();
}
