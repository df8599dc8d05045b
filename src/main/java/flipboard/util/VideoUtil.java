package flipboard.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import flipboard.model.FeedItem;

/** Plays an item's video in the device's player. */
public final class VideoUtil {
    private VideoUtil() {
    }

    /** 1 for a video file (mp4, 3gp, webm), 0 for a page that plays it. */
    public static int getVideoType(FeedItem item) {
        return item.sourceURL != null && item.sourceURL.matches("(?i).*\\.(mp4|3gp|webm)$") ? 1 : 0;
    }

    public static String typeName(int type) {
        return type == 1 ? "file" : "web";
    }

    /** Hands the video of the item of the section to a player (a file) or to the browser (a page). */
    public static void playVideo(Activity activity, FeedItem item, String sectionId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (getVideoType(item) == 1) {
            intent.setDataAndType(Uri.parse(item.sourceURL), "video/*");
        } else {
            intent.setData(Uri.parse(item.sourceURL));
        }
        activity.startActivity(intent.putExtra("sid", sectionId));
    }
}
