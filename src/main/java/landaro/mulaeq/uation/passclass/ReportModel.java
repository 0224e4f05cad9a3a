/*
 * Gson target for a "Success" string and a "Data" array whose entries carry status, contact, date,
 * amount, method and name, all as strings.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportModel {

    @SerializedName("Success")
    private String success;

    /**
     * Empty by default, so callers looping over getmData see zero rows rather than null when the
     * key is absent.
     */
    @SerializedName("Data")
    private List<Data> mData = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public List<Data> getmData() {
        return mData;
    }



    public class Data {

        @SerializedName("status")
        private String status;

        @SerializedName("contact")
        private String contact;

        @SerializedName("date")
        private String date;

        /**
         * amount and date stay raw text; any sorting or summing by a caller must parse them first.
         */
        @SerializedName("amount")
        private String amount;

        @SerializedName("method")
        private String method;

        @SerializedName("name")
        private String name;

        public String getAmount() {
            return amount;
        }

        public String getContact() {
            return contact;
        }

        public String getDate() {
            return date;
        }

        public String getMethod() {
            return method;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }
    }

}
