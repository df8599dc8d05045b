/*
 * An Observable that reports a fixed value, instead of itself, as the source passed to each
 * observer.
 */
package flipboard.util;

public final class ObservableValue extends Observable {
    final Object value;

    public ObservableValue(Object argument) {
        super();
        this.value = argument;
    }

    @Override // flipboard.util.Observable
    public final Object getSource() {
        return this.value;
    }
}
