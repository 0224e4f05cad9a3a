package landaro.mulaeq.uation.utility;

import android.support.v4.app.z;
import android.util.Log;

import com.onesignal.ao;
import com.onesignal.u;

import java.math.BigInteger;

public class NotifyExtender extends u {

    public static String getDeviceToken() {
        return UserPrefs.getDeviceToken();
    }

    @Override
    protected boolean a(ao notification) {
        u.a_2 overrideSettings = new u.a_2();
        overrideSettings.a = new z.e() {

            @Override
            public z.d a(z.d builder) {
                return builder.e(new BigInteger("FFFF0000", 16).intValue());
            }
        };

        Log.d("OneSignalExample", "Notification displayed with id: " + a(overrideSettings).a);

        return true;

    }

}
