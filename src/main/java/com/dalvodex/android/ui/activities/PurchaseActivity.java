/*
 * Lets the user buy a premium product through Google Play Billing and has the server verify the
 * purchase. onCreate registers handlers for product details, purchase updates and billing
 * failures, then checkExpiration and fetchProducts start background work. The server's product
 * list becomes lowercase ids for the billing client, and the details it returns fill the list
 * view. A tap launches the billing flow, and a purchased or pending result goes to
 * validateSubscription, which posts the purchase to the server. On success it opens the
 * congratulation screen; otherwise it shows an error dialog with retry. purchaseInProgress,
 * selectedPosition and currentPurchase carry state between these steps.
 */
package com.dalvodex.android.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dalvodex.android.App;
import com.dalvodex.android.Intents;
import com.dalvodex.android.R;
import com.dalvodex.android.adapters.ProductsArrayAdapter;
import com.dalvodex.android.billing.BillingClientLifecycle;
import com.dalvodex.android.di.ApplicationComponent;
import com.dalvodex.android.model.PurchaseResult;
import com.dalvodex.android.model.payment.InAppProduct;
import com.dalvodex.android.model.payment.Product;
import com.dalvodex.android.model.payment.ProductType;
import com.dalvodex.android.model.payment.VerificationRequest;
import com.dalvodex.android.model.profile.OwnAccount;
import com.dalvodex.android.model.profile.UserStatus;
import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.PurchaseService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.utils.ListViewUtils;
import com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class PurchaseActivity extends BaseFragmentActivity {

    /**
     * Statuses for which checkExpiration shows the expiration layout and hides the close button.
     */
    private static final EnumSet pendingStatus = EnumSet.of(UserStatus.PENDING);

    private static final String TAG = PurchaseActivity.class.getSimpleName();
    /**
     * Result codes compared with PurchaseResult.getCode and mapped to dialog messages in
     * showPurchaseError. -4 marks failures reported by the billing side and falls to the
     * unknown-error message.
     */
    private static final int IN_APP_FAILED = -1;
    private static final int IN_APP_FAILED_UNKNOWN = -4;
    private static final int IN_APP_PURCHASED_WITH_OTHER_USER = -3;
    private static final int IN_APP_SUCCESS = 0;

    @Inject
    PurchaseService purchaseService;
    @Inject
    UserService userService;
    @Inject
    BigQueryService bigQueryService;
    private BillingClientLifecycle billingClientLifecycle;
    private ListView mListView;
    /**
     * Replaced by each product-details delivery; validateSubscription and
     * firePurchaseVerificationFailed read the entry at selectedPosition from it.
     */
    private List<ProductDetails> availableProductDetails = new ArrayList<>();
    private Purchase currentPurchase;
    /**
     * Adapter position of the last tapped item, later used as an index into
     * availableProductDetails.
     */
    private int selectedPosition = 0;
    /**
     * True from a tap until the purchase-update or failure handler runs; taps in between are
     * ignored, so only one billing flow is open at a time.
     */
    private boolean purchaseInProgress = false;
    TextView expirationTextView;

    private ProductsArrayAdapter productArrayAdapter;

    @Override
    protected void doInjectComponents(ApplicationComponent injector) {
        injector.inject(this);
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_purchase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billingClientLifecycle = BillingClientLifecycle.getInstance(getApplication());
        // Each purchase in the list is handled on its own. A PURCHASED or PENDING one is sent for
        // server verification; any other state shows the verification-failed dialog and records
        // the failure under code -4.
        billingClientLifecycle.purchaseUpdateEvent.observe(this, purchases -> {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ||
                            purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        validateSubscription(purchase);
                        purchaseInProgress = false;
                    } else {
                        showPurchaseError(IN_APP_FAILED);

                        firePurchaseVerificationFailed(new Exception("Failed on google side with error: " +
                                purchase.getPurchaseState()), IN_APP_FAILED_UNKNOWN);

                        purchaseInProgress = false;
                    }
                }
            }
        });
        // Billing errors are only reported here, with the response code in the message; no dialog
        // is shown.
        billingClientLifecycle.purchaseFailedEvent.observe(this, billingResult -> {
            String error = "Failed on google side with error: " + billingResult.getResponseCode();
            firePurchaseVerificationFailed(new Exception(error), IN_APP_FAILED_UNKNOWN);
            purchaseInProgress = false;
        });
        // A null delivery is treated as a failed query and shows the unknown-error dialog.
        billingClientLifecycle.productDetails.observe(this, productDetails -> {
            if (productDetails != null) {
                List<Product> products = new ArrayList<>();
                availableProductDetails = productDetails;
                for (ProductDetails details : productDetails) {
                    if (details != null) {
                        // Details without a recognised billing period give a null type and are
                        // left out of the list.
                        ProductType type = ProductType.getProductType(Product.getBillingPeriod(details));
                        if (type != null) {
                            products.add(new Product(details, type));
                        }
                    }
                }

                productArrayAdapter = new ProductsArrayAdapter(this, products);
                mListView.setAdapter(productArrayAdapter);
                ListViewUtils.setListViewHeightBasedOnItems(mListView);

                mListView.setOnItemClickListener((parent, view, position, id) -> {
                    // Reset to false by the purchase observers, not by this listener.
                    if (purchaseInProgress) {
                        return;
                    }
                    purchaseInProgress = true;
                    Product product = productArrayAdapter.getItem(position);
                    selectedPosition = position;

                    // One ProductDetailsParams is built from the tapped product and its offer
                    // token.
                    ImmutableList productDetailsParamsList = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(product.getProductDetails()).setOfferToken(product.getOfferToken()).build());
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                    billingClientLifecycle.launchBillingFlow(this, billingFlowParams);
                });

                progress.setVisibility(View.INVISIBLE);
            } else {
                progress.setVisibility(View.INVISIBLE);
                showPurchaseError(IN_APP_FAILED_UNKNOWN);
            }
        });

        // The product-details handler uses mListView, so this lookup must be done before that
        // handler first runs.
        mListView = findViewById(R.id.purchase_listview);

        View button = findViewById(R.id.purchase_close_btn);
        // Leaving opens the web view and closes this screen.
        button.setOnClickListener(v -> {
            Intents.startWebView(this);
            finish();
        });

        checkExpiration();
        fetchProducts();
    }


    /**
     * Fetches the server's relevant products on a new single-thread executor and handles them on
     * the main thread. An exception is logged and leaves an empty list, which, like a null or
     * empty result, only hides the progress.
     */
    private void fetchProducts() {
        progress.setVisibility(View.VISIBLE);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            List<InAppProduct> products = new ArrayList<>();
            try {
                products = this.purchaseService.getRelevantProducts();
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), "Error during execution", e);
            }

            List<InAppProduct> finalProducts = products;
            handler.post(() -> {
                if (finalProducts != null && !finalProducts.isEmpty()) {
                    if (billingClientLifecycle == null) {
                        showDefaultError();
                        progress.setVisibility(View.INVISIBLE);
                    } else {
                        List<String> productIds = new ArrayList<>();
                        for (InAppProduct product : finalProducts) {
                            // Ids are lowercased before the billing client queries them; for
                            // example, a server id ABC_1 becomes abc_1.
                            productIds.add(product.getProductId().toLowerCase());
                        }
                        Log.d(TAG, "Setup successful. Querying purchases.");
                        try {
                            // The billing client answers through the productDetails observer
                            // registered in onCreate; if create throws, the default error is
                            // shown.
                            billingClientLifecycle.create(productIds);
                            Log.d(TAG, "Starting setup.");
                        } catch (Exception e) {
                            showDefaultError();
                            progress.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    progress.setVisibility(View.INVISIBLE);
                }
            });
        });
    }

    /**
     * Sets the expiration message, then loads the account in the background. Back on the main
     * thread it shows the expiration layout and hides the close button for a pending account. A
     * null account counts as not pending, and INVISIBLE keeps the button's space in the layout.
     */
    private void checkExpiration() {
        expirationTextView.setText(App.getContext().getString(R.string.premium_access_expired, "app@mail.example"));

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            OwnAccount account = this.userService.account();

            handler.post(() -> {
                boolean isPending = false;
                if (account != null) {
                    isPending = pendingStatus.contains(account.getStatus());
                }

                findViewById(R.id.expiration_layout).setVisibility(isPending ? View.VISIBLE : View.GONE);
                findViewById(R.id.purchase_close_btn).setVisibility(isPending ? View.INVISIBLE : View.VISIBLE);
            });
        });
    }

    /**
     * Verifies a purchase with the server on a background thread, using the product details at
     * selectedPosition. It stores the purchase as currentPurchase so the error dialog can offer
     * Retry. Result code 0 opens the congratulation screen; any other result reports the failure
     * and shows the dialog, and a null result is treated as code -1. An exception is recorded in
     * Crashlytics, shows the verification-failed dialog and leaves the result null for the failure
     * branch below.
     */
    private void validateSubscription(Purchase purchase) {
        progress.setVisibility(View.VISIBLE);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            PurchaseResult result = null;
            try {
                ProductDetails productDetails = availableProductDetails.get(selectedPosition);
                currentPurchase = purchase;
                result = purchaseService.verifyPurchase(buildVerificationRequest(purchase, productDetails));
                if (isSuccessPurchase(result)) {
                    // Reloads the account after a successful verification; the returned account is
                    // not used here.
                    userService.account();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                runOnUiThread(() -> {
                    showPurchaseError(IN_APP_FAILED);
                });
            }
            runOnUiThread(() -> progress.setVisibility(View.INVISIBLE));

            PurchaseResult finalResult = result;
            handler.post(() -> {
                if (isSuccessPurchase(finalResult)) {
                    Intents.startCongratulationActivity(this);
                } else {
                    long resultCode = finalResult != null ? finalResult.getCode() : IN_APP_FAILED;
                    firePurchaseVerificationFailed(finalResult != null ? finalResult.getError() : null, resultCode);
                    showPurchaseError(resultCode);
                }
            });
        });
    }

    /**
     * Sends a failed-purchase event for the product at selectedPosition on a new executor. The
     * message is the result code followed by the exception's localized message, if there is one:
     * code -4 with message m gives "-4, m". Nothing is sent when no product details have arrived,
     * and any exception here is logged instead of thrown.
     */
    private void firePurchaseVerificationFailed(Exception error, long resultCode) {
        try {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            if (availableProductDetails == null || availableProductDetails.isEmpty()) {
                return;
            }

            String productId = availableProductDetails.get(selectedPosition).getProductId();

            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append(resultCode);

            if (error != null) {
                errorMsg.append(", ").append(error.getLocalizedMessage());
            }

            executor.execute(() -> {
                bigQueryService.fireFailedPurchaseEvent(productId, errorMsg.toString());
            });
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error fireFailedPurchaseEvent", e);
        }
    }

    /**
     * Null counts as failure; only code 0 is success.
     */
    private boolean isSuccessPurchase(PurchaseResult result) {
        return result != null && result.getCode() == IN_APP_SUCCESS;
    }

    /**
     * Maps a purchase onto the server request: the original JSON goes in as the receipt, the
     * signature in the transaction_id field, and the same price serves as both initial and
     * prolongation price.
     */
    private VerificationRequest buildVerificationRequest(Purchase purchase, ProductDetails productDetails) {
        VerificationRequest request = new VerificationRequest();
        request.setReceipt_data(purchase.getOriginalJson());
        request.setTransaction_id(purchase.getSignature());
        request.setProduct_id(productDetails.getProductId());
        request.setInitial_price(getPriceAmount(productDetails));
        request.setProlongation_price(getPriceAmount(productDetails));
        request.setCurrency(Product.getPriceCurrencyCode(productDetails));
        request.setPayment_type("Android");
        return request;
    }

    /**
     * Turns the micro-unit price into units by inserting a decimal point six digits from the end
     * and parsing the text. For example, 4990000 becomes "4.990000", which is 4.99, and 990000
     * becomes ".990000", which is 0.99.
     */
    public Float getPriceAmount(ProductDetails details) {
        String amount = String.valueOf(Product.getPriceAmountMicros(details));
        return Float.parseFloat(new StringBuilder(amount).insert(amount.length() - 6, ".").toString());
    }

    /**
     * Chooses the message by code: -1 gives verification failed, -3 gives account already used,
     * and any other code gives the unknown message. The long is cast to int for the switch. Retry
     * appears only once a purchase has been stored, and it reruns validateSubscription on that
     * purchase.
     */
    private void showPurchaseError(long code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String message = App.getContext().getString(R.string.purchaseError_messageUnknown);
        switch ((int) code) {
            case IN_APP_FAILED: {
                message = App.getContext().getString(R.string.purchaseError_messageVerificationFailed);
                break;
            }
            case IN_APP_PURCHASED_WITH_OTHER_USER: {
                message = App.getContext().getString(R.string.purchaseError_messageAccountUsed);
                break;
            }
            default: {
                message = App.getContext().getString(R.string.purchaseError_messageUnknown);
            }
        }

        builder.setTitle("")
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setIcon(android.R.drawable.ic_dialog_alert);

        if (currentPurchase != null) {
            builder.setPositiveButton(App.getContext().getString(R.string.retry), (dialog, whichButton) -> {
                validateSubscription(currentPurchase);
                dialog.dismiss();
            });
        }

        // Hides the progress before showing the dialog; a BadTokenException, thrown when the
        // window can no longer host a dialog, is logged.
        progress.setVisibility(View.INVISIBLE);
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e(this.getClass().getSimpleName(), "Error during showing error dialog", e);
        }
    }
}
