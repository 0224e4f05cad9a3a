/*
 * Gson target whose "notification" key holds an array of Notification entries, each with datetime
 * and notification strings, next to a top-level "Success" string.
 */
package landaro.mulaeq.uation.passclass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotifyModel {

    /**
     * The key "notification" is used at both levels: on the outer object it is the list, inside
     * each entry it is that entry's text.
     */
    @SerializedName("notification")
    private List<Notification> notify = new ArrayList<>();

    public List<Notification> getNotify() {
        return notify;
    }

    @SerializedName("Success")
    private String success;

    public String getSuccess() {
        return success;
    }


    public class Notification {

        @SerializedName("datetime")
        private String datetime;

        @SerializedName("notification")
        private String notification;

        public String getDatetime() {
            return datetime;
        }

        public String getNotification() {
            return notification;
        }

    }
}
