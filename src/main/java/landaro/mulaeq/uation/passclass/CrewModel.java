/*
 * Gson target for a response made of a "Success" string and a "Data" array, where each array
 * element becomes an inner Data holding a contact and a name string.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CrewModel {

    @SerializedName("Success")
    private String success;

    @SerializedName("Data")
    private List<Data> mData = new ArrayList<>();

    public String getSuccess() {
        return success;
    }

    public List<Data> getmData() {
        return mData;
    }
    public class Data {

        @SerializedName("contact")
        private String contact;

        @SerializedName("name")
        private String name;

        public String getContact() {
            return contact;
        }

        public String getName() {
            return name;
        }
    }
}
