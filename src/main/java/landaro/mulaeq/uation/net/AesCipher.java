package landaro.mulaeq.uation.net;

import landaro.mulaeq.uation.model.ModelTool;
import landaro.mulaeq.uation.utility.CryptoUtil;
import landaro.mulaeq.uation.utility.NetworkChecker;

public class AesCipher {

    public static String getCryptoSalt() {
        return NetworkChecker.getWtKey();
    }

    public static String getHashTag() {
        return ModelTool.getApiVersion();
    }

    /**
     * Opens a value the server encrypted with key, such as the login's user id under the sNum
     * that was sent with the request.
     */
    public static String decrypt(String data, String key) throws Exception {
        // The argument order differs from this method's: CryptoUtil takes the salt first, then the
        // key, then the data.
        return CryptoUtil.decrypt(getCryptoSalt(), key, data);
    }
}
