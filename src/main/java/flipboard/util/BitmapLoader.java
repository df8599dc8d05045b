/*
 * Loads one image for a caller that blocks until the image is ready. A non-null URL counts as one
 * pending load. awaitLoaded starts the download, registers this loader as the request's observer
 * and waits on its own monitor. onUpdate lowers the count and wakes the waiter. decodeBitmap then
 * decodes the image that ImageManager now holds.
 */
package flipboard.util;

import flipboard.io.AsyncLoader;
import flipboard.io.ImageDecoder;
import flipboard.io.ImageLoadRequest;
import flipboard.io.ImageManager;
import flipboard.io.ImageResult;
import flipboard.io.LoadState;
import flipboard.io.NetworkMonitor;

public final class BitmapLoader extends AsyncLoader {
    final String imageUrl;
    /**
     * Loads still awaited: 1 for a non-null URL and 0 otherwise. A null URL therefore makes
     * awaitLoaded return true at once.
     */
    int pendingLoads;

    public BitmapLoader(String imageUrl) {
        super();
        if(imageUrl != null) {
            this.imageUrl = imageUrl;
            ++this.pendingLoads;
        }
        else {
            this.imageUrl = ((String)null);
        }
    }

    public final ImageResult decodeBitmap() {
        if(this.imageUrl != null) {
            ImageLoadRequest request = ImageManager.instance.get(this.imageUrl);
            // An image that is not loaded yet is released undecoded, and the caller gets null.
            if(request.isLoaded()) {
                return ImageDecoder.instance.decode(request);
            }
            request.release();
        }
        return null;
    }

    private synchronized void onLoadStateChanged(ImageLoadRequest imageRequest, LoadState actualState) {
        // Any state after Loading in enum order counts as finished; earlier states leave the count
        // alone. The method is synchronized so that notify holds the monitor the waiter is blocked
        // on.
        if(LoadState.Loading.ordinal() < actualState.ordinal()) {
            --this.pendingLoads;
            this.notify();
        }
    }

    public final synchronized boolean awaitLoaded() {
        boolean isLoaded = false;
        if(this.pendingLoads == 0) {
            isLoaded = true;
        }
        else {
            this.setPriority(50);
            ImageLoadRequest request = null;
            // The wait is capped at 3000 ms in total. Waiting in 1000 ms slices lets the loop
            // recheck the deadline and the network state even when no notify arrives.
            long maxTimeWaiting = 3000;
            if(this.imageUrl != null) {
                request = ImageManager.instance.download(this.imageUrl);
                request.addObserver(this);
            }

            try {
                long endTime = System.currentTimeMillis() + maxTimeWaiting;
                // wait releases the monitor, so onLoadStateChanged can run and lower the count.
                // The loop ends when the count reaches zero, the deadline passes or the network
                // drops.
                while(this.pendingLoads > 0 && (System.currentTimeMillis() < endTime) && NetworkMonitor.instance.isConnected()) {
                    this.wait((long)1000);
                }

                // The result comes from the request's own loaded state, not from the count. A
                // timeout or lost network still returns true if the image arrived.
                if(request == null || (request.isLoaded())) {
                    isLoaded = true;
                }

                return isLoaded;
            }
            catch(InterruptedException e) {
                NotificationHelper.LOG.logException(e);
            }
            finally {
                // This runs on return and on interrupt alike, so the observer is detached and the
                // request released either way. After an interrupt the method falls through and
                // returns false.
                if(request != null) {
                    request.removeObserver(this);
                    request.release();
                }
            }
        }
        return isLoaded;
    }

    @Override // flipboard.util.Observer
    public final void onUpdate(Object observable, Object data, Object value) {
        onLoadStateChanged(((ImageLoadRequest)observable), ((LoadState)data));
    }
}
