package flipboard.gui.section;

import android.os.Parcel;
import android.os.Parcelable;

import flipboard.app.FlipboardApplication;
import flipboard.model.FeedItem;
import flipboard.model.PageBoxContainer;
import flipboard.model.PagedSection;
import flipboard.model.RectBounds;
import flipboard.service.Ad;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of a section: its template, the items in the template's slots (slot i holds item i)
 * and how well they fit there (score). Saved with a screen as ids and found again on restore.
 */
public class Group implements Parcelable {
    final SearchNavigator section;
    final List<FeedItem> items;
    final PageBoxContainer pageBox;
    final PagedSection template;
    final boolean isHeader;
    int score;

    Group(SearchNavigator section, PagedSection template, FeedItem item, boolean isHeader) {
        this(section, template, null, new ArrayList<FeedItem>(Collections.singletonList(item)), isHeader);
    }

    /** Fills the template's slots with the first items, the page box (if any) taking the first slot. */
    Group(SearchNavigator section, PagedSection template, List<FeedItem> available, PageBoxContainer pageBox, boolean portrait, boolean isHeader) {
        this(section, template, pageBox, new ArrayList<FeedItem>(), isHeader);
        if (pageBox != null) {
            FeedItem box = new FeedItem();
            box.type = "pagebox";
            items.add(box);
        }
        for (int i = 0; items.size() < template.size() && i < available.size(); i++) {
            items.add(available.get(i));
        }
        List<RectBounds> rects = template.getItemsFor(portrait);
        int w = FlipboardApplication.instance.getScreenWidth(), h = FlipboardApplication.instance.getScreenHeight();
        for (int i = 0; i < items.size(); i++) {
            score += measureItem(w, h, rects.get(i), items.get(i), portrait);
        }
    }

    Group(SearchNavigator section, PagedSection template, PageBoxContainer pageBox, List<FeedItem> items, boolean isHeader) {
        this.section = section;
        this.template = template;
        this.items = items;
        this.pageBox = pageBox;
        this.isHeader = isHeader;
    }

    /**
     * How well an item fits a slot of the screen: items with an image gain with the slot's size
     * (more when the image is as large as the slot), text items gain with smaller slots.
     */
    static int measureItem(int w, int h, RectBounds rect, FeedItem item, boolean portrait) {
        float width = rect.getTop(portrait), height = rect.getBottom(portrait);
        int fit;
        if (item.getImage() != null) {
            fit = (int) (width * height * 100) + (item.getImage().width >= width * w ? 20 : 0);
        } else {
            fit = (int) ((1 - width * height) * 60);
        }
        if (SectionFragment.templateLog.isEnabled()) {
            SectionFragment.templateLog.info("%s in %dx%d: %d", item.id, (int) (width * w), (int) (height * h), fit);
        }
        return fit;
    }

    /** Whether every item of the group was found again. */
    boolean isValid() {
        return template != null && section != null && !items.isEmpty() && !items.contains(null);
    }

    boolean containsType(String type) {
        for (FeedItem item : items) {
            if (type.equals(item.type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        List<String> ids = new ArrayList<String>();
        for (FeedItem item : items) {
            ids.add(item.id);
        }
        return "Group[" + (template != null ? template.id : null) + " " + ids + " score " + score + "]";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(section.getRemoteId());
        out.writeString(template.id);
        out.writeInt(isHeader ? 1 : 0);
        List<String> ids = new ArrayList<String>();
        for (FeedItem item : items) {
            ids.add(item.id != null ? item.id : "");
        }
        out.writeStringList(ids);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        public Group createFromParcel(Parcel in) {
            SearchNavigator section = FlipboardManager.instance.getUser().findSection(in.readString());
            PagedSection template = FlipboardApplication.instance.getTemplate(in.readString());
            boolean isHeader = in.readInt() == 1;
            List<String> ids = in.createStringArrayList();
            List<FeedItem> items = new ArrayList<FeedItem>();
            for (String id : ids) {
                items.add(section != null ? section.findItem(id) : null);
            }
            return new Group(section, template, null, items, isHeader);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /** The page of an ad. */
    public static class AdGroup extends Group {
        final Ad ad;

        AdGroup(SearchNavigator section, PagedSection template, FeedItem item, Ad ad) {
            super(section, template, item, false);
            this.ad = ad;
        }
    }
}
