// Stand-in for the OneSignal push SDK's notification payload: the fields the app reads, taken
// from the push's JSON by their own names.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationPayload {
    public String title, body, smallIcon, largeIcon, bigPicture, smallIconAccentColor, sound;
    public String notificationID, ledColor, groupKey, groupMessage, fromProjectNumber, rawPayload;
    public String templateName;
    public int lockScreenVisibility;
    public JSONObject additionalData;

    /**
     * Fields come from top-level keys of the same names, and OneSignal's action buttons have no
     * field here.
     */
    OSNotificationPayload(String raw) throws JSONException {
        JSONObject json = new JSONObject(raw);
        rawPayload = raw;
        title = json.optString("title", null);
        body = json.optString("body", null);
        smallIcon = json.optString("smallIcon", null);
        largeIcon = json.optString("largeIcon", null);
        bigPicture = json.optString("bigPicture", null);
        smallIconAccentColor = json.optString("smallIconAccentColor", null);
        sound = json.optString("sound", null);
        notificationID = json.optString("notificationID", null);
        ledColor = json.optString("ledColor", null);
        groupKey = json.optString("groupKey", null);
        groupMessage = json.optString("groupMessage", null);
        fromProjectNumber = json.optString("fromProjectNumber", null);
        templateName = json.optString("templateName", null);
        lockScreenVisibility = json.optInt("lockScreenVisibility", 1);
        additionalData = json.optJSONObject("additionalData");
    }
}
