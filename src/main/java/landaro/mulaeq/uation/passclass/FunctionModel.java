/*
 * Gson target holding a "Success" string and a set of string values keyed by three groups, v, c
 * and i. Each group has success, second and limit variants, and the i group alone also has a fail
 * value. Unlike the other response classes, every field here has a setter, so callers can fill or
 * change an instance after parsing as well as read what Gson put in.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

public class FunctionModel {

    @SerializedName("Success")
    private String success;

    /**
     * Nine fields follow the pattern math_<group>_<variant>, with groups v, c and i and variants
     * success, second and limit; each is read verbatim as text.
     */
    @SerializedName("math_v_success")
    private String math_v_success;

    @SerializedName("math_c_success")
    private String math_c_success;

    @SerializedName("math_i_success")
    private String math_i_success;

    /**
     * Only the i group has a fail entry; there is no math_v_fail or math_c_fail field.
     */
    @SerializedName("math_i_fail")
    private String math_i_fail;

    @SerializedName("math_i_second")
    private String math_i_second;

    @SerializedName("math_c_second")
    private String math_c_second;

    @SerializedName("math_v_second")
    private String math_v_second;

    @SerializedName("math_i_limit")
    private String math_i_limit;

    @SerializedName("math_c_limit")
    private String math_c_limit;

    @SerializedName("math_v_limit")
    private String math_v_limit;

    public String getSuccess() {
        return success;
    }

    public String getMath_v_success() {
        return math_v_success;
    }

    public String getMath_c_success() {
        return math_c_success;
    }

    public String getMath_i_success() {
        return math_i_success;
    }

    public String getMath_i_fail() {
        return math_i_fail;
    }

    public String getMath_i_second() {
        return math_i_second;
    }

    public String getMath_c_second() {
        return math_c_second;
    }

    public String getMath_v_second() {
        return math_v_second;
    }

    public String getMath_i_limit() {
        return math_i_limit;
    }

    public String getMath_c_limit() {
        return math_c_limit;
    }

    public String getMath_v_limit() {
        return math_v_limit;
    }

    /**
     * Setters write straight to the field with no checks, so a null or empty string is stored as
     * given and returned unchanged by the matching getter.
     */
    public void setSuccess(String success) {
        this.success = success;
    }

    public void setMath_v_success(String math_v_success) {
        this.math_v_success = math_v_success;
    }

    public void setMath_c_success(String math_c_success) {
        this.math_c_success = math_c_success;
    }

    public void setMath_i_success(String math_i_success) {
        this.math_i_success = math_i_success;
    }

    public void setMath_i_fail(String math_i_fail) {
        this.math_i_fail = math_i_fail;
    }

    public void setMath_i_second(String math_i_second) {
        this.math_i_second = math_i_second;
    }

    public void setMath_c_second(String math_c_second) {
        this.math_c_second = math_c_second;
    }

    public void setMath_v_second(String math_v_second) {
        this.math_v_second = math_v_second;
    }

    public void setMath_i_limit(String math_i_limit) {
        this.math_i_limit = math_i_limit;
    }

    public void setMath_c_limit(String math_c_limit) {
        this.math_c_limit = math_c_limit;
    }

    public void setMath_v_limit(String math_v_limit) {
        this.math_v_limit = math_v_limit;
    }


}
