/*
 * The two cancellation states: not cancelled and cancelled.
 */
package com.dalvodex.android.model.payment;

public enum CancellationStatus {
    NOT_CANCELLED,
    CANCELLED
}
