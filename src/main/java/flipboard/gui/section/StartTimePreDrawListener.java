/*
 * On the first pre-draw pass, measures the time since start (an elapsedRealtime value) and submits
 * it as a sectionStartTime usage event with the section's identifier.
 */
package flipboard.gui.section;

import android.os.SystemClock;
import android.view.ViewTreeObserver;

import flipboard.io.UsageEvent;

/** Reports, once, the time from the tap that opened the section to its first drawing. */
final class StartTimePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SectionFragment fragment;
    final long start;

    StartTimePreDrawListener(SectionFragment fragment, long start) {
        this.fragment = fragment;
        this.start = start;
    }

    public boolean onPreDraw() {
        // Removing itself from the pager's observer keeps later draws from reporting again.
        if (fragment.pagerView != null) {
            fragment.pagerView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        UsageEvent event = new UsageEvent("event");
        event.set("id", "sectionStartTime");
        event.set("sectionIdentifier", fragment.section.getIdentifier());
        event.duration = SystemClock.elapsedRealtime() - start;
        event.submit();
        // Returning true lets this drawing go ahead.
        return true;
    }
}
