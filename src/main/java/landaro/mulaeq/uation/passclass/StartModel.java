/*
 * Holds many string values from one response plus a "Data" array whose entries each carry ads_code
 * and type. Several fields take names that differ from their JSON keys: view_cnt becomes ins_cnt,
 * view_click becomes clk_cnt, link becomes tele_link, inr becomes next_inter, and Version becomes
 * vers. A getter therefore has to be matched to its key through the annotation, not through its
 * name. Only top and bottom have setters, so those two can be replaced after parsing while the
 * rest keep their parsed values.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StartModel {

    @SerializedName("view_cnt")
    private String ins_cnt;

    @SerializedName("inactive_all")
    private String inact_all;

    @SerializedName("is_finish")
    private String isFinish;

    @SerializedName("view_click")
    private String clk_cnt;

    @SerializedName("link")
    private String tele_link;

    @SerializedName("hide_link")
    private String hide_tele;

    /**
     * The annotation key must stay exactly "sabscriblink" for Gson to fill subs_link, while the
     * matching hide flag uses "hide_subscriblink".
     */
    @SerializedName("sabscriblink")
    private String subs_link;

    @SerializedName("hide_subscriblink")
    private String hide_subs;

    @SerializedName("inr")
    private String next_inter;

    @SerializedName("Version")
    private String vers;

    @SerializedName("Success")
    private String success;

    @SerializedName("top")
    private String top;

    @SerializedName("bottom")
    private String bottom;

    @SerializedName("privacy_policy_link")
    private String policy_link;

    /**
     * Stays empty unless the response includes a "Data" array.
     */
    @SerializedName("Data")
    private List<Data> data = new ArrayList<>();

    public String getIns_cnt() {
        return ins_cnt;
    }

    public String getInact_all() {
        return inact_all;
    }

    public String getClk_cnt() {
        return clk_cnt;
    }

    public String getTele_link() {
        return tele_link;
    }

    public String getHide_tele() {
        return hide_tele;
    }

    public String getSubs_link() {
        return subs_link;
    }

    public String getHide_subs() {
        return hide_subs;
    }

    public String getNext_inter() {
        return next_inter;
    }

    public String getVers() {
        return vers;
    }

    public String getTop() {
        return top;
    }

    public String getBottom() {
        return bottom;
    }

    public String getSuccess() {
        return success;
    }

    public String getPolicy_link() {
        return policy_link;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {

        @SerializedName("ads_code")
        private String ads_code;

        @SerializedName("type")
        private String type;

        public String getAds_code() {
            return ads_code;
        }

        public String getType() {
            return type;
        }
    }
}
