/*
 * Holds one list row as plain string fields with getters and setters; the notification screen
 * fills only the notification text and date, and the recharge history screen fills name, method,
 * contact, amount, date and status. It also has static accessors that return values kept in
 * UserPrefs, AppConstants, CodeHelper or a string resource without changing them.
 */
package landaro.mulaeq.uation.model;

import android.content.Context;

import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.UserPrefs;

public class ModelTool {

    /**
     * Public, static and not final, so any code can reassign it, and the new value is seen
     * everywhere in the process.
     */
    public static String dot = "logla";

    /**
     * Needs a Context that can reach the app's resources, and reads R.string.str through it.
     */
    public static String getAppString(Context c) {
        return c.getResources().getString(R.string.str);
    }

    /**
     * Each of these static accessors returns the named member of another class as it stands, so
     * callers can reach those values through ModelTool.
     */
    public static String getPrefsName() {
        return UserPrefs.encodedKey;
    }

    public static String getApiPath() {
        return AppConstants.paramMonths;
    }

    public static String getApiBase() {
        return CodeHelper.infoKey;
    }

    public static String getApiToken() {
        return CodeHelper.getToken();
    }

    public static String getApiVersion() {
        return AppConstants.paramAuthorName;
    }

    /**
     * Instance fields start null, so any getter returns null until its setter has run; for
     * example, getNotification returns null on a recharge history row.
     */
    private String uName;
    private String process;
    private String uPhone;
    private String h_date;
    private String value, timeline, pack_name, app_name, appImage, app_link, notification, notification_date;
    private String teamName, teamContact;

    public String getUserName() {
        return uName;
    }

    public void setUserName(String uName) {
        this.uName = uName;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setUserPhone(String uPhone) {
        this.uPhone = uPhone;
    }

    public String getUserPhone() {
        return uPhone;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setHDate(String h_date) {
        this.h_date = h_date;
    }

    public String getHDate() {
        return h_date;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public void setAppName(String app_name) {
        this.app_name = app_name;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setPackName(String pack_name) {
        this.pack_name = pack_name;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppLink(String app_link) {
        this.app_link = app_link;
    }

    public String getAppLink() {
        return app_link;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotificationDate(String notification_date) {
        this.notification_date = notification_date;
    }

    public String getNotificationDate() {
        return notification_date;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamContact(String teamContact) {
        this.teamContact = teamContact;
    }

    public String getTeamName() {
        return teamName;
    }

}
