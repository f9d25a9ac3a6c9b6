/*
 * Drives PurchaseActivity with the backend stub and a BillingClientLifecycle whose store callbacks
 * the test calls itself. open logs in, starts the screen, waits for the products and account
 * requests, and then feeds three subscription products; purchase feeds one purchase update. The
 * tests cover the product list and price display, a verified purchase leading to the
 * congratulation screen, and the error dialog and tracking when a token already belongs to another
 * account. They also check that an update is verified only once across screens and how the close
 * button works for pending and member accounts.
 */
package com.dalvodex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.R;
import com.dalvodex.android.billing.BillingClientLifecycle;
import com.dalvodex.android.web.WebActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


public class PurchaseActivityTest extends AppTestCase {

    /**
     * Response code 0 is the billing library's OK code; the product callback and the purchase
     * callback share this one result.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    /**
     * The lifecycle that the screen uses; the tests call its listener methods directly to play the
     * store's part.
     */
    private BillingClientLifecycle billing;

    @Before
    public void setUp() throws Exception {
        startBackend();
        // one billing lifecycle per process; each test is a new process
        Field instance = BillingClientLifecycle.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        billing = BillingClientLifecycle.getInstance(app());
    }

    /** Opens the screen for the account and lets the store answer with the products it was asked for. */
    private PurchaseActivity open(String email) throws Exception {
        logIn(backend, email);
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // Waits until both backend calls have returned 200, then runs the main looper so their
        // results are handled before the store's answer arrives.
        waitFor(() -> backend.requests().contains("/api/v1/purchase/products 200")
                && backend.requests().contains("/api/v1/user/loadAccount 200"));
        shadowOf(Looper.getMainLooper()).idle();
        // Prices are in micros: 9990000 is 9.99 EUR for P1M, 29970000 is 29.97 EUR for P3M and
        // 47940000 is 47.94 EUR for P6M.
        billing.onProductDetailsResponse(OK, Arrays.asList(product("premium_1month", "P1M", 9990000),
                product("premium_3months", "P3M", 29970000), product("premium_6months", "P6M", 47940000)));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds a subscription with one offer and one pricing phase holding the id, billing period
     * and price. It goes through the JSON constructor of ProductDetails, which is reached by
     * reflection with setAccessible.
     */
    private static ProductDetails product(String id, String period, long micros) throws Exception {
        String json = "{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"Premium\",\"name\":\"Premium\","
                + "\"description\":\"\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"base\",\"offerIdToken\":\"offer-" + id + "\","
                + "\"offerTags\":[],\"pricingPhases\":[{\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"EUR\","
                + "\"formattedPrice\":\"\",\"billingPeriod\":\"" + period + "\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}";
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    private void purchase(String productId, String token) throws Exception {
        // Builds the purchase from JSON with the given product and token and hands it to the
        // lifecycle as the store would; idling the main looper lets the screen react to it.
        Purchase purchase = new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":1,\"acknowledged\":true}", "signature");
        billing.onPurchasesUpdated(OK, Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void productsAreListedAndAVerifiedPurchaseOpensTheCongratulation() throws Exception {
        PurchaseActivity activity = open("anna@example.com");

        ListView list = activity.findViewById(R.id.purchase_listview);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("3 months", ((TextView) row.findViewById(R.id.productName)).getText().toString());
        // Example: 29970000 micros shows as 29.97 EUR, and spread over the three months of P3M it
        // is 9.99 EUR per month. The three-month row also shows the bestseller badge.
        assertEquals("29.97 EUR", ((TextView) row.findViewById(R.id.price)).getText().toString().trim());
        assertEquals("9.99 EUR per month", ((TextView) row.findViewById(R.id.priceUnit)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bestseller).getVisibility());
        list.performItemClick(row, 1, 1);

        purchase("premium_1month", "token-1");

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CongratulationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The verified purchase turns account u-1001 into PREMIUM in the backend stub.
        assertEquals("PREMIUM", backend.account("u-1001").get("status").getAsString());
    }

    @Test
    public void purchaseOfAnotherAccountShowsTheErrorWithRetryAndIsTracked() throws Exception {
        open("anna@example.com");
        // The first verification ties token-1 to the first account, which makes the same token
        // from the second account below count as already used.
        purchase("premium_1month", "token-1");
        waitFor(() -> backend.requests().contains("/api/v1/purchase/verify 200"));

        open("eric@example.com");
        purchase("premium_1month", "token-1");

        // The dialog can exist before its message is set, so the wait covers both. The tracked
        // event carries the product and the return code that the asserts expect.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.purchaseError_messageAccountUsed), shadowOf(dialog).getMessage().toString());
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !backend.trackedEvents().isEmpty());
        JsonObject event = backend.trackedEvents().get(0);
        assertEquals("PAYMENT_IN_APP_FAILED", event.get("type").getAsString());
        assertEquals("premium_1month", event.getAsJsonObject("parameters").get("payment_selected_product_name").getAsString());
        assertEquals("-3", event.getAsJsonObject("parameters").get("payment_return_code").getAsString());
    }

    @Test
    public void eachPurchaseUpdateIsVerifiedOnce() throws Exception {
        open("anna@example.com");
        purchase("premium_1month", "token-1");
        waitFor(() -> backend.requests().contains("/api/v1/purchase/verify 200"));

        // a second screen does not get the earlier update again
        open("anna@example.com");
        // A different token on the new screen must be verified exactly once more, for two in
        // total.
        purchase("premium_3months", "token-2");
        waitFor(() -> count("/api/v1/purchase/verify 200") == 2);
        // The pause and looper run give any repeated delivery of the first update time to reach
        // the backend; the count must still be 2.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("/api/v1/purchase/verify 200"));
    }

    @Test
    public void pendingAccountSeesTheExpiryNoticeAndCannotClose() throws Exception {
        PurchaseActivity pending = open("dora@example.com");
        // A pending account sees the expiry notice, and its close button is invisible, so it
        // cannot leave the screen.
        waitFor(() -> pending.findViewById(R.id.expiration_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.purchase_close_btn).getVisibility());

        PurchaseActivity member = open("anna@example.com");
        member.findViewById(R.id.purchase_close_btn).performClick();
        // For a member account, the close button opens WebActivity and finishes the purchase
        // screen.
        assertEquals(WebActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
        assertTrue(member.isFinishing());
    }

    /**
     * Counts exact matches of a request line such as "/api/v1/purchase/verify 200" in the stub's
     * log; 0 when there are none.
     */
    private int count(String request) {
        List<String> requests = backend.requests();
        return Collections.frequency(requests, request);
    }
}
