/*
 * Data callback for an image lookup. When the result holds an image, it hands that image's URL to
 * ShareFragmentShowRunnable so the fragment can display it.
 */
package flipboard.activities;

import flipboard.model.ImageResult;
import flipboard.service.DataCallback;

final class ShareFragmentDataListener implements DataCallback {
    final ShareFragment fragment;

    ShareFragmentDataListener(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }

    @Override // flipboard.service.DataCallback
    public final void onDataLoaded(Object obj) {
        ImageResult result = (ImageResult) obj;
        String url = null;
        // Prefer the first image, then the first alternative one
        if (result != null) {
            if (result.images != null && result.images.size() > 0) {
                url = result.images.get(0).getUrl();
            } else if (result.altImages != null && result.altImages.size() > 0) {
                url = result.altImages.get(0).getUrl();
            }
        }
        // The display work is posted through the fragment's service instead of run here, and only
        // when the fragment still has an emptyView.
        if (url != null && this.fragment.emptyView != null) {
            this.fragment.service.post(new ShareFragmentShowRunnable(this, url));
        }
    }

    @Override // flipboard.service.DataCallback
    public final void onError(String message) {
    }
}
