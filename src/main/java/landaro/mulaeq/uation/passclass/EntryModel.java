/*
 * Gson target for a response with "Success", "UserId", "Message", "Name" and "ref_code" keys, each
 * kept as a String; there are getters only, so values come solely from deserialization.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

public class EntryModel {

    @SerializedName("Success")
    private String success;

    @SerializedName("UserId")
    private String user_id;

    @SerializedName("Message")
    private String msg;

    @SerializedName("Name")
    private String u_name;

    @SerializedName("ref_code")
    private String ref_code;

    public String getRef_code() {
        return ref_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getU_name() {
        return u_name;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

}
