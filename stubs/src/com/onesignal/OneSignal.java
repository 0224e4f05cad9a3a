// Stand-in for the OneSignal push SDK (it needs Google Play services, which no registry here
// serves, and there is no push server): init keeps the app's handlers, and
// NotificationExtenderService calls them when a push Intent reaches it or its notification is opened.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    static NotificationReceivedHandler receivedHandler;
    static NotificationOpenedHandler openedHandler;

    public enum OSInFocusDisplayOption { Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationReceivedHandler received;
        private NotificationOpenedHandler opened;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /**
         * This only stores the handlers; the SDK's init also registers the device for push.
         */
        public void init() {
            receivedHandler = received;
            openedHandler = opened;
        }
    }
}
