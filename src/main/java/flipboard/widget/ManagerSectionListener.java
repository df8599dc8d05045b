/*
 * Restarts the widget pipeline when the account resets its sections: the manager's observer moves
 * from the old default section to the new one, the shown-id history is cleared, and every widget
 * is force-updated.
 */
package flipboard.widget;

import flipboard.service.AccountEventType;
import flipboard.service.FlipboardManager;
import flipboard.util.Observer;

final class ManagerSectionListener implements Observer {

    final FlipboardWidgetManager manager;

    ManagerSectionListener(FlipboardWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onUpdate(Object source, Object event, Object data) {
        if ((AccountEventType)event == AccountEventType.RESET_SECTIONS) {
            this.manager.section.removeObserver(this.manager);
            this.manager.section = FlipboardManager.instance.getUser().getDefaultSection();
            this.manager.section.addObserver(this.manager);
            this.manager.reset();
            int updated;
            if ((updated = this.manager.updateWidgets(true)) > 0) {
                long interval;
                interval = this.manager.getUpdateInterval();

                long intervalToSet;
                // A negative stored interval falls back to four hours; signed-out users get no
                // alarm, and with no widgets it is cancelled too.
                if (interval < 0L) {
                    intervalToSet = 14400000L;
                } else {
                    intervalToSet = interval;
                }

                if (!FlipboardWidgetManager.isSignedIn()) {
                    intervalToSet = -1L;
                }

                this.manager.scheduleAlarm(intervalToSet, false);
            } else {
                this.manager.scheduleAlarm(-1L, false);
            }
        }

    }
}
