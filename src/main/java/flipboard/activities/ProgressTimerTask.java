/*
 * Runs on a timer while audio plays. Once the activity is no longer playing, it reports that
 * playback stopped. Otherwise it posts the current position and duration to the UI handler.
 */
package flipboard.activities;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final AudioPlayerActivity activity;

    ProgressTimerTask(AudioPlayerActivity audioactivity) {
        activity = audioactivity;
    }

    public void run() {
        if (!activity.isPlaying) {
            activity.onPlaybackStopped();
            return;
        }
        // Integer division drops the remainder, so 12345 becomes 12000.
        long position = activity.playbackController.getPosition() / 1000 * 1000; //this will limit it to 1 second accuracy
        long duration = activity.playbackController.getDuration() / 1000 * 1000;
        activity.uiHandler.post(new UpdateProgressTask(this, position, duration));
    }

}
