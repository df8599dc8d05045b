package flipboard.service;

import android.graphics.RectF;

import flipboard.model.FeedItem;
import flipboard.model.Image;

import java.util.List;

/**
 * An ad from the ad server: the page position it goes to and, per orientation (1 portrait, 2
 * landscape), its image, landing link and the hotspot (left, top, right, bottom in pixels) that
 * a tap must hit.
 */
public final class Ad implements AdListener {
    public String id;
    public int position = -1;
    public Image portraitImage, landscapeImage;
    public String portraitLink, landscapeLink;
    public List<Float> portraitHotspot, landscapeHotspot;
    transient SearchNavigator section;

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }

    public Image getImage(int orientation) {
        return orientation == 1 ? portraitImage : landscapeImage;
    }

    public String getLink(int orientation) {
        return orientation == 1 ? portraitLink : landscapeLink;
    }

    public boolean isAvailableFor(int orientation) {
        return getImage(orientation) != null;
    }

    public SearchNavigator getSection() {
        return section;
    }

    /** The ad as the item that its card shows: images, hotspots and the landing link. */
    public FeedItem toItem(int orientation) {
        FeedItem item = new FeedItem();
        item.type = "image";
        item.adId = id;
        item.portraitImage = portraitImage;
        item.landscapeImage = landscapeImage;
        item.portraitHotspot = rect(portraitHotspot);
        item.landscapeHotspot = rect(landscapeHotspot);
        item.landingUrl = getLink(orientation);
        return item;
    }

    static RectF rect(List<Float> r) {
        return r == null || r.size() != 4 ? null : new RectF(r.get(0), r.get(1), r.get(2), r.get(3));
    }
}
