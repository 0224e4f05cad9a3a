/*
 * Receives a broadcast whose data URI names a package and re-broadcasts it as a "Package_added"
 * intent that carries that name under "pack_Name"; two static accessors forward to constants in
 * other classes.
 */
package landaro.mulaeq.uation.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageAddedReceiver extends BroadcastReceiver {

    public static String getMormtsKey() {
        return AppConstants.paramMormts;
    }

    public static String getEncryptionKey() {
        return CryptoUtil.encodedSecret;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = "";
        try {
            // A null data URI throws here and the exception is swallowed, leaving packageName
            // empty.
            packageName = intent.getData().getEncodedSchemeSpecificPart();
        } catch (Exception e) {
        }
        try {
            if (packageName == null && packageName == "") {
                String data = intent.getData().toString();
                String[] dataArray = data.split(":");
                if (dataArray.length > 1) {
                    packageName = "" + dataArray[1];
                }
            }
        } catch (Exception e) {
        }
        Intent newIntent = new Intent("Package_added");
        // Concatenating with "" turns a null packageName into the text "null" instead of a null
        // extra.
        newIntent.putExtra("pack_Name", "" + packageName);
        context.sendBroadcast(newIntent);

    }
}
