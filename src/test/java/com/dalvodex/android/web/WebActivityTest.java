/*
 * Checks how WebActivity behaves around its WebView under Robolectric. It covers the URL loaded
 * for logged-out users and notification taps, and how tokens read from page storage and cookies
 * log the user in or out. It also covers which links stay inside and which open outside,
 * notification removal and consent reading on finished pages, error and retry, back handling,
 * permission requests, file choosing, and sending a premium user without an active subscription to
 * the purchase screen. Page events are driven by calling the WebView's client and chrome client
 * directly. JavaScript results are driven by invoking the last evaluated callback with a JSON
 * string.
 */
package com.dalvodex.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.dalvodex.android.AppTestCase;
import com.dalvodex.android.Intents;
import com.dalvodex.android.notification.Notification;
import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.ui.activities.PurchaseActivity;
import com.dalvodex.android.utils.InternalPrefs;
import com.esafirm.imagepicker.features.ImagePicker;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backendstub.BackendStub;

public class WebActivityTest extends AppTestCase {

    /**
     * Stored as the landing page in setUp; URLs built on it count as the app's own site in the
     * tests.
     */
    private static final String LANDING = "https://de.app-host.example";

    @Before
    public void setUp() {
        startBackend();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        InternalPrefs.setLandingPage(LANDING);
    }

