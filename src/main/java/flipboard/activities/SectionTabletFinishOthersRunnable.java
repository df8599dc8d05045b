package flipboard.activities;

final class SectionTabletFinishOthersRunnable implements Runnable {
    final SectionTabletActivity activity;

    SectionTabletFinishOthersRunnable(final SectionTabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Finishes every other tablet section activity, then removes the flag; the intent must
        // carry extras.
        FlipboardActivity.finishOthers(SectionTabletActivity.class, new SectionTabletFinishOthersCallback(this));
        activity.getIntent().getExtras().remove("should_finish_other_section_activites");
    }
}
