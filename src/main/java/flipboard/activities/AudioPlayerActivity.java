/*
 * Shows one item's title and plays its audio through the app's shared audio player, then shows
 * progress while it plays. onCreate registers as the player's observer and requests the item from
 * the server. The callback posts the title and the play call to the main thread. Each notification
 * that playback started schedules a ProgressTimerTask on the manager's timer, once at once and
 * then every second. onPlaybackStopped cancels that task, and onDestroy unregisters and stops the
 * player.
 */
package flipboard.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.audio.AudioPlayer;
import flipboard.util.Observer;

/**
 * Plays the audio of the item named by the extra "extra_current_item" and shows its position and
 * duration, ticked each second by a ProgressTimerTask while it plays.
 */
public class AudioPlayerActivity extends FlipboardActivity implements Observer {
    /**
     * Bound to the main looper: the fetch callback and onPlaybackStopped may run on other threads,
     * so every view change is posted here.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    AudioPlayer playbackController;
    /**
     * Volatile so a value written in onUpdate is seen by other threads, such as the timer's,
     * without locking.
     */
    volatile boolean isPlaying;
    ProgressTimerTask progressTask;
    TextView title;
    TextView progressText;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player);
        title = (TextView) findViewById(R.id.title);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        playbackController = flipboardManager.getAudioPlayer();
        // Registered before the request, so the play call made once the item arrives is heard by
        // onUpdate.
        playbackController.addObserver(this);
        String itemId = getIntent().getStringExtra("extra_current_item");
        // The id is percent-encoded so characters such as '&' or spaces stay inside the id
        // parameter of the query.
        flipboardManager.getFlap().request("v1/item?id=" + Uri.encode(itemId), null, new FetchCallback() {
            public void onSuccess(JsonMap response) {
                final JsonMap item = response.getMap("item");
                // The item is read on the callback's thread, but the title and the start of
                // playback are posted to the main thread.
                uiHandler.post(new Runnable() {
                    public void run() {
                        title.setText(item.getString("title"));
                        playbackController.play(item.getMap("audio").getString("url"));
                    }
                });
            }

            public void onError(final String message) {
                uiHandler.post(new Runnable() {
                    public void run() {
                        progressText.setText(message);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before stop means this activity is no longer an observer by the time stop
        // runs.
        playbackController.removeObserver(this);
        playbackController.stop();
        super.onDestroy();
    }

    public void onStopClicked(View button) {
        playbackController.stop();
    }

    /** Starts the progress ticks when playback starts; the ticker sees when it stops. */
    public void onUpdate(Object player, Object playing, Object url) {
        isPlaying = (Boolean) playing;
        if (isPlaying) {
            // Each start makes a new task with delay 0 and period 1000 ms; the field keeps only
            // the latest, and that is the one onPlaybackStopped cancels.
            progressTask = new ProgressTimerTask(this);
            flipboardManager.timer.schedule(progressTask, 0, 1000);
        }
    }

    /** Ends the progress ticks and shows that nothing plays; called on the timer's thread. */
    void onPlaybackStopped() {
        progressTask.cancel();
        uiHandler.post(new Runnable() {
            public void run() {
                progressText.setText(R.string.audio_stopped);
            }
        });
    }
}
