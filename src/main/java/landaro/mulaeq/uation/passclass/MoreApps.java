/*
 * Gson target for a "Success" string plus a "Data" array, where each entry is an inner Data with
 * link, logo, name and package_name strings.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoreApps {

    @SerializedName("Success")
    private String success;

    /**
     * Initialized empty, so getmData returns an empty list rather than null when the response
     * lacks a "Data" key.
     */
    @SerializedName("Data")
    private List<Data> mData = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public List<Data> getmData() {
        return mData;
    }

    /**
     * Entries are created by Gson while parsing the array and offer read-only getters.
     */
    public class Data {

        @SerializedName("link")
        private String link;

        @SerializedName("logo")
        private String logo;

        @SerializedName("name")
        private String name;

        @SerializedName("package_name")
        private String package_name;

        public String getLink() {
            return link;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getPackage_name() {
            return package_name;
        }
    }

}
