package flipboard.gui.section;

import flipboard.service.Ad;

import java.util.List;
import java.util.TreeMap;

/** Hears the ads that the ad server sent, and whether more may be asked for; puts them in the pages. */
final class AdObserver implements flipboard.util.Observer {
    final SectionFragment fragment;

    AdObserver(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    public void onUpdate(Object adManager, Object ads, Object more) {
        fragment.pagesRequested = false;
        fragment.canLoadMore = Boolean.TRUE.equals(more);
        if (fragment.adPages == null) {
            fragment.adPages = new TreeMap<Integer, Ad>();
        }
        if (fragment.pagerView != null) {
            fragment.insertAdPages((List<Ad>) ads);
        }
    }
}
