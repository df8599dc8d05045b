package flipboard.service.audio;

import android.media.MediaPlayer;

import flipboard.util.FlipLogger2;
import flipboard.util.Observable;

import java.io.IOException;

/**
 * Plays one audio url at a time through the platform's media player. Observers are told
 * (Boolean playing, url) when playback starts and when it stops, ends or fails.
 */
public class AudioPlayer extends Observable implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    MediaPlayer player;
    String url;

    /** Stops what plays and starts loading url; it plays once loaded. */
    public void play(String url) {
        stop();
        MediaPlayer next = new MediaPlayer();
        next.setOnPreparedListener(this);
        next.setOnCompletionListener(this);
        next.setOnErrorListener(this);
        try {
            next.setDataSource(url);
        } catch (IOException e) {
            FlipLogger2.mainLogger.warn("cannot play %s: %s", url, e.getMessage());
            next.release();
            return;
        }
        synchronized (this) {
            player = next;
            this.url = url;
        }
        next.prepareAsync();
    }

    /** Stops and lets go of the media player; observers hear of it if something was playing. */
    public void stop() {
        MediaPlayer old;
        synchronized (this) {
            old = player;
            player = null;
        }
        if (old != null) {
            boolean wasPlaying = old.isPlaying();
            old.release();
            if (wasPlaying) {
                notifyObservers(Boolean.FALSE, url);
            }
        }
    }

    /** The position of the playback in ms, 0 when nothing plays. */
    public synchronized int getPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /** The length of what plays in ms, 0 when nothing plays. */
    public synchronized int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public void onPrepared(MediaPlayer mp) {
        if (mp == player) {
            mp.start();
            notifyObservers(Boolean.TRUE, url);
        }
    }

    public void onCompletion(MediaPlayer mp) {
        if (mp == player) {
            synchronized (this) {
                player = null;
            }
            mp.release();
            notifyObservers(Boolean.FALSE, url);
        }
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        FlipLogger2.mainLogger.warn("playing %s failed: %d %d", url, what, extra);
        onCompletion(mp);
        return true;
    }
}
