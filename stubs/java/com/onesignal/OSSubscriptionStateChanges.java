/* Stand-in for OneSignal's subscription change (see OneSignal.java): the state before and after. */
package com.onesignal;

public class OSSubscriptionStateChanges {
    private final OSSubscriptionState from;
    private final OSSubscriptionState to;

    OSSubscriptionStateChanges(OSSubscriptionState from, OSSubscriptionState to) {
        this.from = from;
        this.to = to;
    }

    public OSSubscriptionState getFrom() { return from; }

    public OSSubscriptionState getTo() { return to; }

    @Override
    public String toString() {
        return "{from=" + from + ", to=" + to + "}";
    }
}
