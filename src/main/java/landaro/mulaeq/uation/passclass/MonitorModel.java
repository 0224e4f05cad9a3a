/*
 * Gson target mapping "Success", "Msg" and "total_cnt" to strings; total_cnt stays text, so any
 * arithmetic on it needs parsing first.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

public class MonitorModel {

    @SerializedName("Success")
    private String success;

    @SerializedName("Msg")
    private String msg;

    @SerializedName("total_cnt")
    private String total_cnt;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotal_cnt() {
        return total_cnt;
    }
}
