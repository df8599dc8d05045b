package flipboard.gui.section;

import flipboard.util.FlipLogger2;

/** Logs a finished flip: its direction, the flips still running and the page it left. */
final class FlipCompletedTask implements Runnable {
    static final FlipLogger2 log = FlipLogger2.getLogger("flips");
    final SectionFragment fragment;
    final Object direction;
    final int runningFlips, index;

    FlipCompletedTask(SectionFragment fragment, Object direction, int runningFlips, int index) {
        this.fragment = fragment;
        this.direction = direction;
        this.runningFlips = runningFlips;
        this.index = index;
    }

    public void run() {
        log.info("flip %s from page %d of %s, %d running", direction, index, fragment.section, runningFlips);
    }
}
