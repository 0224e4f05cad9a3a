/*
 * Sends each app request as one form POST and returns the reply text. sendReport decrypts the base
 * address from resource data with NetworkChecker's keys. It adds the caller's digits and sNum to a
 * copy of the parameters, encodes them in key order and writes them to the address plus page.
 * Every failure, from decryption to a non-200 status, ends in an empty string, which the callers
 * check for before parsing.
 */
package landaro.mulaeq.uation.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import landaro.mulaeq.uation.model.ModelTool;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.CryptoUtil;
import landaro.mulaeq.uation.utility.NetworkChecker;

/**
 * Posts a page's parameters to the server, whose address is kept encrypted in the resources.
 */
public class ReportClient {
    private Context context;

    public ReportClient(Context context) {
        this.context = context;
    }

    public static String getPrefix() {
        return ModelTool.getApiPath();
    }

    /**
     * POSTs params form-encoded, with digits as paramNnp and sNum as paramIduu, to the server's
     * address followed by page. Returns the reply body, or "" on any failure.
     */
    public String sendReport(String page, TreeMap<String, String> params, String digits, String sNum) {
        try {
            // Decrypted again on every call; nothing is cached between requests.
            String address = CryptoUtil.decrypt(NetworkChecker.getWtKey(), NetworkChecker.getEncryptionKey(),
                    NetworkChecker.getModelInfo(context));
            // A copy, so the caller's map is not changed; the two fixed keys overwrite any caller
            // entry with the same name.
            TreeMap<String, String> form = new TreeMap<>(params);
            form.put(AppConstants.paramNnp, digits);
            form.put(AppConstants.paramIduu, sNum);
            StringBuilder body = new StringBuilder();
            // TreeMap iterates in key order, so the body is sorted by key: keys b, a, c with
            // values 2, 1, 3 are sent as a=1&b=2&c=3.
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Each key and value is URL-encoded as UTF-8, so a space becomes + and & becomes
                // %26. A null value makes encode throw, and the call then returns "".
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address + page).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and each read give up after 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any status but 200 returns "" without reading the body, so callers cannot tell an
            // HTTP error from a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
