package flipboard.io;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Hands out one ImageLoadRequest per image URL, fetches them on two background threads, the most
 * urgent first, and keeps the most recently used ones in memory.
 */
public final class ImageManager {
    public static ImageManager instance;
    static final int MAX_CACHED = 32;

    final LinkedHashMap<String, ImageLoadRequest> requests = new LinkedHashMap<>(16, 0.75f, true);
    final ArrayList<ImageLoadRequest> queue = new ArrayList<>();
    final LinkedHashSet<ImageLoadRequest> paused = new LinkedHashSet<>();

    public ImageManager() {
        ImageFetcher fetcher = new ImageFetcher(this);
        for (int i = 0; i < 2; i++) {
            Thread thread = new Thread(fetcher, "image-fetch");
            thread.setDaemon(true);
            thread.start();
        }
        NetworkMonitor.instance.addObserver(fetcher);
    }

    /** The request for url, held until its release(); it starts no load. */
    public synchronized ImageLoadRequest get(String url) {
        ImageLoadRequest request = requests.get(url);
        if (request == null) {
            requests.put(url, request = new ImageLoadRequest(this, url));
            trim();
        }
        request.refs++;
        return request;
    }

    /** Like get, and starts loading the image unless it is loaded or on its way. */
    public ImageLoadRequest download(String url) {
        ImageLoadRequest request = get(url);
        request.start();
        return request;
    }

    /** Forgets the least recently used requests that nobody holds, beyond MAX_CACHED. */
    void trim() {
        Iterator<ImageLoadRequest> it = requests.values().iterator();
        while (requests.size() > MAX_CACHED && it.hasNext()) {
            if (it.next().refs == 0) {
                it.remove();
            }
        }
    }

    /** Waits for a queued request and takes the most urgent one. */
    synchronized ImageLoadRequest next() throws InterruptedException {
        while (queue.isEmpty()) {
            wait();
        }
        ImageLoadRequest next = queue.get(0);
        for (ImageLoadRequest request : queue) {
            if (request.priority() > next.priority()) {
                next = request;
            }
        }
        queue.remove(next);
        return next;
    }

    /** Queues again the requests that waited for the network. */
    void resume() {
        ArrayList<ImageLoadRequest> waiting;
        synchronized (this) {
            waiting = new ArrayList<>(paused);
            paused.clear();
        }
        for (ImageLoadRequest request : waiting) {
            request.start();
        }
    }
}
