/* Stand-in for OneSignal's opened-notification result (see OneSignal.java); the app reads none of it. */
package com.onesignal;

public class OSNotificationOpenResult {
}
