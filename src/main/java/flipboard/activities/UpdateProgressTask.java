package flipboard.activities;

/** Shows a tick of the audio player's progress: the bar and "position / duration" as m:ss. */
final class UpdateProgressTask implements Runnable {
    final ProgressTimerTask task;
    final long position;
    final long duration;

    UpdateProgressTask(ProgressTimerTask task, long position, long duration) {
        this.task = task;
        this.position = position;
        this.duration = duration;
    }

    public void run() {
        AudioPlayerActivity activity = task.activity;
        activity.progressBar.setMax((int) duration);
        activity.progressBar.setProgress((int) position);
        activity.progressText.setText(time(position) + " / " + time(duration));
    }

    static String time(long ms) {
        return String.format("%d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
