/*
 * Tests the audio player against a simulated media player. The test data's WAV file sets the
 * player's length, and the activity opens on item "podcasts:0". The test checks the title and the
 * progress text at the start and after 1.5 s of looper time. It then taps 40 dp left of the stop
 * button, which must leave playback on, and 6 dp right of it, which must stop playback. After
 * that, further looper and real time must leave the text at "Stopped".
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.app.R;

import java.io.File;
import java.time.Duration;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The audio player: an audio item plays, its progress ticks on, and the stop button (or a tap beside it) ends it. */
public class AudioPlayerActivityTest extends AppTest {

    /**
     * The down and up go to the parent at one point in its coordinates, so the parent's own
     * dispatch decides which child, if any, receives the tap; idling the main looper runs the
     * resulting handlers before the caller checks.
     */
    static void tap(View parent, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            parent.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioItemPlaysAndATapJustBesideStopEndsTheProgress() throws Exception {
        // The platform's player is simulated: it is told the length of the stand-in's file.
        AudioFileFormat wav = AudioSystem.getAudioFileFormat(new File(data, "audio/briefing.wav"));
        // The length in ms is frames * 1000 / frame rate; for example 132300 frames at 44100 Hz
        // give 3000 ms, which the player shows as "0:03".
        int length = (int) (wav.getFrameLength() * 1000 / wav.getFormat().getFrameRate());
        // The media info is keyed by the exact URL the activity hands the player: the server's
        // base URL plus the file's path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/briefing.wav"),
                new ShadowMediaPlayer.MediaInfo(length, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class)
                .putExtra("extra_current_item", "podcasts:0");
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        TextView progress = (TextView) player.findViewById(R.id.progress_text);
        waitFor(() -> progress.getText().toString().equals("0:00 / 0:03"));
        assertEquals("Morning briefing", ((TextView) player.findViewById(R.id.title)).getText().toString());

        // Advancing the looper clock also advances the simulated playback position; the text shows
        // whole seconds, so 1.5 s reads "0:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> progress.getText().toString().equals("0:01 / 0:03"));
        assertEquals(1000, player.progressBar.getProgress());

        View stop = player.findViewById(R.id.stop_button);
        ViewGroup row = (ViewGroup) stop.getParent();
        float y = stop.getTop() + stop.getHeight() / 2f;
        // The point is 40 dp left of the button's left edge, at its vertical centre; density
        // converts dp to pixels.
        tap(row, stop.getLeft() - 40 * player.getResources().getDisplayMetrics().density, y);
        assertTrue(player.isPlaying);
        // This point is 6 dp past the button's right edge, outside its bounds, yet the test
        // expects it to stop playback.
        tap(row, stop.getRight() + 6 * player.getResources().getDisplayMetrics().density, y);
        waitFor(() -> progress.getText().toString().equals("Stopped"));

        // Both the looper clock and real time move on by more than a second, so any progress tick
        // still pending would overwrite "Stopped" before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stopped", progress.getText().toString());
    }
}
