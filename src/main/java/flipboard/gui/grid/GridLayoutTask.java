/*
 * Rebuilds a grid's child views in two phases. The background step collects one view per row and
 * column from the adapter. The main-thread step replaces the grid's children with those views,
 * creates a result handler for each, and passes the handlers with their remote ids to the grid in
 * batches. The overlay view is raised last so it stays above the new children.
 */
package flipboard.gui.grid;

import android.os.AsyncTask;
import android.view.View;

import flipboard.service.ResultListener;
import flipboard.service.SearchNavigator;

import java.util.ArrayList;
import java.util.List;

final class GridLayoutTask extends AsyncTask {
    final DragDropGrid grid;

    GridLayoutTask(DragDropGrid dragDropGrid) {
        this.grid = dragDropGrid;
    }

    @Override
    protected final Object doInBackground(Object[] parameters) {
        List views = new ArrayList(this.grid.adapter.getItemCount());
        // Rows run up to the adapter's item count, and each row adds getColumnCount(row) views, in
        // row-major order.
        for (int row = 0; row < this.grid.adapter.getItemCount(); row++) {
            for (int col = 0; col < this.grid.adapter.getColumnCount(row); col++) {
                views.add(this.grid.adapter.getItemView(row, col));
            }
        }
        return views;
    }

    @Override
    protected final void onPostExecute(Object object) {
        List<View> views = (List) object;
        super.onPostExecute(views);
        this.grid.removeAllViews();
        int currentSection = 0;
        int sectionLength = 30;
        List handlers = new ArrayList(sectionLength);
        List itemIds = new ArrayList(sectionLength);
        for (View view : views) {
            ResultListener handler;
            SearchNavigator section = this.grid.adapter.getItemAt(0, currentSection);
            handler = this.grid.adapter.createItemHandler(view, section);
            handlers.add(handler);
            itemIds.add(section.getRemoteId());
            this.grid.addView(view);
            currentSection++;
            // Hand the handlers over in batches of 30
            if (handlers.size() == sectionLength) {
                this.grid.requestUpdates(handlers, itemIds);
                handlers = new ArrayList(sectionLength);
                itemIds = new ArrayList(sectionLength);
            }
        }
        // Sends the last partial batch; with 65 views, batches of 30, 30 and then 5 are sent.
        if (!handlers.isEmpty()) {
            this.grid.requestUpdates(handlers, itemIds);
        }
        this.grid.overlayView.bringToFront();
    }
}
