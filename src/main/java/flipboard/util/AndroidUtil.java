package flipboard.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.Section;

import android.app.Activity;
import android.widget.Toast;

import flipboard.service.ItemCallback;

import java.util.List;

/**
 * Helpers around Android and the app's callbacks.
 */
public final class AndroidUtil {
    /** The most entries that an LruMap keeps. */
    public static int maxCacheEntries = 100;

    /**
     * Hands the list to the callback; a null callback is ignored.
     */
    public static void sendList(List list, ItemCallback callback) {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    /**
     * Another program on the device is signed in as a different user than this app: logs it and,
     * when there is an activity, tells the user there (call on the main thread). The last argument
     * is not used.
     */
    public static void handleUserMismatch(String uid, Activity activity, Object extra) {
        FlipLogger2.mainLogger.warn("signed in as another user than %s", uid);
        if (activity != null) {
            Toast.makeText(activity, "Another user is signed in on this device", Toast.LENGTH_LONG).show();
        }
    }

    /** Opens a web address in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static int getLikeIcon(Section section, boolean white) {
        return R.drawable.like;
    }

    public static int getShareIcon(Section section, boolean white) {
        return R.drawable.share;
    }

    public static int getScreenWidth() {
        return FlipboardApplication.instance.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return FlipboardApplication.instance.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the touch falls inside the view on screen. */
    public static boolean isEventInView(MotionEvent event, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = event.getRawX(), y = event.getRawY();
        return x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight();
    }
}
