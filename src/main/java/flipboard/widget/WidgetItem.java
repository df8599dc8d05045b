/*
 * Wraps a feed item chosen for a widget and tracks up to two images: the item's own image and an
 * author image from the item or else its first child. pendingLoads counts those still outstanding;
 * waitForLoad starts their downloads and blocks, while load-state events arrive through onUpdate,
 * lower the count and wake the waiter. The static helpers check the image cache and decode loaded
 * images.
 */
package flipboard.widget;

import flipboard.io.AsyncLoader;
import flipboard.io.ImageDecoder;
import flipboard.io.ImageLoadRequest;
import flipboard.io.ImageManager;
import flipboard.io.ImageResult;
import flipboard.io.LoadState;
import flipboard.io.NetworkMonitor;
import flipboard.model.FeedItem;

final class WidgetItem extends AsyncLoader {

    final String itemKey;
    final String childKey;
    int pendingLoads;
    final FeedItem firstChild;
    final FeedItem item;

    @Override
    public final void onUpdate(Object source, Object event, Object data) {
        this.onLoadStateChanged((ImageLoadRequest)source, (LoadState)event);
    }

    WidgetItem(FeedItem item) {
        this.item = item;
        this.firstChild = item.children != null && item.children.size() > 0 ? (FeedItem)item.children.get(0):null;
        String imageUrl;
        if ((imageUrl = item.getImageUrl()) != null) {
            this.itemKey = imageUrl;
            ++this.pendingLoads;
        } else {
            this.itemKey = null;
        }

        // The item's author image counts only when the item also has an author.
        if(item.author != null && item.authorImage != null) {
            this.childKey = item.authorImage.getUrl();
            ++this.pendingLoads;
        } else if(this.firstChild != null && this.firstChild.authorImage != null) {
            this.childKey = this.firstChild.authorImage.getUrl();
            ++this.pendingLoads;
        } else {
            this.childKey = null;
        }

    }

    /**
     * On a connected unmetered network any key counts as available; when metered or offline only
     * an already loaded image does, and the lookup request is released either way.
     */
    static boolean isCached(String key) {
        if (NetworkMonitor.instance.isMetered() || !NetworkMonitor.instance.isConnected()) {
            ImageLoadRequest request = ImageManager.instance.get(key);

            try {
                return request.isLoaded();
            } finally {
                request.release();
            }
        }
        return true;
    }

    /**
     * A null key or an image not yet loaded gives null.
     */
    static ImageResult loadImage(String key) {
        if (key != null) {
            ImageLoadRequest request = ImageManager.instance.get(key);
            if (request.isLoaded()) {
                return ImageDecoder.instance.decode(request);
            }
            request.release();
        }
        return null;
    }

    /**
     * Every state after Loading counts as finished, failed or not, so a broken download still ends
     * the wait.
     */
    private synchronized void onLoadStateChanged(ImageLoadRequest request, LoadState state) {
        if (state.ordinal() > LoadState.Loading.ordinal()) {
            --this.pendingLoads;
            this.notify();
        }

    }

    /**
     * Returns true at once with nothing to load. Otherwise it raises priority, starts the
     * downloads and waits in one-second slices, rechecking deadline and connectivity, until all
     * finish, timeout ms pass or the network drops; true only if each requested image loaded. wait
     * releases the monitor so onLoadStateChanged can run.
     */
    final synchronized boolean waitForLoad(long timeout) {
        boolean loaded = true;
        if (this.pendingLoads == 0) {
            loaded = true;
        } else {
            this.setPriority(50);
            ImageLoadRequest childRequest = null;
            ImageLoadRequest itemRequest = null;
            if (this.itemKey != null) {
                itemRequest = ImageManager.instance.download(this.itemKey);
                itemRequest.addObserver(this);
            }

            if (this.childKey != null) {
                childRequest = ImageManager.instance.download(this.childKey);
                childRequest.addObserver(this);
            }

            try {
                long deadline = System.currentTimeMillis() + timeout;
                while(this.pendingLoads > 0 && System.currentTimeMillis() < deadline && NetworkMonitor.instance.isConnected()) {
                    this.wait(1000L);
                }

                return (itemRequest == null || itemRequest.isLoaded()) && (childRequest == null || childRequest.isLoaded());
            } catch (InterruptedException e) {
                FlipboardWidgetManager.log.warn(e);
            } finally {
                if (itemRequest != null) {
                    itemRequest.removeObserver(this);
                    itemRequest.release();
                }

                if (childRequest != null) {
                    childRequest.removeObserver(this);
                    childRequest.release();
                }

            }
            // Reached only after an interrupt.
            loaded = false;
        }

        return loaded;
    }
}
