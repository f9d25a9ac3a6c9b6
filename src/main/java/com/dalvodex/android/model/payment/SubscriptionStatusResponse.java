package com.dalvodex.android.model.payment;

import com.google.gson.annotations.Expose;

import lombok.Data;

/**
 * Holds only the status value returned by the server.
 */
@Data
public class SubscriptionStatusResponse { // Data class for storing Subscription Status Response

    @Expose
    private SubscriptionStatus status;

}
