/* Stand-in for OneSignal's subscription state (see OneSignal.java): the device id and whether it is subscribed. */
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;
    private final boolean subscribed;

    OSSubscriptionState(String userId, boolean subscribed) {
        this.userId = userId;
        this.subscribed = subscribed;
    }

    public String getUserId() { return userId; }

    public boolean getSubscribed() { return subscribed; }

    @Override
    public String toString() {
        return "{userId=" + userId + ", subscribed=" + subscribed + "}";
    }
}
