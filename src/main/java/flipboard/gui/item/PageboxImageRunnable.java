/*
 * Sets a pagebox cell's image, picking a URL from its image set by the cell's measured width.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.model.ImageSet;

final class PageboxImageRunnable implements Runnable {
    private final PageboxImageLoadCallback callback;
    private final View view;
    private final ImageSet imageSet;

    PageboxImageRunnable(PageboxImageLoadCallback callback, View view, ImageSet imageSet) {
        this.callback = callback;
        this.view = view;
        this.imageSet = imageSet;
    }

    @Override
    public final void run() {
        // Width is 0 if the cell has not been measured yet; it is still passed to pickImageUrl.
        int imageWidth = view.getMeasuredWidth();
        FLImageView image = (FLImageView) view.findViewById(R.id.pageboxImage);
        image.setImage(imageSet.pickImageUrl(imageWidth));
    }
}
