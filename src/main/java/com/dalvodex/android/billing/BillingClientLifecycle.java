/*
 * Wraps one BillingClient for subscription purchases and republishes its asynchronous callbacks as
 * LiveData values. create stores the product ids, builds the client and starts the connection.
 * When setup finishes OK, the instance queries product details for those ids and the user's
 * existing subscriptions. Purchases from that query and from the purchase flow both pass through
 * processPurchases, which acknowledges any purchase not yet acknowledged and then posts the list.
 * Failures go to purchaseFailedEvent or billingSetupFailedEvent. The class is itself the listener
 * for connection, purchase and product-detail callbacks, and create must run before any query,
 * launchBillingFlow or destroy, because each of them dereferences billingClient.
 */
package com.dalvodex.android.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** @noinspection Convert2Diamond*/
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {

    private static final String TAG = "BillingLifecycle";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a partly built instance.
     */
    private static volatile BillingClientLifecycle INSTANCE;

    private BillingClient billingClient;

    /**
     * Replaced with the caller's list on every create call; queryProductDetails builds one query
     * entry per id in it.
     */
    private List<String> productIds = new ArrayList<>();

    /**
     * Receives each list passed through processPurchases, including null, at the same time as the
     * purchases field gets it.
     */
    public SingleLiveEvent<List<Purchase>> purchaseUpdateEvent = new SingleLiveEvent<List<Purchase>>();

    /**
     * Receives the whole BillingResult of every purchase update whose code is not OK, so observers
     * can branch on the code themselves.
     */
    public SingleLiveEvent<BillingResult> purchaseFailedEvent = new SingleLiveEvent<BillingResult>();

    /**
     * Holds the latest processed purchase list, which may be null when the callback supplied no
     * list.
     */
    public MutableLiveData<List<Purchase>> purchases = new MutableLiveData<List<Purchase>>();

    /**
     * Holds the response code when connection setup does not finish OK; a successful setup never
     * posts here.
     */
    public MutableLiveData<Integer> billingSetupFailedEvent = new MutableLiveData<Integer>();

    /**
     * Holds the latest product details. An OK response with a null list is posted as an empty
     * list.
     */
    public MutableLiveData<List<ProductDetails>> productDetails = new MutableLiveData<List<ProductDetails>>();

    private Application app;

    private BillingClientLifecycle(Application app) {
        this.app = app;
    }

    /**
     * The unsynchronized first check avoids taking the lock once the instance exists. The second
     * check stops two threads that both saw null from creating two instances. Only the first
     * call's Application is used; later arguments are ignored.
     */
    public static BillingClientLifecycle getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(app);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each call builds a fresh client with this object as the purchase listener.
     * enablePendingPurchases lets the client deliver purchases that are still awaiting payment.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create(List<String> productIds) {
        Log.d(TAG, "ON_CREATE");
        this.productIds = productIds;
        billingClient =
                BillingClient.newBuilder(app)
                        .setListener(this)
                        .enablePendingPurchases()
                        .build();

        // A client that was just built is not yet ready, so this normally starts the connection.
        // Its outcome arrives in onBillingSetupFinished.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d(TAG, "ON_DESTROY");
        // The connection is ended only if the client is ready. A client that is still connecting
        // or already disconnected is left as it is.
        if (billingClient.isReady()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);

        // Both queries are started only after a successful setup because they need a connected
        // client. Both are asynchronous, so their results may arrive in either order.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            queryProductDetails();
            queryPurchases();
        } else {
            billingSetupFailedEvent.postValue(responseCode);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logs the disconnect; this class attempts no reconnection, so readiness stays false
        // until a new connection is started.
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    /**
     * A client that is not ready is only logged, and the query is still issued.
     */
    public void queryPurchases() {
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchases: SUBS");

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        // The BillingResult of the query is not inspected; whatever list comes back goes straight
        // to processPurchases.
        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {
            processPurchases(purchases);
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Guards against a null result before the response code is read.
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onPurchasesUpdated: " + responseCode + " " + debugMessage);
        // OK forwards the list, possibly null, to processPurchases. Every other code, including a
        // user cancel and an item already owned, ends up in purchaseFailedEvent; the distinct
        // cases differ only in their log level and message.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    Log.d(TAG,"onPurchasesUpdated: null purchase list");
                    // Both branches pass the same value to processPurchases; the null branch only
                    // adds a log line.
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG,"onPurchasesUpdated: User canceled the purchase");
                purchaseFailedEvent.postValue(billingResult);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG,"onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                purchaseFailedEvent.postValue(billingResult);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG,"onPurchasesUpdated: The user already owns this item");
                purchaseFailedEvent.postValue(billingResult);
                break;
            default:
                purchaseFailedEvent.postValue(billingResult);
        }
    }

    /**
     * Each unacknowledged purchase in the list gets an acknowledgePurchase call built from its
     * purchase token. For example, a list of two where one is already acknowledged leads to
     * exactly one call. The acknowledgement result is only logged, and the list is posted without
     * waiting for it.
     */
    private void processPurchases(List<Purchase> purchaseList) {
        if (purchaseList != null) {
            Log.d(TAG, "processPurchases: " + purchaseList.size() + " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }

        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    Log.d(TAG, "purchase acknowledged");
                                }
                            });
                }
            }
        }

        // postValue is used because billing callbacks may arrive off the main thread. A null list
        // is posted as null, so observers of both fields must handle null.
        purchaseUpdateEvent.postValue(purchaseList);
        purchases.postValue(purchaseList);
    }

    /**
     * Every stored id is requested as a SUBS product in one query, and the result comes back to
     * onProductDetailsResponse because this object is the listener.
     */
    public void queryProductDetails() {
        Log.d(TAG, "querySkuDetails");

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();

        for (String productId : productIds) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            products.add(product);
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        Log.i(TAG, "querySkuDetailsAsync");
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    /**
     * Returns only the immediate response code from starting the flow; the purchase outcome itself
     * arrives later in onPurchasesUpdated. A client that is not ready is only logged before the
     * launch is attempted.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        return responseCode;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<ProductDetails> productDetailsList) {
        // Checked even though the parameter is annotated @NonNull, so that a null result returns
        // early instead of throwing when its code is read.
        if (billingResult == null) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Only OK updates productDetails. Every other code is just logged at a level that matches
        // how expected it is, and the previously posted details stay in place.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (productDetailsList == null) {
                    Log.w(TAG, "onSkuDetailsResponse: null SkuDetails list");
                    productDetails.postValue(Collections.emptyList());
                }
                else{
                    productDetails.postValue(productDetailsList);
                    Log.i(TAG, "onSkuDetailsResponse: count " + productDetailsList.size());
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // These response codes are not expected.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }
}
