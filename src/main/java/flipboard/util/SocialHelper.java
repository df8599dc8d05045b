package flipboard.util;

import android.app.Activity;
import android.content.Intent;

import flipboard.activities.SocialCardActivity;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;

/** The item's social actions that the detail screen offers. */
public final class SocialHelper {
    private SocialHelper() {
    }

    /** Whether the item has a link to send. */
    public static boolean canSend(FeedItem item) {
        return item.sourceURL != null;
    }

    /** Opens the item's social card: its comments, likes, shares and flips. */
    public static void openSocialCard(FeedItem item, SearchNavigator section, Activity activity) {
        flipboard.service.FlipboardManager.instance.getUser().registerSection(section);
        activity.startActivity(new Intent(activity, SocialCardActivity.class).putExtra("sid", section.getRemoteId()).putExtra("extra_current_item", item.id));
    }
}
