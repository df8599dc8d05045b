package flipboard.gui.section;

import java.util.Collections;

import flipboard.model.PageBoxContainer;
import flipboard.service.SectionEvent;
import flipboard.util.Observer;

/**
 * Follows the section's fetches: new items and page boxes join the pool; the loading page gives way to the
 * first page, or shows the error; more pages are laid out when few are left.
 */
final class SectionChangeObserver implements Observer {
    final SectionFragment fragment;

    SectionChangeObserver(SectionFragment fragment) {
        this.fragment = fragment;
    }

    public void onUpdate(Object section, Object event, Object data) {
        SectionFragment f = fragment;
        if (event == SectionEvent.END_UPDATE) {
            f.appendRemainingItems();
            addPageBoxes(f);
            if (f.pagerView == null) {
                return;
            }
            f.openPendingDetail();
            if (f.emptyView != null) {
                showFirstPage(f);
            } else if (Boolean.TRUE.equals(data) && f.shouldLoadMorePages()) {
                f.addPages();
            }
        } else if (event == SectionEvent.EXCEPTION && f.emptyView != null) {
            f.emptyView.showError((String) data);
            f.scrubber.setLoading(false);
        }
    }

    /**
     * The page boxes that a fetch brought join those still to be placed, unless known already;
     * not while pages are made in the background, which reads them.
     */
    static void addPageBoxes(SectionFragment f) {
        if (f.section.getPageBoxes() == null || f.isCreatingPages.get()) {
            return;
        }
        for (PageBoxContainer box : f.section.getPageBoxes()) {
            boolean known = false;
            for (PageBoxContainer waiting : f.groupConfigs) {
                known |= waiting.id.equals(box.id);
            }
            for (Group group : f.groups) {
                known |= group.pageBox != null && group.pageBox.id.equals(box.id);
            }
            if (!known) {
                f.groupConfigs.add(box);
            }
        }
    }

    /** Puts the cover, or the first group of the pool, in place of the loading page. */
    static void showFirstPage(SectionFragment f) {
        Group group;
        if (f.section.hasCoverItem()) {
            group = new Group(f.section, f.getBackupTemplate(), f.section.getCoverItem(), true);
        } else {
            group = f.createGroup(f.availableItems, Collections.<Group>emptyList(), true);
        }
        if (group == null) {
            return;
        }
        f.groups.add(group);
        SectionPage page = f.createGroupView(f.getActivity(), group);
        if (f.section.hasTitleImage()) {
            page.useTitleImage();
        }
        page.setupHeader(f.section);
        page.setScrubber(f.scrubber);
        page.setSection(f.section);
        page.finishLayout();
        f.pagerView.addPage(page);
        f.pagerView.removePage(0);
        f.emptyView = null;
        f.scrubber.setLoading(false);
        f.scrubber.setPageCount(1);
        f.addPages();
    }
}
