/*
 * Makes the random digits that each request carries as paramNnp, and hands back constants from
 * AppConstants and DialogHelper through static members.
 */
package landaro.mulaeq.uation.net;

import android.content.Context;

import java.security.SecureRandom;

import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;

public class CodeHelper {

    public static String infoKey = AppConstants.paramSettingId;

    public static String getToken() {
        return AppConstants.paramOwnerName;
    }

    public static String getAppName() {
        return DialogHelper.dataFormKey;
    }

    /**
     * A new string of 10 random decimal digits on every call; leading zeros are kept.
     */
    public String generateRandomDigits(Context context) {
        // Ten draws of nextInt(10), each 0 to 9, are appended as text; draws 3, 0, 7 start the
        // string "307". Nothing is parsed as a number.
        SecureRandom random = new SecureRandom();
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }
}
