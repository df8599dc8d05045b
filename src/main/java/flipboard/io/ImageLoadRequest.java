package flipboard.io;

import flipboard.util.Observable;
import flipboard.util.Observer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The load of one image URL, shared by all who asked ImageManager for it. Observers get
 * (this, LoadState, ImageResponse) on each change of state; the response is null until Ready.
 */
public final class ImageLoadRequest extends Observable {
    final ImageManager manager;
    final String url;
    int refs;
    LoadState state = LoadState.NotLoaded;
    ImageResponse response;

    ImageLoadRequest(ImageManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoaded() {
        synchronized (manager) {
            return state == LoadState.Ready;
        }
    }

    /** Gives back the hold that ImageManager.get or download handed out. */
    public void release() {
        synchronized (manager) {
            refs--;
            manager.trim();
        }
    }

    /** A new observer of a finished load hears its outcome at once. */
    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        LoadState now;
        ImageResponse current;
        synchronized (manager) {
            now = state;
            current = response;
        }
        if (now.ordinal() > LoadState.Loading.ordinal()) {
            notifyObserver(observer, now, current);
        }
    }

    /** The highest priority among the loaders observing this request. */
    int priority() {
        int priority = 0;
        for (Object observer : observers) {
            if (observer instanceof AsyncLoader) {
                priority = Math.max(priority, ((AsyncLoader) observer).priority);
            }
        }
        return priority;
    }

    /**
     * Queues the fetch unless the image is loaded or already on its way; observers hear Loading
     * before a fetch thread can report the outcome.
     */
    void start() {
        synchronized (manager) {
            if (state == LoadState.Loading || state == LoadState.Ready) {
                return;
            }
            state = LoadState.Loading;
        }
        notifyObservers(LoadState.Loading, null);
        synchronized (manager) {
            manager.queue.add(this);
            manager.notify();
        }
    }

    /**
     * Reads the image (a file: URL from disk, others over the network) and reports the outcome;
     * without a network it waits, Paused, for ImageManager to resume it.
     */
    void fetch() {
        LoadState result = LoadState.Ready;
        ImageResponse fetched = null;
        try {
            if (!url.startsWith("file:") && !NetworkMonitor.instance.isConnected()) {
                result = LoadState.Paused;
            } else {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                fetched = new ImageResponse(connection.getContentType(), bytes.toByteArray());
            }
        } catch (FileNotFoundException e) {
            result = LoadState.NotFound;
        } catch (SocketTimeoutException e) {
            result = LoadState.Timeout;
        } catch (IOException e) {
            result = LoadState.Failed;
        }
        synchronized (manager) {
            state = result;
            response = fetched;
            if (result == LoadState.Paused) {
                manager.paused.add(this);
            }
        }
        notifyObservers(result, fetched);
    }
}
