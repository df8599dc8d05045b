package flipboard.activities;

final class SectionFinishOthersRunnable implements Runnable {
    final SectionActivity activity;

    SectionFinishOthersRunnable(final SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Finishes every other SectionActivity, then removes the flag so the sweep does not
        // repeat; the intent must carry extras.
        FlipboardActivity.finishOthers(SectionActivity.class, new SectionFinishOthersCallback(this));
        activity.getIntent().getExtras().remove("should_finish_other_section_activites");
    }
}
