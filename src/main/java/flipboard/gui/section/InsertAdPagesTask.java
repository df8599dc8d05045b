/*
 * Takes ad pages that are already built and puts each page's group into the fragment's groups list
 * and the page into the flip view at the same index, so both stay aligned. It then updates the
 * scrubber's count and current page and clears isCreatingPages.
 */
package flipboard.gui.section;

import java.util.List;

/** Puts ad pages at their positions (as group and page alike), then lets pages be made again. */
final class InsertAdPagesTask implements Runnable {
    final SectionFragment fragment;
    final List<Group> groups;
    final List<SectionPage> pages;

    InsertAdPagesTask(SectionFragment fragment, List<Group> groups, List<SectionPage> pages) {
        this.fragment = fragment;
        this.groups = groups;
        this.pages = pages;
    }

    public void run() {
        SectionFragment f = fragment;
        if (f.pagerView != null) {
            for (SectionPage page : pages) {
                // The ad's position is capped at the group count so add(index) never goes past the
                // end. For example, position 12 with 8 groups inserts at 8, which appends.
                int position = Math.min(((Group.AdGroup) page.group).ad.getPosition(), f.groups.size());
                f.groups.add(position, page.group);
                page.setSection(f.section);
                f.pagerView.insertPage(position, page);
            }
            f.scrubber.setPageCount(f.pagerView.getPageCount());
            f.currentIndex = f.pagerView.getCurrentPageIndex();
            f.scrubber.setCurrentPage(f.currentIndex);
        }
        f.isCreatingPages.set(false);
    }
}
