/*
 * The contract a drag-and-drop grid uses to read its items by row and column, build their views
 * and result handlers, and reorder or remove them.
 */
package flipboard.gui.grid;

import android.view.View;

import flipboard.service.ResultListener;
import flipboard.service.SearchNavigator;

public interface GridAdapter {
    int getItemCount();
    int getColumnCount(int row);
    View getItemView(int row, int column);
    int getRowCount();
    SearchNavigator getItemAt(int row, int column);
    void swapItems(int from, int to);
    void moveItem(int position, int from, int to);
    ResultListener createItemHandler(View view, SearchNavigator section);
    void removeItem(int row, int column);
}
