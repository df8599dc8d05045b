/*
 * Runs the owner's runDelayed only if this task is still the owner's pending task, clearing that
 * slot atomically. A task replaced by restartTimer does nothing.
 */
package flipboard.util;

import java.util.TimerTask;

final class DebounceTimerTask extends TimerTask {
    final DebouncedTask owner;

    DebounceTimerTask(DebouncedTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.pendingTask.compareAndSet(((Object)this), null)) {
            this.owner.runDelayed();
        }
    }
}
