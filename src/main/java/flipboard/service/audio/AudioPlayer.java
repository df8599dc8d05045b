package flipboard.service.audio;

import flipboard.util.Observable;

/** The app's audio player; its observers hear when playback changes. */
public class AudioPlayer extends Observable {
}
