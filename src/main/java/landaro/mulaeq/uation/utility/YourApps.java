/*
 * Application subclass that starts OneSignal push handling at launch, registering one listener for
 * notifications received while the app runs and one for taps. Notifications are displayed even
 * while the app is in the foreground, and the device is unsubscribed when the user disables
 * notifications. A tap logs any customkey and openURL found in the payload's additional data, logs
 * action button ids, and then opens MainActivity with openURL passed as an extra.
 */
package landaro.mulaeq.uation.utility;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import landaro.mulaeq.uation.MainActivity;

import org.json.JSONObject;

public class YourApps extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal Initialization
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedListener())
                .setNotificationOpenedHandler(new NotificationOpenedListener())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

    }

    // This fires when a notification is opened by tapping on it.
    private class NotificationOpenedListener implements OneSignal.NotificationOpenedHandler {
        /**
         * Every tap ends by starting MainActivity, whether or not the payload carried data or a
         * button was pressed.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            String customKey;
            // Stays null when the payload has no additional data or no openURL key, in which case
            // MainActivity receives a null extra.
            String openURL = null;
            String messageID = result.notification.payload.notificationID;
            if (data != null) {
                customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
                if (openURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openURL);
            }
            // ActionTaken means a button on the notification was pressed rather than the
            // notification body.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
                if (result.action.actionID.equals("id1")) Log.i("OneSignalExample", "button id called: " + result.action.actionID);
                else Log.i("OneSignalExample", "button id called: " + result.action.actionID);
            }

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from the
            // Application context rather than an Activity; REORDER_TO_FRONT brings an existing
            // MainActivity forward instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("openURL", openURL);

            Log.i("OneSignalExample", "openURL = " + openURL);
            startActivity(intent);
        }
    }



    // This fires when a notification is received while your app is running.
    private class NotificationReceivedListener implements OneSignal.NotificationReceivedHandler {

        /**
         * It only logs and returns, so how the notification is shown is left to the in-focus
         * display setting chosen in onCreate.
         */
        @Override
        public void notificationReceived(OSNotification notification) {
            JSONObject data = notification.payload.additionalData;
            // Logs the additional data at error level; when the payload has none, the log line
            // reads "-null".
            Log.e("json", "-" + data);
            String customKey;

            String title = notification.payload.title;
            String body = notification.payload.body;
            String smallIcon = notification.payload.smallIcon;
            String largeIcon = notification.payload.largeIcon;
            String bigPicture = notification.payload.bigPicture;
            String smallIconAccentColor = notification.payload.smallIconAccentColor;
            String sound = notification.payload.sound;
            String ledColor = notification.payload.ledColor;
            String groupKey = notification.payload.groupKey;

            int lockScreenVisibility = notification.payload.lockScreenVisibility;
            String groupMessage = notification.payload.groupMessage;
            String fromProjectNumber = notification.payload.fromProjectNumber;
            String rawPayload = notification.payload.rawPayload;

            String templateName = notification.payload.templateName;
            if (data != null) {
                // Only customkey is inspected when a notification arrives; openURL is handled only
                // when the notification is tapped.
                customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }
}
