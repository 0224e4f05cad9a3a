// Stand-in for the OneSignal push SDK's NotificationExtenderService (no push server here): a push
// arrives as an Intent whose "payload" extra is the notification's JSON. The service hands it to
// onNotificationProcessing, then to the received handler; the posted notification opens back
// into this service, which calls the opened handler.
package com.onesignal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONException;

public abstract class NotificationExtenderService extends Service {
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_OPENED = "opened";
    private static int lastNotificationId;
    private OSNotificationPayload current;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings settings) {
        OSNotificationDisplayedResult displayed = new OSNotificationDisplayedResult();
        displayed.androidNotificationId = ++lastNotificationId;
        Intent open = new Intent(this, getClass()).putExtra(EXTRA_PAYLOAD, current.rawPayload)
                .putExtra(EXTRA_OPENED, true);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(current.title)
                .setContentText(current.body)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentIntent(PendingIntent.getService(this, displayed.androidNotificationId, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (settings.extender != null) {
            builder = settings.extender.extend(builder);
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .notify(displayed.androidNotificationId, builder.build());
        return displayed;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            OSNotification notification = new OSNotification();
            notification.payload = new OSNotificationPayload(intent.getStringExtra(EXTRA_PAYLOAD));
            if (intent.getBooleanExtra(EXTRA_OPENED, false)) {
                OSNotificationOpenResult result = new OSNotificationOpenResult();
                result.notification = notification;
                result.action = new OSNotificationAction();
                result.action.type = OSNotificationAction.ActionType.Opened;
                if (OneSignal.openedHandler != null) {
                    OneSignal.openedHandler.notificationOpened(result);
                }
            } else {
                current = notification.payload;
                // The return value is ignored, so returning false posts nothing here, unlike
                // OneSignal, where false lets the SDK show the notification; only
                // displayNotification posts one.
                onNotificationProcessing(new OSNotificationReceivedResult());
                if (OneSignal.receivedHandler != null) {
                    OneSignal.receivedHandler.notificationReceived(notification);
                }
            }
        } catch (JSONException e) {
            Log.e("OneSignal", "bad push payload", e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
