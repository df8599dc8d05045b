package flipboard.activities;

import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.grid.GridAdapter;
import flipboard.gui.grid.ItemList;
import flipboard.service.ResultListener;
import flipboard.service.SearchNavigator;

import java.util.List;

/**
 * The table of contents' grid over the user's sections, three to a row; the item at (0, n) is the
 * n-th section.
 */
final class TOCGridAdapter implements GridAdapter {
    static final int COLUMNS = 3;

    final TOCActivity activity;
    final ItemList sections = new ItemList();

    TOCGridAdapter(TOCActivity activity, List<SearchNavigator> sections) {
        this.activity = activity;
        this.sections.setItems(sections);
    }

    public int getItemCount() {
        return sections.getItems().size();
    }

    public int getColumnCount(int row) {
        return Math.max(0, Math.min(COLUMNS, getItemCount() - row * COLUMNS));
    }

    public View getItemView(int row, int column) {
        View cell = View.inflate(activity, R.layout.toc_cell, null);
        final SearchNavigator section = getItemAt(row, column);
        ((TextView) cell.findViewById(R.id.title)).setText(section.getTitle());
        cell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.openSection(section);
            }
        });
        return cell;
    }

    public int getRowCount() {
        return (getItemCount() + COLUMNS - 1) / COLUMNS;
    }

    public SearchNavigator getItemAt(int row, int column) {
        return (SearchNavigator) sections.getItems().get(row * COLUMNS + column);
    }

    /** Swaps two sections here and in the user's guide. */
    public void swapItems(int from, int to) {
        sections.swap(from, to);
        activity.flipboardManager.getUser().setSectionOrder(sections.getItems());
    }

    /** Moves the section at from to to, here and in the user's guide. */
    public void moveItem(int position, int from, int to) {
        List items = sections.getItems();
        items.add(to, items.remove(from));
        activity.flipboardManager.getUser().setSectionOrder(items);
    }

    public ResultListener createItemHandler(View view, SearchNavigator section) {
        TOCCellListener listener = new TOCCellListener(view, section);
        view.setOnClickListener(listener);
        return listener;
    }

    /** Takes a section out of the grid and out of the user's guide. */
    public void removeItem(int row, int column) {
        activity.flipboardManager.getUser().removeSection(getItemAt(row, column));
        sections.remove(row * COLUMNS + column);
    }
}
