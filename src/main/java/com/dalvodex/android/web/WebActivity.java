/*
 * Hosts a single WebView for the whole app. It picks the start URL from the intent and the login
 * state, exposes JSInterface to page scripts, and handles the page hooks onPageStarted,
 * onPageLoadComplete and onError with a progress view, fade animations and an error panel. When a
 * page finishes, it clears matching notifications and passes cookies to App. For URLs outside a
 * configured exemption list, it also copies tokens from the page's localStorage into
 * InternalPrefs, then tries a cookie login and may replace the web payment page with the native
 * purchase screen. Page file inputs go through one pending ValueCallback, and flags set during the
 * lifecycle decide whether onResume reloads the page.
 */
package com.dalvodex.android.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.Bind;

import com.dalvodex.android.App;
import com.dalvodex.android.AppRater;
import com.dalvodex.android.Intents;
import com.dalvodex.android.R;
import com.dalvodex.android.SubscriptionChecker;
import com.dalvodex.android.config.BuildPreferences;
import com.dalvodex.android.di.ApplicationComponent;
import com.dalvodex.android.model.profile.UserStatus;
import com.dalvodex.android.notification.Notification;
import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.PurchaseService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.ui.activities.BaseFragmentActivity;
import com.dalvodex.android.utils.DeviceUtils;
import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.utils.ServiceUtils;
import com.esafirm.imagepicker.features.ImagePicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.norberen.android.logging.Logger;
import com.norberen.android.util.IntentUtils;
import com.norberen.android.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Main activity hosting single WebView.
 * <p>
 * Logic: On app start:
 * - if app is not logged in - load /dlpm/approot-soft.html
 * - if app is logged in      - load default home page
 * <p>
 * JavaScript from WebView calls whenever needed native UI block via JSInterface.
 */
public class WebActivity extends BaseFragmentActivity implements App.OnLoginListener {
    public static final List<String> LEGAL_DATA_LINKS = Arrays.asList("gtc", "privacy", "imprint", "fees", "faq");
    public static final String EXTRA_FROM_NOTIFICATION = "FROM_NOTIFICATION";
    public static final String EXTRA_NOTIFICATION_CATEGORY = "NOTIFICATION_CATEGORY";
    public static final String EXTRA_HOSTNAME = "HOSTNAME";
    /**
     * Passed to ImagePicker and checked in onActivityResult, so that only results from that picker
     * reach the pending upload callback.
     */
    public static final int SELECT_PHOTO_REQUEST_CODE = 100;

    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int MICROPHONE_REQUEST_CODE = 101;

    /**
     * Account statuses for which showPaymentPage leaves the web payment page alone instead of
     * opening the native purchase screen.
     */
    private static final EnumSet intcoStatus = EnumSet.of(UserStatus.INTCO, UserStatus.CHARGEBACK, UserStatus.EXTCO);
    private static final String TAG = WebActivity.class.getSimpleName();

    /**
     * Regex patterns read from a comma-separated string resource in onCreate. A finished URL that
     * fully matches any one of them skips the localStorage token read, because String.matches
     * needs the whole string to match.
     */
    private String[] noTokenCheckList;

