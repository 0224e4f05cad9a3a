/*
 * Holds one JSON response parsed by Gson, mapping the "Msg", "Success" and "current_balance" keys
 * onto private strings that only getters expose.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

public class CheckModel {

    @SerializedName("Msg")
    private String msg;

    @SerializedName("Success")
    private String success;

    @SerializedName("current_balance")
    private String current_balance;


    public String getCurrent_balance() {
        return current_balance;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }


}
