// Stand-in for the OneSignal push SDK's OSNotification (no push server here).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
