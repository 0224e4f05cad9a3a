package landaro.mulaeq.uation.utility;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.onesignal.aj;
import com.onesignal.ak;
import com.onesignal.am;
import com.onesignal.az;

import landaro.mulaeq.uation.MainActivity;

import org.json.JSONObject;

public class YourApps extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal Initialization
        az.b(this)
                .a(new NotificationReceivedListener())
                .a(new NotificationOpenedListener())
                .a(az.m.Notification)
                .a(true)
                .a();

    }

    // This fires when a notification is opened by tapping on it.
    private class NotificationOpenedListener implements az.k {
        @Override
        public void a(am result) {
            ak.a_2 actionType = result.b.a;
            JSONObject data = result.a.d.f;
            String customKey;
            String openURL = null;
            String messageID = result.a.d.k;
            if (data != null) {
                customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
                if (openURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openURL);
            }
            if (actionType == ak.a_2.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.b.b);
                if (result.b.b.equals("id1")) Log.i("OneSignalExample", "button id called: " + result.b.b);
                else Log.i("OneSignalExample", "button id called: " + result.b.b);
            }

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("openURL", openURL);

            Log.i("OneSignalExample", "openURL = " + openURL);
            startActivity(intent);
        }
    }



    // This fires when a notification is received while your app is running.
    private class NotificationReceivedListener implements az.l {

        @Override
        public void a(aj notification) {
            JSONObject data = notification.d.f;
            Log.e("json", "-" + data);
            String customKey;

            String title = notification.d.a;
            String body = notification.d.d;
            String smallIcon = notification.d.e;
            String largeIcon = notification.d.g;
            String bigPicture = notification.d.h;
            String smallIconAccentColor = notification.d.i;
            String sound = notification.d.j;
            String ledColor = notification.d.l;
            String groupKey = notification.d.m;

            int lockScreenVisibility = notification.d.n;
            String groupMessage = notification.d.o;
            String fromProjectNumber = notification.d.p;
            String rawPayload = notification.d.r;

            String templateName = notification.d.v;
            if (data != null) {
                customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }
}
