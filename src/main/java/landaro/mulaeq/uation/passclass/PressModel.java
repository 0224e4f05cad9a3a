/*
 * Gson target for "Success", "Msg" and "dialog_msg" keys, the same shape as InstateModel;
 * dialog_msg is read back through getDial_msg.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

public class PressModel {

    @SerializedName("Success")
    private String success;

    @SerializedName("Msg")
    private String msg;

    @SerializedName("dialog_msg")
    private String dial_msg;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getDial_msg() {
        return dial_msg;
    }
}
