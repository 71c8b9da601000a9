/*
 * Stand-in for the OneSignal push SDK (the real one learns its device id from OneSignal's servers,
 * which cannot be reached here). Only the members the app calls: init() gives this device a stable
 * generated id and reports the change to subscribed to the observers added by then; the
 * opened-notification handler is kept for the push service to call; log levels are accepted.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static final List<OSSubscriptionObserver> observers = new ArrayList<>();
    private static OSSubscriptionState state = new OSSubscriptionState(null, false);
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(state);
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        observers.add(observer);
    }

    /** The handler set at init; the push service calls it when the user taps a notification. */
    public static NotificationOpenedHandler getNotificationOpenedHandler() {
        return openedHandler;
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder autoPromptLocation(boolean enable) { return this; }

        public Builder disableGmsMissingPrompt(boolean disable) { return this; }

        public Builder filterOtherGCMReceivers(boolean filter) { return this; }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) { return this; }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) { return this; }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** Registers the device: one id per installation, kept in the SDK's own preferences. */
        public void init() {
            if (handler != null) openedHandler = handler;
            SharedPreferences prefs = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            String id = prefs.getString("player_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("player_id", id).apply();
            }
            OSSubscriptionState from = state;
            state = new OSSubscriptionState(id, true);
            if (!from.getSubscribed()) {
                for (OSSubscriptionObserver observer : new ArrayList<>(observers)) {
                    observer.onOSSubscriptionChanged(new OSSubscriptionStateChanges(from, state));
                }
            }
        }
    }
}
