package flipboard.gui.item;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.model.ImageSet;

final class PageboxImageRunnable implements Runnable {
    private final PageboxImageLoadCallback callback;
    private final View view;
    private final ImageSet pageboxItem;

    PageboxImageRunnable(PageboxImageLoadCallback callback, View view, ImageSet pageboxItem) {
        this.callback = callback;
        this.view = view;
        this.pageboxItem = pageboxItem;
    }

    @Override
    public final void run() {
        // The cell's measured width chooses the image from the set. A cell not yet measured
        // reports 0.
        int imageWidth = view.getMeasuredWidth();
        FLImageView image = (FLImageView) view.findViewById(R.id.pageboxImage);
        image.setImage(pageboxItem.pickImageUrl(imageWidth));
    }
}
