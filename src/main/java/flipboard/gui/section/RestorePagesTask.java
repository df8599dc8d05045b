/*
 * Rebuilds the pages of restored groups around the page already shown. The run moves itself to the
 * main thread, skips the shown index, and builds an ad page or a group page for each other group.
 * Pages before the shown one are inserted ahead of it and later ones are appended. Afterwards the
 * scrubber gets the new count and current index, and the remaining ads are requested.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.item.AdImageItemTablet;
import flipboard.service.FlipboardManager;

import java.util.List;

/**
 * After a screen is made again, builds the pages around the one shown (a header group's page with
 * its header), on the main thread, then asks again for the ads of the pages after it.
 */
final class RestorePagesTask implements Runnable {
    final SectionFragment fragment;
    final List<Group> groups;
    final int shown;
    final int orientation;
    final int currentIndex;

    RestorePagesTask(SectionFragment fragment, List<Group> groups, int shown, int orientation, int currentIndex) {
        this.fragment = fragment;
        this.groups = groups;
        this.shown = shown;
        this.orientation = orientation;
        this.currentIndex = currentIndex;
    }

    public void run() {
        // When called off the main thread it reposts itself and returns, so all view work runs
        // there.
        if (!FlipboardManager.instance.isMainThread()) {
            FlipboardManager.instance.post(this);
            return;
        }
        SectionFragment f = fragment;
        if (f.pagerView == null) {
            return;
        }
        // before counts the pages inserted ahead of the shown one, and inserting at before++ keeps
        // their restored order. For example, groups 0 and 1 with shown 2 go to indexes 0 then 1,
        // leaving the shown page third.
        int before = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (i == shown) {
                continue;
            }
            Group group = groups.get(i);
            SectionPage page;
            if (group instanceof Group.AdGroup) {
                Group.AdGroup adGroup = (Group.AdGroup) group;
                // An ad not available for this orientation gets no page, though its group stays in
                // the groups list.
                if (!adGroup.ad.isAvailableFor(orientation)) {
                    continue;
                }
                page = new ContentDrawerAdapter(f.getActivity(), group, adGroup.ad);
                AdImageItemTablet view = (AdImageItemTablet) View.inflate(f.getActivity(), R.layout.ad_image_item_tablet, null);
                view.setAd(adGroup.ad);
                page.addItemView(view);
                page.fullBleed = true;
            } else {
                page = f.createGroupView(f.getActivity(), group);
                if (page == null) {
                    continue;
                }
                if (group.isHeader) {
                    if (f.section.hasTitleImage()) {
                        page.useTitleImage();
                    }
                    page.setupHeader(f.section);
                }
                page.setScrubber(f.scrubber);
            }
            page.setSection(f.section);
            page.finishLayout();
            if (i < shown) {
                f.pagerView.insertPage(before++, page);
            } else {
                f.pagerView.addPage(page);
            }
        }
        f.scrubber.setPageCount(f.pagerView.getPageCount());
        f.scrubber.setCurrentPage(f.pagerView.getCurrentPageIndex());
        f.loadRemainingAds();
    }
}
