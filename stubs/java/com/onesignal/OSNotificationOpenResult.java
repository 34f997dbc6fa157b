// Stand-in for OneSignal 3.x's OSNotificationOpenResult: the tap on a push, handed to the
// NotificationOpenedHandler; the app reads nothing from it, so it carries no data here.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotificationOpenResult() {}
}