    private WebActivity launch() {
        return Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    /**
     * Plays a page load by calling onPageStarted and then onPageFinished on the activity's client.
     * The finish starts the storage read whose callback the tests invoke next.
     */
    private static void finishPage(WebActivity activity, String url) {
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onPageStarted(activity.webView, url, null);
        client.onPageFinished(activity.webView, url);
    }

    /**
     * Tokens and expiries are given to the page-storage callback Base64-encoded, so test values
     * are encoded the same way, on a single line.
     */
    private static String base64(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void loggedOutUserGetsTheSoftLandingWithReferrerParams() {
        // With referrer ids stored and no login, the first load is the soft landing page with cid
        // and affid appended in that order.
        InternalPrefs.setCid("c1");
        InternalPrefs.setAffid("a1");

        WebActivity activity = launch();

        assertEquals(LANDING + "/dlpm/approot-soft.html?cid=c1&affid=a1", shadowOf(activity.webView).getLastLoadedUrl());
        // pages loaded from files reach neither other files nor other origins
        assertFalse(activity.webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(activity.webView.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void notificationTapOpensItsUrlAndIsTrackedAsAClick() {
        logIn(backend, "anna@example.com");
        String url = LANDING + "/mobileindex.html#/contacts/visitors";
        // Builds the intent a notification tap carries, with its URL and category.
        Intent tap = Intents.getNotificationIntent(app(), url, Notification.Category.VISIT);

        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, tap).setup();
        WebActivity activity = controller.get();

        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        // The click is tracked as NOTIFICATION_CLICKED, with the category name as source and
        // is_mobile set to true.
        waitFor(() -> !backend.trackedEvents().isEmpty());
        JsonObject click = backend.trackedEvents().get(0);
        assertEquals("NOTIFICATION_CLICKED", click.get("type").getAsString());
        assertEquals("VISIT", click.getAsJsonObject("parameters").get("source").getAsString());
        assertEquals("true", click.getAsJsonObject("parameters").get("is_mobile").getAsString());

        // a later tap reaches the open web view, which loads it without starting itself again
        String chat = LANDING + "/mobileindex.html#/messaging/conversation/u-1002";
        // newIntent delivers the second tap to the same instance, which loads the chat URL and
        // starts no other activity.
        controller.newIntent(Intents.getNotificationIntent(app(), chat, Notification.Category.CHAT));
        assertEquals(chat, shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tokensInThePageStorageLogTheUserIn() {
        WebActivity activity = launch();
        CookieManager.getInstance().setCookie(LANDING, "_ga=GA1.2.111.222");
        BackendStub.Tokens tokens = backend.login("anna@example.com");

        // the page has stored its access token, due in 30 hours, and not yet its refresh token
        finishPage(activity, LANDING + "/mobileindex.html");
        // The expiry is a UTC timestamp 30 hours ahead, Base64-encoded like the tokens. The stored
        // expires-in is then checked as 30 × 3,600,000 = 108,000,000 ms, within 5 s.
        String expiry = base64(new DateTime(DateTimeZone.UTC).plusHours(30).toString("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"accessToken\":\"" + base64(tokens.accessToken) + "\",\"accessTokenExpiration\":\"" + expiry + "\"}");
        assertEquals(tokens.accessToken, InternalPrefs.getAccessToken());
        assertEquals(30 * 3600000L, InternalPrefs.getAccessTokenExpiresIn(), 5000);
        // An access token alone does not count as authenticated; the refresh token is also needed.
        assertFalse(InternalPrefs.isAuthenticated());

        finishPage(activity, LANDING + "/mobileindex.html");
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"accessToken\":\"" + base64(tokens.accessToken) + "\",\"refreshToken\":\"" + base64(tokens.refreshToken)
                        + "\",\"accessTokenExpiration\":\"" + expiry + "\",\"refreshTokenExpiration\":\"" + expiry + "\"}");

        // Once both tokens are stored, the user is authenticated, the Google client id comes from
        // the cookie, the web view history is cleared and the user id gets loaded.
        assertEquals(tokens.refreshToken, InternalPrefs.getRefreshToken());
        assertTrue(InternalPrefs.isAuthenticated());
        assertEquals("111.222", InternalPrefs.getGoogleCid());
        assertTrue(shadowOf(activity.webView).wasClearHistoryCalled());
        waitFor(() -> "u-1001".equals(UserService.getUserId()));
    }

    @Test
    public void missingTokensLogAStoredLoginOutToTheBranchLandingPage() {
        InternalPrefs.setAuthenticated(true);
        InternalPrefs.setBranchLandingPage("https://at.app-host.example");
        WebActivity activity = launch();
        // A stored login, a branch page and a staticToken cookie are in place before the page
        // reports no tokens.
        CookieManager.getInstance().setCookie(LANDING, "staticToken=s1");

        finishPage(activity, LANDING + "/mobileindex.html");
        // The JavaScript result null means the page holds no tokens. The stored login is dropped,
        // the landing page falls back to the branch page, and WebActivity is started again.
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");

        assertFalse(InternalPrefs.isAuthenticated());
        assertEquals("https://at.app-host.example", InternalPrefs.getLandingPage());
        assertEquals(WebActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentPageOfAStoredAccountOpensThePurchaseScreen() {
        logIn(backend, "anna@example.com");
        userService().account();
        WebActivity activity = launch();

        // A payment page, for a user whose account is already stored, opens PurchaseActivity once
        // the storage read returns.
        finishPage(activity, LANDING + "/mobilepayment.html#/payment/pp1");
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");

        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishedPagesRemoveTheirNotificationsAndReadTheConsentCookie() {
        WebActivity activity = launch();
        // The consent cookie enables tracking category 2, which the page-finished handling turns
        // into tracking allowed.
        CookieManager.getInstance().setCookie(LANDING,
                "ipx_cookie_overlay={\"acceptedValues\":{\"show\":false},\"trackingCategories\":[{\"id\":2,\"enabled\":true}]}");
        shadowOf(app()).clearStartedServices();

        // A conversation URL removes the CHAT notifications of sender u-1002; the visitors URL
        // below removes the VISIT ones.
        finishPage(activity, LANDING + "/mobileindex.html#/messaging/conversation/u-1002");

        Intent remove = shadowOf(app()).getNextStartedService();
        assertEquals(NotificationService.ACTION_REMOVE, remove.getAction());
        assertEquals(Notification.Category.CHAT, remove.getSerializableExtra(NotificationService.EXTRA_CATEGORY));
        assertEquals("u-1002", remove.getStringExtra(NotificationService.EXTRA_SENDER));
        assertTrue(InternalPrefs.isTrackingAllowed());

        finishPage(activity, LANDING + "/mobileindex.html#/contacts/visitors");
        assertEquals(Notification.Category.VISIT,
                shadowOf(app()).getNextStartedService().getSerializableExtra(NotificationService.EXTRA_CATEGORY));
    }

    @Test
    public void legalLinksOpenOutsideTheApp() {
        WebActivity activity = launch();

        // Only onPageStarted is called; the privacy page is already handed to an ACTION_VIEW
        // intent at that point.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, LANDING + "/privacy.html", null);

        Intent legal = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, legal.getAction());
        assertEquals(LANDING + "/privacy.html", legal.getDataString());
    }

    @Test
    public void loadErrorIsShownAndRetryReloads() {
        WebActivity activity = launch();

        // The error code is shown as text in the error view, and the retry view becomes visible.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "host lookup failed", LANDING);
        assertEquals(View.VISIBLE, activity.retryView.getVisibility());
        assertEquals("-2", activity.errorCodeView.getText().toString());

        // Retry hides the retry view and reloads the web view exactly once.
        activity.retryView.performClick();
        assertEquals(View.INVISIBLE, activity.retryView.getVisibility());
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void backGoesBackElseAsksOnceAndThenCloses() {
        WebActivity activity = launch();
        shadowOf(activity.webView).setCanGoBack(true);
        // With history, the back key goes back in the web view; without it, the first press shows
        // the exit hint and the second press finishes the activity.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(activity.getString(com.dalvodex.android.R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownSiteLinksStayAndOthersOpenOutside() {
        WebActivity activity = launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // false means the web view loads the URL itself; true means the activity handled it, here
        // by starting a view intent outside the app.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request(LANDING + "/mobileindex.html")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://elsewhere.example/x")));
        assertEquals("https://elsewhere.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // /app-download is taken out of the web view even though it is on the own host.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(LANDING + "/app-download")));
    }

    @Test
    public void logoutLinkLogsOutAndKeepsItsHostAsLandingPage() {
        logIn(backend, "anna@example.com");
        WebActivity activity = launch();

        assertFalse(shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, request("https://www.app-host.example/logout")));

        assertNull(InternalPrefs.getAccessToken());
        assertFalse(InternalPrefs.isAuthenticated());
        assertEquals("https://www.app-host.example", InternalPrefs.getLandingPage());
    }

    @Test
    public void pagePermissionsAreGrantedOnlyToTheOwnSite() {
        WebActivity activity = launch();
        AtomicReference<String> answer = new AtomicReference<>();

        // A request from the landing page's origin is granted, while another origin is denied.
        shadowOf(activity.webView).getWebChromeClient().onPermissionRequest(permissionRequest(LANDING, answer));
        assertEquals("granted", answer.get());
        shadowOf(activity.webView).getWebChromeClient().onPermissionRequest(permissionRequest("https://elsewhere.example", answer));
        assertEquals("denied", answer.get());
    }

    @Test
    public void fileChooserHandsThePickedGalleryImagesToThePage() {
        WebActivity activity = launch();
        AtomicReference<Uri[]> picked = new AtomicReference<>();

        // The chooser first shows a dialog. Item 0 starts the system photo picker, and both picked
        // URIs reach the page's callback.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, picked::set, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_PICK_IMAGES, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, twoImages());
        assertEquals(2, picked.get().length);
    }

    @Test
    public void imagePickerResultReachesThePage() {
        WebActivity activity = launch();
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        // Registers the page callback that the image picker's result is delivered to.
        activity.onOpenFileChooser(picked::set);

        // the path WebActivity takes below Android 13
        ImagePicker.create(activity).showCamera(true).multi().start(WebActivity.SELECT_PHOTO_REQUEST_CODE);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebActivity.SELECT_PHOTO_REQUEST_CODE, started.requestCode);
        // ImagePicker wraps the pick intent in EXTRA_INTENT, and that intent must allow picking
        // several images.
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, twoImages());
        assertEquals(Uri.parse("content://media/1"), picked.get()[0]);
        assertEquals(2, picked.get().length);
    }

    @Test
    public void startSendsAPremiumUserWithoutActiveSubscriptionToThePurchaseScreen() {
        logIn(backend, "ben@example.com");
        userService().account();
        WebActivity active = launch();
        // This premium account has an active subscription, so after the status request and a
        // looper run no activity is started.
        waitFor(() -> backend.requests().contains("/api/v1/purchase/subscriptionStatus 200"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(active).getNextStartedActivity());

        // This premium account has no active subscription, so the same start sends it to
        // PurchaseActivity.
        logIn(backend, "clara@example.com");
        userService().account();
        WebActivity cancelled = launch();
        waitFor(() -> shadowOf(cancelled).peekNextStartedActivity() != null);
        assertEquals(PurchaseActivity.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A result carrying two content URIs in ClipData, the form a multi-pick result takes.
     */
    private static Intent twoImages() {
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("images", Uri.parse("content://media/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/2")));
        data.setClipData(clip);
        return data;
    }

    /**
     * A main-frame GET with a user gesture and no headers; only the URL changes between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /**
     * Asks only for video capture and records whether grant or deny was called.
     */
    private static PermissionRequest permissionRequest(String origin, AtomicReference<String> answer) {
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answer.set("granted"); }
            public void deny() { answer.set("denied"); }
        };
    }
}
