package flipboard.widget;

/**
 * Counts down the service's pending tasks and stops the service when none are left.
 */
final class ServiceStopTask implements Runnable {

    final FlipboardWidget.UpdateService service;

    ServiceStopTask(FlipboardWidget.UpdateService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        FlipboardWidget.UpdateService updateService = this.service;
        // Decrement and test share the service's lock, so concurrent tasks stop it exactly once.
        // Each run consumes one counted task.
        synchronized(updateService) {
            if (--updateService.pendingTasks == 0) {
                updateService.stopSelf();
            }

        }
    }
}
