// Stand-in for the OneSignal push SDK's OSNotificationDisplayedResult (no push server here).
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
