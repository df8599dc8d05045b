/*
 * Holds the tablet section activity that must survive the sweep. The callback it creates reads
 * this field to spare that instance.
 */
package flipboard.activities;

final class SectionTabletFinishOthersRunnable implements Runnable {
    final SectionTabletActivity activity;

    SectionTabletFinishOthersRunnable(final SectionTabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Finishes every other tablet section activity, then removes the flag.
        FlipboardActivity.finishOthers(SectionTabletActivity.class, new SectionTabletFinishOthersCallback(this));
        activity.getIntent().removeExtra("should_finish_other_section_activites");
    }
}
