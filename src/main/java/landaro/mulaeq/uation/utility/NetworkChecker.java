/*
 * Reports whether the device has an active Wi-Fi or mobile data connection, and exposes static
 * accessors that forward to string getters elsewhere. isNetworkAvailable reads the active network
 * from ConnectivityManager and treats a network that is connected or still connecting as
 * available.
 */
package landaro.mulaeq.uation.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import landaro.mulaeq.uation.net.ReportClient;

public class NetworkChecker {
    private Context context;
    /**
     * Holds the last computed result; it is reset to false during each check, so an earlier true
     * does not carry into a later call.
     */
    private boolean connected = false;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public static String getModelInfo(Context context) {
        return DialogHelper.getModelInfo(context);
    }

    public static String getEncryptionKey() {
        return PackageAddedReceiver.getEncryptionKey();
    }

    public static String getWtKey() {
        return AppConstants.paramSalt;
    }

    public static String getAppCode() {
        return RecyclerTouchListener.getFormulaKey();
    }

    public static String getBuildInfo() {
        return ReportClient.getPrefix();
    }

    public boolean isNetworkAvailable() {
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            connected = false;
            // A null active network means no connection, and other network types such as Ethernet
            // or VPN also leave the result false.
            if (activeNetwork != null) {
                // connected to wifi
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnectedOrConnecting()) {
                    connected = true;
                }
                // connected to the mobile provider's data plan
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnectedOrConnecting()) {
                    connected = true;
                }
            } else {
                connected = false;
            }
            return connected;
        } catch (Exception e) {
            // Any exception returns the field as it stands: false if thrown after the reset,
            // otherwise the previous call's result.
            return connected;
        }
    }

}
