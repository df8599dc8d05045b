package flipboard.gui.section;

import android.content.Context;

import flipboard.service.Ad;

/** The page of an ad: its one card, already bound to the ad, across the whole page. */
public class ContentDrawerAdapter extends SectionPage {
    final Ad ad;

    public ContentDrawerAdapter(Context context, Group group, Ad ad) {
        super(context, group);
        this.ad = ad;
    }

    /** The ad's card was bound to the ad when it was made. */
    @Override
    public void finishLayout() {
    }
}
