package flipboard.io;

import flipboard.util.Observer;

/**
 * The body of ImageManager's fetch threads; it also resumes paused loads when the network is back.
 */
final class ImageFetcher implements Runnable, Observer {
    final ImageManager manager;

    ImageFetcher(ImageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            for (;;) {
                manager.next().fetch();
            }
        } catch (InterruptedException e) {
            // the thread ends
        }
    }

    @Override
    public void onUpdate(Object monitor, Object connected, Object data) {
        if (Boolean.TRUE.equals(connected)) {
            manager.resume();
        }
    }
}
