/*
 * A search list row that stands in for results held back from a section. Its title shows how many
 * results are waiting, and tapping it replaces the row with them. Rows sort by descending score,
 * with ties broken by title. expand() pulls this row out of both the adapter and sectionResults,
 * inserts the pending items in the view's comparator order where the row was, then re-sorts
 * sectionResults.
 */
package flipboard.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import flipboard.app.R;
import flipboard.model.SearchItem;
import flipboard.model.SearchListItem;
import flipboard.util.StringUtil;

public final class ExpandableSectionItem extends SearchListItem implements Comparable {
    public ExpandableSectionItem(FLSearchView view, String title, float sc, float rnk) {
        this.view = view;
        pendingResults = new ArrayList();
        sectionResults = new ArrayList();
        this.title = title;
        score = sc;
        rank = rnk;
        expanded = false;
    }

    @Override
    public final int compareTo(Object another) {
        ExpandableSectionItem other = (ExpandableSectionItem) another;
        if (score > other.score) {
            return -1;
        } else if (score < other.score) {
            return 1;
        } else {
            return title.compareTo(other.title);
        }
    }

    @Override
    public final int getItemType() {
        return 9;
    }

    @Override
    public final String getTitle() {
        // The count comes from pendingResults, so after expand() clears that list the title would
        // show zero.
        return StringUtil.format(view.getContext().getString(R.string.searchResultCountFormat), Integer.valueOf(pendingResults.size()));
    }

    public final boolean isExpanded() {
        return expanded;
    }

    // moves the pending results into the adapter where this item was shown
    public final void expand() {
        // Runs at most once: the flag is set first, so repeated taps do nothing.
        if (!expanded) {
            expanded = true;
            sectionResults.remove(this);
            // removeItem returns the index the row held, and insertions start there so the results
            // take the row's place.
            int start = view.adapter.removeItem(this);
            // The pending items are sorted before insertion so the adapter receives them in
            // display order, each one placed right after the previous.
            Collections.sort(pendingResults, view);
            int end = start;
            for (Iterator iter = pendingResults.iterator(); iter.hasNext();) {
                SearchItem item = (SearchItem) iter.next();
                sectionResults.add(item);
                view.adapter.insertItem(end, item);
                end++;
            }
            pendingResults.clear();
            Collections.sort(sectionResults, view);
        }
    }

    String title;
    List pendingResults;
    List sectionResults;
    float score;
    float rank;
    boolean expanded;
    final FLSearchView view;
}
