package flipboard.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.Section;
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
            Toast.makeText(activity, R.string.user_mismatch, Toast.LENGTH_LONG).show();
        }
    }

    /** Shows or hides the view; a view that already has that visibility is left alone. */
    public static void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Puts the text on the device's clipboard. */
    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) FlipboardApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
    /** Smooths the edges and spacing of the paint's text. */
    public static void applyTextPaint(TextPaint paint) {
        paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * The file path of a shared URI: the path of a file: URI, or the data column that a content
     * provider gives for a content: URI; null if there is none.
     */
    public static String getPathFromUri(Uri uri, Activity activity) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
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
