// Stand-in for the OneSignal push SDK's OSNotificationAction (no push server here).
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
    public String actionID;
}
