/*
 * Posts a notification whose tap opens FlipboardUrlHandler, with the target URL as data and the
 * log bundle as an extra. When an icon URL is given, the caller blocks in BitmapLoader.awaitLoaded
 * for up to about three seconds while the icon downloads. nextNotificationId keys both the
 * PendingIntent and the notification and rises after each post, so successive notifications stay
 * separate.
 */
package flipboard.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import flipboard.app.R;
import flipboard.io.ImageResult;
import flipboard.service.FlipboardUrlHandler;

public final class NotificationHelper {
    public static final FlipLogger2 LOG;
    /**
     * Distinct request codes keep FLAG_CANCEL_CURRENT from canceling the intent of an earlier
     * notification that is still shown.
     */
    public static int nextNotificationId;

    static {
        LOG = FlipLogger2.getLogger("notification");
    }

    public NotificationHelper() {
        super();
    }

    public static void showNotification(Context context, String text, String targetUrl, String iconUrl, Bundle logData) {
        Intent intent = new Intent(context, FlipboardUrlHandler.class);
        intent.putExtra("extra_notification_usage", logData);
        if(targetUrl != null) {
            intent.setData(Uri.parse(targetUrl));
        }
        PendingIntent pi = PendingIntent.getActivity(context, NotificationHelper.nextNotificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        String notificationTitle = context.getString(R.string.notificationTitle);

        BitmapLoader loader = null;
        if(iconUrl != null) {
            loader = new BitmapLoader(iconUrl);
        }

        Bitmap iconImage = null;
        // A failed or timed-out load, or a failed decode, leaves the large icon null, and the
        // notification is posted without one.
        if((loader != null) && (loader.awaitLoaded())) {
            ImageResult ir = loader.decodeBitmap();
            iconImage = ir == null ? iconImage : ir.getBitmap(200, 200, false);
        }

        builder.setContentIntent(pi);
        builder.setSmallIcon(R.drawable.notificationIcon);
        builder.setLargeIcon(iconImage);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(notificationTitle);
        builder.setContentText(text);
        // The BigTextStyle constructor attaches the style to the builder, so the expanded view
        // shows the full text even though the style object is not kept.
        new Notification.BigTextStyle(builder).bigText(text);
        builder.setTicker(text);
        NotificationManager nManager = ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = builder.build();
        // The notification is removed once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nManager.notify(NotificationHelper.nextNotificationId, notification);
        ++NotificationHelper.nextNotificationId;
    }
}
