package com.dalvodex.android;

import android.app.Activity;

import com.dalvodex.android.model.payment.SubscriptionStatus;
import com.dalvodex.android.services.PurchaseService;

import java.util.concurrent.Executors;

/**
 * Sends a premium user whose subscription is no longer active to the purchase screen.
 */
public class SubscriptionChecker {

    private final PurchaseService purchaseService;

    public SubscriptionChecker(PurchaseService purchaseService) {
        this.purchaseService = purchaseService;
    }

    /**
     * Non-premium users are not asked; a failed request (null status) changes nothing.
     */
    public void checkSubscription(final Activity activity, boolean isPremium) {
        if (!isPremium) {
            return;
        }
        // The status is fetched synchronously, so it runs off the main thread; the purchase screen
        // is started back on the UI thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            SubscriptionStatus status = purchaseService.getSubscriptionStatus();
            // CANCELLED and any other non-active status lead to the purchase screen.
            if (status != null && status != SubscriptionStatus.ACTIVE) {
                activity.runOnUiThread(() -> Intents.startPurchaseActivity(activity));
            }
        });
    }
}
