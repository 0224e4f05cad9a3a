/*
 * Gson target mapping the "Message" and "Success" keys to strings, read back through getMessage
 * and getSuccess.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

public class SignUpModel {

    @SerializedName("Message")
    private String message;

    @SerializedName("Success")
    private String success;

   public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

}
