package flipboard.util;

import android.app.Activity;
import android.content.Intent;

import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;

/** What the user does with an item: open it. */
public final class ItemActions {
    private ItemActions() {
    }

    /** Opens the item in the detail screen as an item of the section, at its permalink if known. */
    public static void openItem(Activity activity, FeedItem item, String sectionId, String permalink) {
        Intent intent = new Intent().setClassName(activity, "flipboard.activities.DetailActivity");
        intent.putExtra("sid", sectionId);
        intent.putExtra("extra_current_item", item.id);
        intent.putExtra("extra_permalink", permalink);
        activity.startActivity(intent);
    }

    /** Opens a section item's section under the title, or any other item in the detail screen. */
    public static void openItem(FeedItem item, Activity activity, String title) {
        if ("section".equals(item.type)) {
            activity.startActivity(new SearchNavigator(item.sectionId, title, null, null, false).getLaunchIntent(activity, null));
        } else {
            openItem(activity, item, item.sectionId, null);
        }
    }
}
