package flipboard.activities;

final class SectionFinishOthersRunnable implements Runnable {
    final SectionActivity activity;

    SectionFinishOthersRunnable(final SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Finishes every other SectionActivity, then removes the flag so the sweep does not
        // repeat.
        FlipboardActivity.finishOthers(SectionActivity.class, new SectionFinishOthersCallback(this));
        activity.getIntent().removeExtra("should_finish_other_section_activites");
    }
}
