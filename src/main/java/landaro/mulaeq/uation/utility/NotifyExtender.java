/*
 * Hooks into OneSignal's notification processing to show each incoming notification with a red
 * accent colour and logs the Android notification id. Returning true tells OneSignal the
 * notification was handled here, so its default display is skipped and only the one shown by
 * displayNotification appears.
 */
package landaro.mulaeq.uation.utility;

import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotifyExtender extends NotificationExtenderService {

    public static String getDeviceToken() {
        return UserPrefs.getDeviceToken();
    }

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {

            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                return builder.setColor(Color.RED);
            }
        };

        Log.d("OneSignalExample", "Notification displayed with id: " + displayNotification(overrideSettings).androidNotificationId);

        return true;

    }

}
