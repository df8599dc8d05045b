package flipboard.gui.section;

import flipboard.model.FeedItem;
import flipboard.service.Ad;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to five more pages: groups are made in the background from copies of the pool,
 * then on the main thread their items leave the real pool and their pages join the flip view,
 * followed by the ads that wait for those positions. When the pool is used up, the section fetches more items.
 */
final class CreatePagesTask implements Runnable {
    static final int PAGES = 5;
    final SectionFragment fragment;
    final int firstGroupIndex;
    final List<FeedItem> items;
    final List<Group> groups;
    final int orientation;
    final List<Group> created = new ArrayList<Group>();
    boolean done;

    CreatePagesTask(SectionFragment fragment, int firstGroupIndex, List<FeedItem> items, List<Group> groups, int orientation) {
        this.fragment = fragment;
        this.firstGroupIndex = firstGroupIndex;
        this.items = items;
        this.groups = groups;
        this.orientation = orientation;
    }

    public void run() {
        if (!done) {
            done = true;
            while (created.size() < PAGES) {
                Group group = fragment.createGroup(items, groups, false);
                if (group == null) {
                    break;
                }
                created.add(group);
                groups.add(group);
            }
            FlipboardManager.instance.post(this);
            return;
        }
        SectionFragment f = fragment;
        if (f.pagerView != null) {
            for (Group group : created) {
                SectionPage page = f.createGroupView(f.getActivity(), group);
                if (page == null) {
                    continue;
                }
                for (FeedItem item : group.items) {
                    if ("list".equals(item.type)) {
                        f.availableItems.removeAll(item.items);
                    }
                    f.availableItems.remove(item);
                }
                f.groups.add(group);
                page.setScrubber(f.scrubber);
                page.setSection(f.section);
                page.finishLayout();
                f.pagerView.addPage(page);
            }
            f.scrubber.setPageCount(f.pagerView.getPageCount());
        }
        List<Ad> ads = f.collectAdPages(firstGroupIndex, f.groups.size());
        f.isCreatingPages.set(false);
        if (ads != null) {
            f.insertAdPages(ads);
        }
        if (created.isEmpty()) {
            f.section.fetch(true, null, false, null);
        }
    }
}
