package com.dalvodex.android.model.payment;

/**
 * State of the own subscription as the backend reports it.
 */
public enum SubscriptionStatus {
    /**
     * Anything but ACTIVE sends a premium user to the purchase screen.
     */
    ACTIVE,
    CANCELLED
}
