// Stand-in for the OneSignal push SDK's OSNotificationReceivedResult (no push server here).
package com.onesignal;

/**
 * Empty here, unlike the SDK's class, which carries the notification payload.
 */
public class OSNotificationReceivedResult {
}
