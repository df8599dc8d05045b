/*
 * Debounces work. Each restartTimer call swaps in a new timer task due in 1000 ms and cancels the
 * previous one. runDelayed therefore runs once, about one second after the last call in a burst.
 */
package flipboard.util;

import flipboard.service.FlipboardManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class DebouncedTask {
    private static Timer timer;
    final AtomicReference pendingTask;

    static {
        // All instances share the manager's timer, so FlipboardManager.instance must already exist
        // when this class is first loaded.
        DebouncedTask.timer = FlipboardManager.instance.timer;
    }

    public DebouncedTask() {
        super();
        this.pendingTask = new AtomicReference();
    }

    public abstract void runDelayed();

    public final synchronized void restartTimer() {
        TimerTask task = new DebounceTimerTask(this);
        TimerTask prevTask = ((TimerTask)this.pendingTask.get());
        if(this.pendingTask.compareAndSet(prevTask, task)) {
            // cancel returns false when the old task already ran or was canceled before. That case
            // is only logged; the new task is scheduled anyway.
            if(prevTask != null && !prevTask.cancel()) {
                FlipLogger2.mainLogger.warn("Timer task ran even though we canceled...argh", new Object[0]);
            }

            DebouncedTask.timer.schedule(task, 1000);
        }
    }
}
