/*
 * Drives the app's push service through both ways in: an intent carrying a JSON payload, which
 * must post a notification, and that notification's content intent, which must start MainActivity
 * with the payload's openURL.
 */
package landaro.mulaeq.uation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.onesignal.NotificationExtenderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import landaro.mulaeq.uation.utility.NotifyExtender;

public class PushTest extends AppTestBase {

    @Test
    public void aPushPostsARedNotificationAndOpeningItStartsMainWithItsUrl() {
        String payload = "{\"title\":\"Bonus\",\"body\":\"Double earnings today\",\"notificationID\":\"n1\","
                + "\"additionalData\":{\"openURL\":\"https://example.com/bonus\"}}";
        Intent push = new Intent(app, NotifyExtender.class).putExtra(NotificationExtenderService.EXTRA_PAYLOAD, payload);
        // startCommand calls onStartCommand; without the opened extra the payload is handled as a
        // newly received push.
        Robolectric.buildService(NotifyExtender.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // 0xFFFF0000 is opaque red in ARGB.
        assertEquals(0xFFFF0000, notification.color);
        assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        // The app is expected to log the payload's additional data under the tag json.
        assertTrue(ShadowLog.getLogsForTag("json").get(0).msg.contains("openURL"));

        // getSavedIntent recovers the service intent the notification would fire, which carries
        // the opened extra, so starting the service with it takes the opened path.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildService(NotifyExtender.class, open).create().startCommand(0, 2);
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/bonus", started.getStringExtra("openURL"));
    }
}
