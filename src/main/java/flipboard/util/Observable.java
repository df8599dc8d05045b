/*
 * Keeps observers in an array that addObserver and removeObserver replace with a new copy, both
 * under the object's lock. notifyObservers reads the current array without the lock and calls each
 * observer with getSource() as the source. Changes made during a notification therefore do not
 * disturb the loop already running.
 */
package flipboard.util;

public class Observable {
    /**
     * A shared empty array, so an observable without observers holds no array of its own.
     */
    static final Object[] EMPTY_ARRAY;
    protected Object[] observers;

    static {
        EMPTY_ARRAY = new Object[0];
    }

    public Observable() {
        super();
        this.observers = Observable.EMPTY_ARRAY;
    }

    public final boolean hasObservers() {
        boolean res;
        if(this.observers.length > 0) {
            res = true;
        }
        else {
            res = false;
        }

        return res;
    }

    public final int observerCount() {
        return this.observers.length;
    }

    public Object getSource() {
        return this;
    }

    /**
     * Duplicates are allowed, and an observer added twice is notified twice. The new array is
     * published before its last slot is filled.
     */
    public synchronized void addObserver(Observer observer) {
        if(observer == null) {
            throw new NullPointerException("null observer");
        }
        Object[] expanded = new Object[this.observers.length + 1];
        System.arraycopy(this.observers, 0, expanded, 0, expanded.length - 1);
        this.observers = expanded;
        this.observers[this.observers.length - 1] = observer;
    }

    public final synchronized void removeObserver(Observer observer) {
        int foundCount = 0;
        if(observer == null) {
            throw new NullPointerException("null observer");
        }

        // Scans from the end and removes every match, not just the first. For example, removing a
        // from [a,b,a] gives [a,b] at i=2 and then [b] at i=0. Entries below i never shift, so i
        // stays valid after each shrink.
        int i = this.observers.length;
        while(--i >= 0) {
            if(this.observers[i] == observer) {
                if(this.observers.length == 1) {
                    this.observers = Observable.EMPTY_ARRAY;
                }
                else {
                    Object[] shrunk = new Object[this.observers.length - 1];
                    System.arraycopy(this.observers, 0, shrunk, 0, i);
                    if(i + 1 < this.observers.length) {
                        System.arraycopy(this.observers, i + 1, shrunk, i, this.observers.length - (i + 1));
                    }
                    this.observers = shrunk;
                }
                ++foundCount;
            }
        }

        if(foundCount == 0) {
            FlipLogger2.mainLogger.warn("cannot remove observer: %s from %s, %t", new Object[]{observer, this});
        }
    }

    public final void notifyObservers(Object event, Object data) {
        // A local copy, so the loop runs over the array as it was when the notification began.
        Object[] observers = this.observers;
        for(Object each : observers) {
            this.notifyObserver(((Observer)each), event, data);
        }

    }

    public final void notifyObserver(Observer observer, Object event, Object data) {
        // A null entry is skipped. An unlocked reader can briefly see null in the last slot that
        // addObserver has not filled yet.
        if(observer != null) {
            observer.onUpdate(this.getSource(), event, data);
        }
    }
}
