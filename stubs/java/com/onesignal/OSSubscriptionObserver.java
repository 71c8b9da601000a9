/* Stand-in for OneSignal's subscription observer (see OneSignal.java). */
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
