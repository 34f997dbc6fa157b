// Stand-in for OneSignal 3.x: no push service here; init() keeps the opened handler and the
// external user id is kept in memory. The host (a test) delivers a tapped push with openNotification.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static final class Builder {
        private NotificationOpenedHandler openedHandler;

        private Builder() {}

        /** Accepted and ignored: no push is shown here. */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        /** Accepted and ignored: there is no subscription here. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /** Registers the opened handler; like a new process, starts with no external user id. */
        public void init() {
            OneSignal.openedHandler = openedHandler;
            OneSignal.externalUserId = null;
        }
    }

    private static volatile NotificationOpenedHandler openedHandler;
    private static volatile String externalUserId;

    private OneSignal() {}

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setExternalUserId(String externalId) {
        externalUserId = externalId;
    }

    public static void removeExternalUserId() {
        externalUserId = null;
    }

    /** Host hook: the external user id last set, or null once removed. */
    public static String getExternalUserId() {
        return externalUserId;
    }

    /**
     * Host hook, a tapped push: hands {@code result} to the handler given at init(). Returns false
     * when no handler is registered.
     */
    public static boolean openNotification(OSNotificationOpenResult result) {
        NotificationOpenedHandler handler = openedHandler;
        if (handler == null) return false;
        handler.notificationOpened(result);
        return true;
    }
}
