// Stand-in for the OneSignal push SDK's OSNotificationOpenResult (no push server here).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
