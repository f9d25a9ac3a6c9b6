/*
 * Retrofit calls that verify a purchase, list the relevant products and read the subscription
 * status. All of them are made for the logged-in user.
 */
package com.dalvodex.android.resources;

import com.dalvodex.android.model.PurchaseResult;
import com.dalvodex.android.model.payment.InAppProductResponse;
import com.dalvodex.android.model.payment.ProductRequest;
import com.dalvodex.android.model.payment.SubscriptionStatusResponse;
import com.dalvodex.android.model.payment.VerificationRequest;
import com.dalvodex.android.services.core.Authorization;
import com.dalvodex.android.services.core.AuthorizationType;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * In-app purchase resource.
 */
public interface PurchaseResource {

    /**
     * Sends the purchase data to verify and returns the backend's PurchaseResult.
     */
    @Authorization(AuthorizationType.USER)
    @POST("/api/v1/purchase/verify")
    Call<PurchaseResult> verify(@Body VerificationRequest request);

    @Authorization(AuthorizationType.USER)
    @POST("/api/v1/purchase/products")
    Call<InAppProductResponse> getRelevantProducts(@Body ProductRequest request);

    /**
     * Takes no body, and the status comes wrapped in a SubscriptionStatusResponse.
     */
    @Authorization(AuthorizationType.USER)
    @POST("/api/v1/purchase/subscriptionStatus")
    Call<SubscriptionStatusResponse> getSubscriptionStatus();
}
