/*
 * Hands loaded image sets to the matching pagebox grid cells. Items and cells are matched by
 * position: the counter advances for every item, including null or keyless ones, so item n always
 * maps to cell n. Each image is set through a PageboxImageRunnable posted via FlipboardManager.
 * Failures are only logged.
 */
package flipboard.gui.item;

import android.view.View;

import java.util.LinkedHashMap;

import flipboard.model.FeedItem;
import flipboard.model.ImageSet;
import flipboard.service.FlipboardManager;
import flipboard.service.RequestCallback;
import flipboard.util.FlipLogger2;

final class PageboxImageLoadCallback implements RequestCallback {
    private final PageboxGrid grid;

    PageboxImageLoadCallback(PageboxGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a map from image key to ImageSet; any other type throws
        // ClassCastException here.
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, ImageSet> map = (LinkedHashMap<String, ImageSet>) result;
        int counter = 0;
        for (FeedItem pageboxItem : grid.pagebox.items) {
            if (pageboxItem == null || pageboxItem.imageKey == null) {
                counter++;
                continue;
            }
            final View view = grid.cells.get(counter);
            final ImageSet imageSet = map.get(pageboxItem.imageKey);

            // Advanced before the null check so a missing image set does not shift later items
            // onto the wrong cells.
            counter++;

            if (imageSet == null) {
                continue;
            }

            FlipboardManager.instance.post(new PageboxImageRunnable(this, view, imageSet));
        }
    }

    @Override
    public final void onFailure(String message) {
        FlipLogger2.getLogger("pagebox").warn(message);
    }
}
