/*
 * A runnable that rebuilds the given drag-and-drop grid when it runs.
 */
package flipboard.gui.grid;

final class GridRefreshRunnable implements Runnable {
    final DragDropGrid grid;

    GridRefreshRunnable(DragDropGrid dragDropGrid) {
        this.grid = dragDropGrid;
    }

    @Override
    public final void run() {
        this.grid.rebuild();
    }
}
