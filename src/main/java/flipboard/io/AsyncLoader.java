package flipboard.io;

import flipboard.util.Observer;

/**
 * An observer of image load requests. Its priority moves the requests it observes ahead in the
 * fetch queue.
 */
public abstract class AsyncLoader implements Observer {
    int priority;

    /** Sets how urgent this loader's images are; the higher, the sooner they are fetched. */
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
