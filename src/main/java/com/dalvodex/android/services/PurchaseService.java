/*
 * Wraps the purchase endpoints in blocking calls that give back plain results. Purchase
 * verification, the product list for this platform and the current subscription status each handle
 * failure in their own way.
 */
package com.dalvodex.android.services;

import com.dalvodex.android.model.PurchaseResult;
import com.dalvodex.android.model.payment.InAppProduct;
import com.dalvodex.android.model.payment.InAppProductResponse;
import com.dalvodex.android.model.payment.ProductRequest;
import com.dalvodex.android.model.payment.SubscriptionStatus;
import com.dalvodex.android.model.payment.SubscriptionStatusResponse;
import com.dalvodex.android.model.payment.VerificationRequest;
import com.dalvodex.android.resources.PurchaseResource;
import com.norberen.android.logging.Logger;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Service which handles payments verification and detection.
 */
public class PurchaseService {

	private static final String TAG = "PurchaseService";

	private final PurchaseResource purchaseResource;
	/**
	 * Sent with every product request, so the server returns only products for this platform.
	 */
	private final String PAYMENT_TYPE = "Android";

	public PurchaseService(PurchaseResource purchaseResource) {
		this.purchaseResource = purchaseResource;
	}

	/**
	 * Any exception becomes a failed result, but a non-success HTTP response returns its null
	 * body.
	 */
	public PurchaseResult verifyPurchase(VerificationRequest request) {
		try {
			Response<PurchaseResult> result = purchaseResource.verify(request).execute();
			return result.body();
		} catch (Exception e) {
			Logger.e(TAG, "", e);
			return PurchaseResult.failedResult(e);
		}
	}

	/**
	 * Returns null when the request throws an IOException.
	 */
	public List<InAppProduct> getRelevantProducts() {
		try {
			ProductRequest productRequest = new ProductRequest(PAYMENT_TYPE);
			Response<InAppProductResponse> result = purchaseResource.getRelevantProducts(productRequest).execute();
			InAppProductResponse response = result.body();
			return response.getProducts();
		} catch (IOException e) {
			Logger.e(TAG, "", e);
		}
		return null;
	}

	/**
	 * Three outcomes: the server's status, CANCELLED when the response has no body, and null only
	 * after an IOException.
	 */
	public SubscriptionStatus getSubscriptionStatus() {
		try {
			Response<SubscriptionStatusResponse> result = purchaseResource.getSubscriptionStatus().execute();
			SubscriptionStatusResponse response = result.body();
			if (response != null)
				return response.getStatus();
			return SubscriptionStatus.CANCELLED;
		} catch (IOException e) {
			Logger.e(TAG, "", e);
		}
		return null;
	}
}