    @Inject
    SubscriptionChecker subscriptionChecker;
    @Inject
    BigQueryService bigQueryService;
    @Inject
    PurchaseService purchaseService;
    @Inject
    UserService userService;
    @Bind(R.id.activity_web_webview)
    WebView webView;
    @Bind(R.id.activity_web_retry)
    View retryView;
    @Bind(R.id.progress)
    FrameLayout progress;
    @Bind(R.id.activity_web_error)
    View errorContainer;
    @Bind(R.id.activity_web_error_code)
    TextView errorCodeView;
    @Bind(R.id.activity_web_error_msg)
    TextView errorMsgView;
    /**
     * True from the first onPageStarted until the next onPageLoadComplete, so redirects inside one
     * load fade out and show progress only once.
     */
    private boolean loadStarted;
    /**
     * Armed by a back press when the WebView has no history. A second press within 3000 ms
     * finishes the activity; otherwise a timer disarms it.
     */
    private boolean exitOnBack;
    private CookieManager cookieManager;
    private Toast exitToast;
    /**
     * The WebView expects one answer per file chooser request, either URIs or null. Every picker
     * path here answers it and then drops the reference so it is not answered twice.
     */
    private ValueCallback<Uri[]> uploadFileCallback;
    /**
     * Set when an external picker is launched, so the onResume on return skips the reload that
     * would otherwise drop the page's pending upload.
     */
    private boolean fileChooserOpened;
    /**
     * Set in onRestart and cleared in onStop. Only a resume that follows a restart can trigger the
     * automatic reload.
     */
    private boolean restarted;
    /**
     * Holds loadFromIntent's result from onNewIntent. When that call already loaded a page,
     * onResume does not reload on top of it.
     */
    private boolean startedWithIntent;
    /**
     * URL of the last finished page. While it is null, loadFromIntent always loads its chosen URL.
     */
    private String lastLoadedPage;
    /**
     * Content URI created for a camera capture. The result callback falls back to it because the
     * camera returns no ClipData.
     */
    private Uri imageUri;

