package flipboard.gui.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.flip.FlipView;
import flipboard.gui.flip.PageHolder;
import flipboard.gui.item.ContentItem;
import flipboard.gui.item.ItemDisplay;

import java.util.List;

/** The flip view of a section's pages. */
public class SectionFlipView extends FlipView {
    public SectionFlipView(Context context) {
        super(context);
    }

    /** Collects the item views inside a view. */
    static void collectContentItems(View view, List<ContentItem> items) {
        if (view instanceof ContentItem) {
            items.add((ContentItem) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectContentItems(group.getChildAt(i), items);
            }
        }
    }

    /** Replaces the content of the views of the item (at most count of them) by the flagged notice. */
    void flagItem(String itemId, int count) {
        for (PageHolder page : getPages()) {
            if (page.getView() instanceof SectionPage) {
                for (View view : ((SectionPage) page.getView()).itemViews) {
                    if (count > 0 && view instanceof ItemDisplay && ((ItemDisplay) view).getItem() != null
                            && itemId.equals(((ItemDisplay) view).getItem().id)) {
                        ((ViewGroup) view).removeAllViews();
                        inflate(getContext(), R.layout.flagged_item, (ViewGroup) view);
                        count--;
                    }
                }
            }
        }
    }

    /** The section is now in the user's guide: the headers say so. */
    void onSectionSubscribed() {
        for (PageHolder page : getPages()) {
            if (page.getView() instanceof SectionPage) {
                ((SectionPage) page.getView()).refresh();
            }
        }
    }
}
