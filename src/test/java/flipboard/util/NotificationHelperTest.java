/*
 * Shows a notification from a worker thread, then checks through Robolectric shadows that exactly
 * one was posted, with the given text and a large icon loaded from the stub server. Its tap intent
 * is replayed into FlipboardUrlHandler, which must start an ACTION_VIEW of the same link and pass
 * on the campaign extra from the usage bundle.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.AppTest;
import flipboard.service.FlipboardUrlHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A status-bar notification whose tap opens its link through the app's link handler. */
public class NotificationHelperTest extends AppTest {

    @Test
    public void tappingTheNotificationOpensItsLink() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The bundle's entries are expected back as extras on the intent that opens the link.
        final Bundle usage = new Bundle();
        usage.putString("campaign", "daily");
        // the icon is loaded while the caller waits, so the call is made off the main thread
        Thread caller = new Thread(() -> NotificationHelper.showNotification(app, "Storm moves up the coast",
                "http://example.com/topnews/1", server.baseUrl() + "img/red.png", usage));
        caller.start();
        // The checks below run only after the caller thread has ended, so showNotification has
        // returned.
        waitFor(() -> !caller.isAlive());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Storm moves up the coast", shadowOf(notification).getContentText());
        assertNotNull(notification.getLargeIcon());

        // getSavedIntent gives the intent wrapped in contentIntent, so the tap can be replayed
        // without the system.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        FlipboardUrlHandler handler = Robolectric.buildActivity(FlipboardUrlHandler.class, tap).setup().get();
        Intent opened = shadowOf(handler).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/topnews/1", opened.getDataString());
        assertEquals("daily", opened.getStringExtra("campaign"));
    }
}