    /**
     * A single launcher serves both the Android 13+ gallery picker and the camera. It is
     * registered as a field initializer because androidx requires registration before the activity
     * is started.
     */
    private final ActivityResultLauncher<Intent> startForMultipleModeResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                Logger.d(TAG, " resultCode: " + resultCode + " data: " + data);
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uris = new ArrayList<>();
                    // Multi-select pickers return ClipData, so picking 3 images gives a 3-element
                    // array. The camera returns none, so the inserted imageUri is used instead.
                    if (data != null && data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            uris.add(data.getClipData().getItemAt(i).getUri());
                        }
                    } else if (imageUri != null) {
                        uris.add(imageUri);
                    } else {
                        // With no URI from either source, the callback is answered with null so
                        // the page's file input is released.
                        clearUploadCallback();
                        return;
                    }
                    uploadFileCallback.onReceiveValue(uris.toArray(new Uri[uris.size()]));
                    uploadFileCallback = null;
                } else {
                    clearUploadCallback();
                }
            });

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the bound views and injected services being set once super.onCreate returns.
        // The page client gets this activity and userService.
        webView.setWebViewClient(new WebUIClient(webView, this, userService));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setNetworkAvailable(true);
        // Page scripts reach the native bridge as the global HybridAppInterface object.
        webView.addJavascriptInterface(new JSInterface(), "HybridAppInterface");
        final WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setUserAgentString(DeviceUtils.getUserAgent(webView.getContext()));
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        // Lets page audio and video start without a user tap.
        s.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebUIChromeClient(this));
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // This is a static setting, so it applies process-wide rather than to this manager only.
        CookieManager.setAcceptFileSchemeCookies(true);
        errorContainer.setVisibility(View.INVISIBLE);
        // The page load starts before checkPlayServices, which may finish the activity on
        // unsupported devices.
        loadFromIntent(getIntent());
        checkPlayServices();
        AppRater.appLaunched(this, UserService.isPremium());
        cameraAndMicrophonePermissions();
        noTokenCheckList = getString(R.string.no_token_check_list).split(",");
    }

    @Override
    protected void doInjectComponents(final ApplicationComponent injector) {
        injector.inject(this);
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void onStart() {
        // The subscription is checked before super.onStart, on every start, using the current
        // premium flag.
        subscriptionChecker.checkSubscription(this, UserService.isPremium());
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both flags are reset so the next start is judged afresh. A stop followed by a restart
        // sets restarted again in onRestart.
        restarted = false;
        startedWithIntent = false;
    }

    /**
     * Asks for one permission at a time. Microphone access is requested only when camera access is
     * already granted, or later from onRequestPermissionsResult once the camera grant arrives. A
     * camera denial therefore leaves the microphone unrequested.
     */
    private void cameraAndMicrophonePermissions() {
        if (checkSelfPermission(Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE);
        } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    MICROPHONE_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraAndMicrophonePermissions();
        }
    }

    private void reloadPage() {
        Logger.d(TAG, "reloadPage");
        webView.reload();
    }

    private void loadPage(final String url) {
        Logger.d(TAG, "loadPage: " + url);
        webView.loadUrl(url, null);
    }

    private String appendReferrerParams(final String url) {
        final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        final String cid = InternalPrefs.getCid();
        if (cid != null) {
            uriBuilder.appendQueryParameter("cid", cid);
        }
        final String affid = InternalPrefs.getAffid();
        if (affid != null) {
            uriBuilder.appendQueryParameter("affid", affid);
        }
        final String visid = InternalPrefs.getVisid();
        if (visid != null) {
            uriBuilder.appendQueryParameter("visid", visid);
        }
        return uriBuilder.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
        // Coming back from a picker consumes the flag and skips any reload for this resume.
        if (fileChooserOpened) {
            fileChooserOpened = false;
        } else if (restarted && !startedWithIntent && InternalPrefs.shouldReloadPage()) {
            reloadPage();
        }
        // The preference is set back to true on every resume, so anything that cleared it only
        // suppresses a single reload.
        InternalPrefs.setReloadPage(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        cancelExitToast();
    }

    /**
     * The view animation does not change the view's real alpha, so the listener sets it at the
     * start and the end. This keeps the WebView hidden after a fade-out until the matching fade-in
     * runs.
     */
    private void animate(final WebView view, final boolean in) {
        Logger.d(TAG, "fading " + (in ? "in" : "out") + " view " + view);
        final Animation a = AnimationUtils.loadAnimation(getBaseContext(), in ? R.anim.fade_in : R.anim.fade_out);
        a.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                        Logger.v(TAG, "onAnimationStart: " + (in ? "fade-in" : "fade-out") + ", " + "startAlpha: " + view.getAlpha());
                        view.setAlpha(in ? 0f : 1f);
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        Logger.v(TAG, "onAnimationEnd: " + (in ? "fade-in" : "fade-out") + ", " + "endAlpha: " + view.getAlpha());
                        view.setAlpha(in ? 1f : 0f);
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }
                });
        view.startAnimation(a);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onBack();
        }
    }

    /**
     * The first press arms exit and shows a hint. A second press within the window finishes the
     * activity. The Handler posts to the main looper, where exitOnBack is also read.
     */
    private void onBack() {
        if (exitOnBack) {
            exitOnBack = false;
            cancelExitToast();
            finish();
            return;
        }
        exitOnBack = true;
        exitToast = Toast.makeText(this, getString(R.string.exit_hint), Toast.LENGTH_LONG);
        exitToast.show();
        // cancel exit if no second back pressed after 3 seconds
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        cancelExitToast();
                        exitOnBack = false;
                    }
                }, 3000);
    }

    private void cancelExitToast() {
        if (exitToast != null) {
            exitToast.cancel();
            exitToast = null;
        }
    }

    private boolean loadFromIntent(final Intent intent) {
        String requestedUrl = InternalPrefs.getLandingPage();
        boolean appendReferralParams = true;
        boolean overwriteUrl = false;
        final boolean hasHostnameInIntent = intent.hasExtra(EXTRA_HOSTNAME)
                && isWebUrl(intent.getStringExtra(EXTRA_HOSTNAME));
        if (hasHostnameInIntent) {
            requestedUrl = intent.getStringExtra(EXTRA_HOSTNAME);
            final Uri uri = Uri.parse(requestedUrl);
            if (uri != null && !TextUtils.isBlank(uri.getHost()) && TextUtils.isBlank(InternalPrefs.getLandingPage())) {
                InternalPrefs.setLandingPage("https://" + uri.getHost());
            }
            appendReferralParams = false;
            overwriteUrl = true;
        } else if (!App.get().isLoggedIn()) {
            if (!BuildPreferences.isCustomHost(this)) {
                // load the soft landing only when we do not have custom hostname
                requestedUrl = requestedUrl + "/dlpm/approot-soft.html";
            }
            overwriteUrl = true;
        }

        if (appendReferralParams) {
            requestedUrl = appendReferrerParams(requestedUrl);
        }

        boolean pageReloaded = false;
        if (lastLoadedPage == null || overwriteUrl) {
            loadPage(requestedUrl);
            pageReloaded = true;
        }

        // The notification click is tracked whether or not a page was loaded, using category ""
        // when the extra is absent.
        final boolean hasFromNotificationExtra = intent.hasExtra(EXTRA_FROM_NOTIFICATION);
        if (hasFromNotificationExtra && intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            // track notification click
            String category = intent.hasExtra(EXTRA_NOTIFICATION_CATEGORY) ? intent.getStringExtra(EXTRA_NOTIFICATION_CATEGORY) : "";
            bigQueryService.trackNotificationClick(category);
        }
        return pageReloaded;
    }

    private static boolean isWebUrl(final String url) {
        if (url == null) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && !TextUtils.isBlank(uri.getHost());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "onNewIntent: " + IntentUtils.dumpIntent(intent));
        setIntent(intent);
        // The result feeds onResume, so a page this intent just loaded is not reloaded straight
        // away.
        startedWithIntent = loadFromIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        if (webView != null) {
            // The WebView history is saved into the same bundle before the superclass writes its
            // own state. It is restored the same way below.
            webView.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Always returns true after showing the code and message; the url argument is not used.
     */
    protected boolean onError(final String url, final int errorCode, final String msg) {
        Logger.d(TAG, "onError");
        showError(url, errorCode, msg);
        return true;
    }

    private void showError(final String url, final int errorCode, final String msg) {
        retryView.setVisibility(View.VISIBLE);
        errorCodeView.setText(String.valueOf(errorCode));
        errorMsgView.setText(msg);
    }

    private void hideError() {
        retryView.setVisibility(View.INVISIBLE);
        errorCodeView.setText("");
        errorMsgView.setText("");
    }

    public void onRetryClicked(final View v) {
        hideError();
        reloadPage();
    }

    /**
     * Legal URLs are handed off before any progress is shown. In that case loading is stopped and
     * loadStarted keeps its previous value.
     */
    protected void onPageStarted(final WebView view, final String url) {
        Logger.d(TAG, "onPageLoadStarted: " + url);
        if (checkForLegalUrl(url)) {
            return;
        }

        if (!loadStarted) {
            loadStarted = true;
            animate(view, false);
            cancelExitToast();
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the first substring hit it opens the legal screen, hides progress and stops the
     * WebView load, so at most one legal screen opens per URL.
     */
    private boolean checkForLegalUrl(String url) {
        for (String legalDataLink : LEGAL_DATA_LINKS) {
            if (url.toLowerCase().contains(legalDataLink)) {
                Intents.startLegalDataActivity(this, url);
                progress.setVisibility(View.INVISIBLE);
                webView.stopLoading();
                return true;
            }
        }
        return false;
    }

    /**
     * The steps run in order: record the last page, fade in, hide progress, clear notifications
     * for this URL, apply the cookie overlay, then either read tokens or check for a custom-host
     * logout.
     */
    protected void onPageLoadComplete(final WebView view, final String url) {
        Logger.d(TAG, "onPageLoadFinished: " + url);
        setDebugInfo(url);
        lastLoadedPage = url;
        if (loadStarted) {
            loadStarted = false;
            animate(view, true);
        }
        progress.setVisibility(View.INVISIBLE);
        // cleanup notifications for loaded url
        final String chatUrl = "/mobileindex.html#/messaging/conversation/";
        final String relativeUrl = url.replace(InternalPrefs.getLandingPage(), "");
        if (relativeUrl.startsWith(chatUrl)) {
            final String chatId = relativeUrl.replace(chatUrl, "");
            if (!Strings.isNullOrEmpty(chatId)) {
                NotificationService.removeNotifications(this, Notification.Category.CHAT, chatId);
            }
        } else {
            // Any other relative URL clears every notification category that CategoryLinks maps it
            // to.
            CategoryLinks.getCategories(relativeUrl).forEach(
                    item -> NotificationService.removeNotifications(this, item));
        }
        App.get().processCookieOverlay(cookieManager, url);
        if (urlIsSupposedToBeUsedWithToken(url)) {
            processLocalStorage(view, url);
        } else {
            // Only token-exempt URLs reach this branch. On a custom host, a URL containing
            // "logout" logs the native side out as well.
            if (BuildPreferences.isCustomHost(this) && url.toLowerCase().contains("logout")) {
                App.get().onLogout(true);
            }
        }
    }

    /**
     * Try to log-in using cookies from WebKit session
     */
    private void processAuthentication(final String url) {
        // Cookies are passed to App only when the manager holds some. The cookie string is the one
        // sent for this exact URL.
        Logger.v(TAG, "processCookies: hasCookies=" + cookieManager.hasCookies());
        if (cookieManager.hasCookies()) {
            final String cookieString = cookieManager.getCookie(url);
            App.get().updateAuthentication(url, cookieString, this);
        }
    }

    /**
     * Show the in-app payment page
     */
    private void showPaymentPage(String url, WebView view) {
        // The web load is stopped and the native purchase screen opens only with a stored account
        // whose status is outside intcoStatus and a URL containing "/mobilepayment.html" or
        // "/mobilepfees.htm". find() matches anywhere, so "/mobilepfees.html?x=1" also qualifies.
        if (userService.getStoredAccount() != null
                && !intcoStatus.contains(userService.getStoredAccount().getStatus())
                && (Pattern.compile("/mobilepayment\\.html").matcher(url).find()
                || Pattern.compile("/mobilepfees\\.htm").matcher(url).find())) {
            view.stopLoading();
            Intents.startPurchaseActivity(this);
        }
    }

    /** Process access/refresh tokens and then check if the payment page should be replaced **/
    private void processLocalStorage(WebView view, String url) {
        // evaluateJavascript returns the object as JSON text, or "null". Tokens are Base64-decoded
        // and stored, and expirations are converted by ServiceUtils. processAuthentication and
        // showPaymentPage run inside the callback, after the tokens are stored, even when nothing
        // was read.
        view.evaluateJavascript("(function() { return { accessToken: localStorage.getItem('perm.xnUVydNQLI'), refreshToken: localStorage.getItem('perm.dppjgG69ZU'), refreshTokenExpiration: localStorage.getItem('perm.KuIwyvVXFH'), accessTokenExpiration: localStorage.getItem('perm.xgTn1PDYlv')}; })();", response -> {
            if (!Strings.isNullOrEmpty(response) && !response.equals("null")) {
                // localStorage.getItem yields only strings or null, so reading the raw Gson map as
                // String values holds.
                Map<String, String> localStorage = new Gson().fromJson(response, Map.class);

                String accessToken = localStorage.get("accessToken");
                String accessTokenExpiresIn = localStorage.get("accessTokenExpiration");
                String refreshToken = localStorage.get("refreshToken");
                String refreshTokenExpiresIn = localStorage.get("refreshTokenExpiration");

                if (!Strings.isNullOrEmpty(accessToken)) {
                    InternalPrefs.setAccessToken(new String(Base64.decode(accessToken, Base64.DEFAULT)));
                    InternalPrefs.setAccessTokenExpiresIn(ServiceUtils.timeFromBase64String(accessTokenExpiresIn));
                }
                if (!Strings.isNullOrEmpty(refreshToken)) {
                    InternalPrefs.setRefreshToken(new String(Base64.decode(refreshToken, Base64.DEFAULT)));
                    InternalPrefs.setRefreshTokenExpiresIn(ServiceUtils.timeFromBase64String(refreshTokenExpiresIn));
                }
            }
            processAuthentication(url);
            showPaymentPage(url, view);
        });
    }

    private boolean urlIsSupposedToBeUsedWithToken(String url) {
        if (url != null) {
            for (final String uri : noTokenCheckList) {
                if (url.matches(uri)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A resolvable Play services problem shows the library's error dialog with request code 9000.
     * Any other failure finishes the activity.
     */
    private void checkPlayServices() {
        final int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 9000).show();
            } else {
                Logger.i(TAG, "This device is not supported.");
                finish();
            }
        }
    }

    /**
     * The callback is stored first so every path can answer it. Android 13+ gets the gallery or
     * camera dialog. Older versions use ImagePicker in multi mode with a camera option, and its
     * result arrives in onActivityResult.
     */
    public void onOpenFileChooser(ValueCallback<Uri[]> uploadFile) {
        uploadFileCallback = uploadFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showPictureDialog();
        } else {
            ImagePicker.create(this)
                    .showCamera(true)
                    .multi()
                    .start(SELECT_PHOTO_REQUEST_CODE);
            fileChooserOpened = true;
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so it always ends in the Cancel
     * button, which answers null, or in one of the two items.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle(getResources().getString(R.string.photo_upload_select_action));
        pictureDialog.setCancelable(false);
        pictureDialog.setNegativeButton(getResources().getString(R.string.cancel),
                (dialog, which) -> {
                    clearUploadCallback();
                    dialog.cancel();
                });
        String[] pictureDialogItems = {
                getResources().getString(R.string.photo_upload_gallery),
                getResources().getString(R.string.photo_upload_camera)};
        pictureDialog.setItems(pictureDialogItems,
                (dialog, which) -> {
                    switch (which) {
                        case 0:
                            choosePhotoFromGallery();
                            break;
                        case 1:
                            takePhotoFromCamera();
                            break;
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            // Lets the user pick up to 10 images in one go.
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 10);
            try {
                startForMultipleModeResult.launch(intent);
                fileChooserOpened = true;
            } catch (Exception exception) {
                Logger.i(TAG, "Fail to open image pick activity");
                clearUploadCallback();
            }
        }

    }

    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
        // Creates an empty MediaStore entry for the camera to write into through EXTRA_OUTPUT.
        // This URI becomes the upload result because the camera returns no ClipData.
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try {
            startForMultipleModeResult.launch(intent);
            fileChooserOpened = true;
        } catch (Exception exception) {
            Logger.i(TAG, "Fail to open image pick activity");
            clearUploadCallback();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult: " + requestCode + "," + resultCode + ", " + IntentUtils.dumpIntent(data));
        // Answers only when a callback is pending and the request code is ImagePicker's.
        // WebActivityUtils turns the result data into the URI array.
        if (uploadFileCallback != null && requestCode == SELECT_PHOTO_REQUEST_CODE) {
            uploadFileCallback.onReceiveValue(WebActivityUtils.prepareImageUris(data));
            uploadFileCallback = null;
        }
    }

    private void clearUploadCallback() {
        if (uploadFileCallback != null) {
            // A null answer tells the WebView that the chooser was cancelled.
            uploadFileCallback.onReceiveValue(null);
            uploadFileCallback = null;
        }
    }

    private void clearNavigationHistory() {
        webView.clearHistory();
    }

    @Override
    public void onLogin() {
        clearNavigationHistory();
    }

}
