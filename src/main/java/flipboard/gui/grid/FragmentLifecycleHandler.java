/*
 * Applies or reverts a pending grid move once a dialog is answered. A positive answer releases the
 * item at the source position, moves it to the target and redraws the grid. A negative answer
 * undoes the move between the two positions.
 */
package flipboard.gui.grid;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogCallbacks;

final class FragmentLifecycleHandler extends DialogCallbacks {
    final int fromPosition;
    final int toPosition;
    final DragDropGrid grid;

    FragmentLifecycleHandler(DragDropGrid dragDropGrid, int from, int to) {
        this.grid = dragDropGrid;
        this.fromPosition = from;
        this.toPosition = to;
    }

    @Override
    public final void onPositiveClicked(DialogFragment fragment) {
        super.onPositiveClicked(fragment);
        this.grid.release(this.fromPosition);
        this.grid.moveTo(this.toPosition);
        this.grid.invalidate();
    }

    @Override
    public final void onNegativeClicked(DialogFragment fragment) {
        super.onNegativeClicked(fragment);
        this.grid.undoMove(this.fromPosition, this.toPosition);
    }
}
