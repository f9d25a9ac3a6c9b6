/*
 * Application subclass that sets up the process and tracks the user's login state. onCreate stores
 * the static instance, then in order sets up preferences, the Dagger graph, fonts, DBFlow,
 * notifications, analytics, the composite event listener and optional Facebook logging, and
 * preloads the own account when the stored login flag is set. updateAuthentication takes a page
 * URL and its cookie string, stores cookie-derived values in InternalPrefs, and compares the
 * stored login flag with the presence of tokens to run onLogin or onLogout. Account and
 * branch-landing-page lookups run on short-lived single-thread executors and share their results
 * only through InternalPrefs.
 */
package com.dalvodex.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.CookieManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.dalvodex.android.config.BuildPreferences;
import com.dalvodex.android.db.InterdateDatabase;
import com.dalvodex.android.di.ApiModule;
import com.dalvodex.android.di.ApplicationComponent;
import com.dalvodex.android.di.ApplicationModule;
import com.dalvodex.android.di.DaggerApplicationComponent;
import com.dalvodex.android.model.Brand;
import com.dalvodex.android.model.ConsentOverlay;
import com.dalvodex.android.model.LocaleInfo;
import com.dalvodex.android.model.TrackingCategories;
import com.dalvodex.android.model.profile.OwnAccount;
import com.dalvodex.android.notification.NotificationService;
import com.dalvodex.android.reporting.AnalyticsListener;
import com.dalvodex.android.reporting.CompositeEventListener;
import com.dalvodex.android.reporting.EventListener;
import com.dalvodex.android.reporting.InstallReferrerListener;
import com.dalvodex.android.services.AuthService;
import com.dalvodex.android.services.BigQueryService;
import com.dalvodex.android.services.I18nService;
import com.dalvodex.android.services.UserService;
import com.dalvodex.android.ui.activities.StartActivity;
import com.dalvodex.android.utils.DeviceUtils;
import com.dalvodex.android.utils.InternalPrefs;
import com.dalvodex.android.utils.PreferencesHelper;
import com.dalvodex.android.utils.TypefaceUtils;
import com.facebook.FacebookSdk;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norberen.android.logging.Logger;
import com.norberen.android.util.TextUtils;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Singleton class for the application.
 * Handles application flow: init, login, logout, reset.
 */
public class App extends MultiDexApplication {

    private static final String TAG = "CDateApplication";
    public static final boolean VERBOSE_LIFECYCLE = false;
    public static final String WEB_SCHEME = "https://";

    // extracts the client id from the Google Analytics cookie value
    private static final String CID_REGEX_PATTERN = "\\..*?\\.(.+)";

    /**
     * Used only to parse the consent overlay cookie's JSON in processCookieOverlay.
     */
    private final Gson GSON = new GsonBuilder().create();

    /**
     * Cookie names looked up in the map that splitCookies builds from the cookie string.
     */
    public static final String GA_COOKIE = "_ga";
    public static final String STATIC_TOKEN_COOKIE = "staticToken";

    @Inject
    public AuthService authService;

    @Inject
    public NotificationService notificationService;

    private InstallReferrerListener referrerListener;

    /**
     * Global application instance.
     */
    private static App instance;

    /**
     * Gets the top level object in application graph that is created on application creation.
     */
    private ApplicationComponent applicationComponent;


    /**
     * Analyics tracking service instance.
     */
    private AnalyticsListener analyticsTrackingService;
    @Inject
    BigQueryService bigQueryService;
    /**
     * Built by initEventTrackingService; stays null until onCreate has run it.
     */
    private EventListener eventListener;

    /**
     * I18n Service instance
     */
    @Inject
    I18nService i18nService;
    @Inject
    UserService userService;

    /**
     * Gets the global application object.
     *
     * @return App instance.
     */
    public static App get() {
        // Returns null until onCreate has assigned the instance.
        return instance;
    }

    /**
     * Gets the global application context.
     *
     * @return ApplicationContext instance.
     */
    public static Context getContext() {
        // Dereferences the instance, so a call before onCreate throws NullPointerException.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before initDI, which calls getContext() to read the API host; without it that
        // call would dereference a null instance.
        instance = this;

        Logger.setLevel(Logger.Level.INFO);
        PreferencesHelper.initWithApplicationContext(this);

        // The @Inject fields are null until this runs, so it has to precede the use of
        // notificationService below and any loadOwnAccount call.
        initDI();
        initCustomFonts();

        // Initialize DBFlow.
        FlowManager.init(new FlowConfig.Builder(this)
                .build()
        );

        notificationService.refreshNotifications(this);

        DeviceUtils.checkEmulatorState(this);

        // Must run before initEventTrackingService, which adds this listener to the composite; in
        // the other order the composite would receive null.
        initAnalyticsTrackingService();
        initEventTrackingService();
        // Automatic app-event logging is switched on only when the facebook_app_id string resource
        // is not blank.
        if(!TextUtils.isBlank(getString(R.string.facebook_app_id))){
            initFacebookSDK();
        }

        // preload own account if already logged in
        if (isLoggedIn()) {
            // isLoggedIn reads the stored flag, not the tokens; the account load runs in the
            // background and onCreate does not wait for it.
            loadOwnAccount();
        }
        new InstallReferrerListener(getContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, makes classes from secondary dex files
        // loadable during application start-up.
        MultiDex.install(this);
    }

    private void initEventTrackingService() {
        // Each event goes to the composite's members: the AppRater reset, which clears the rating
        // launch counters on ORDER events, and the analytics listener.
        CompositeEventListener trackingService = new CompositeEventListener();
        trackingService.add(new AppRater.ResetOnOrder());
        trackingService.add(analyticsTrackingService);
        this.eventListener = trackingService;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Destroy DBFlow.
        FlowManager.destroy();
    }


    private void initDI() {
        // Settings handed to ApiModule for the network layer; the base URL comes from
        // BuildPreferences, so a custom host setting changes where API calls go.
        ApiModule.Configuration apiModuleConfig = ApiModule.Configuration.builder()
                .baseApiUrl(BuildPreferences.getApiHost(getContext()))
                .connectTimeout(30)
                .readTimeout(30)
                .appUsername("ANDROID")
                .appPassword("<APP_PASSWORD>")
                .brand(Brand.CDATE)
                .verboseLogging(false)
                .build();

        // The component gets this App through ApplicationModule and the API settings through
        // ApiModule; inject(this) then fills the @Inject fields, as App_MembersInjector shows.
        applicationComponent = DaggerApplicationComponent.builder().
                applicationModule(new ApplicationModule(this)).
                apiModule(new ApiModule(apiModuleConfig))
                .build();

        applicationComponent.inject(this);
    }


    private void initFacebookSDK() {
        FacebookSdk.setAutoLogAppEventsEnabled(true);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    private void initAnalyticsTrackingService() {
        analyticsTrackingService = new AnalyticsListener(this);
    }

    /**
     * Init custom font for application.
     */
    private void initCustomFonts() {
        TypefaceUtils.overrideFonts(this);
    }

    public EventListener getEventListener() {
        return eventListener;
    }


    /**
     * Returns the persisted flag that updateAuthentication sets, which can differ from
     * isAuthenticated until the next call reconciles the two.
     */
    public boolean isLoggedIn() {
        return InternalPrefs.isAuthenticated();
    }

    /**
     * True only when both the access token and the refresh token are non-null and non-empty.
     */
    public boolean isAuthenticated() {
        return !Strings.isNullOrEmpty(InternalPrefs.getAccessToken()) &&
                !Strings.isNullOrEmpty(InternalPrefs.getRefreshToken());
    }

    /**
     * Does nothing once tracking is allowed. While the overlay cookie says it is still showing,
     * this re-checks every 5 seconds, each time on a new Timer that is cancelled once it has run. A
     * missing cookie gives a null overlay and stops the polling. Any parse or access error is only
     * logged.
     */
    public void processCookieOverlay(CookieManager cookieManager, String url) {
        if (InternalPrefs.isTrackingAllowed()) {
            return;
        }
        try {
            Map<String, String> cookies = splitCookies(cookieManager.getCookie(url));
            final String cookieOverlay = cookies.get("ipx_cookie_overlay");
            final ConsentOverlay consentOverlay = GSON.fromJson(cookieOverlay, ConsentOverlay.class);
            if (consentOverlay == null) {
                return;
            } else if (!consentOverlay.getAcceptedValues().isShow()) {
                InternalPrefs.setConsentShown(true);
                for (TrackingCategories trackingCategories : consentOverlay.getTrackingCategories()) {
                    if (trackingCategories.getId() == 2 && trackingCategories.isEnabled()) {
                        InternalPrefs.setAllowTracking(true);
                    }
                }
            } else {
                // The retry runs on the Timer's own thread, so later checks read the cookie
                // manager off the thread that made the first call.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        processCookieOverlay(cookieManager, url);
                    }
                }, 5000);
            }
        } catch (Exception e) {
            Logger.d(TAG, "CookieOverlay process failed:" + e.getMessage());
        }
    }

    public void updateAuthentication(String url, String cookieString, OnLoginListener listener) {
        String fromUrl = getFromUrl(url);
        Logger.v(TAG, "landingPage: " + InternalPrefs.getLandingPage() + "; fromUrl: " + fromUrl);
        // Both states are read before any preference changes so that the login/logout transition
        // below can be detected.
        boolean oldLoggedIn = isLoggedIn();
        boolean authenticated = isAuthenticated();

        // extract google cid
        String gaCookie = splitCookies(cookieString).get(GA_COOKIE);
        if (!Strings.isNullOrEmpty(gaCookie)) {
            Pattern patt = Pattern.compile(CID_REGEX_PATTERN);
            Matcher m = patt.matcher(gaCookie);
            if (m.find()) {
                InternalPrefs.setGoogleCid(m.group(1));
            } else {
                // When the pattern does not match, for example a value with fewer than two dots
                // such as "abc", the whole cookie value is stored.
                InternalPrefs.setGoogleCid(gaCookie);
            }
        }

        if (authenticated) {
            // The static token is stored only while authenticated and only when the cookie is
            // present and non-empty; otherwise the earlier value is kept.
            String staticToken = splitCookies(cookieString).get(STATIC_TOKEN_COOKIE);
            if (!Strings.isNullOrEmpty(staticToken)) {
                InternalPrefs.setStaticToken(staticToken);
            }
            if (TextUtils.isBlank(UserService.getUserId())) {
                loadOwnAccount();
            }
        }

        // Flag set but tokens gone means a logout caused by authentication; flag clear but tokens
        // present means a new login, and the flag is written before onLogin runs; if the two
        // agree, nothing changes.
        if (oldLoggedIn && !authenticated) {
            onLogout(true);
        } else if (!oldLoggedIn && authenticated) {
            InternalPrefs.setAuthenticated(true);
            onLogin(fromUrl, listener);
        }
        // start GCM registration if it has not been done yet
        if (isLoggedIn() && !InternalPrefs.isGcmRegistered()) {
            Logger.d(TAG, "GCM is not registered yet. Starting registration service...");
            Intents.startSubscribeService(App.this);
        }
    }


    /**
     * Splits on ";" and on the first "=", so "a=1; b=x=y; c" gives {a=1, b=x=y}; "c" is dropped, a
     * repeated name keeps its last value, and null gives an empty map.
     */
    private Map<String, String> splitCookies(String cookies) {
        Map<String, String> output = new HashMap<>();
        if (cookies == null) {
            return output;
        }
        String[] cookiesArray = cookies.split(";");
        for (String cookie : cookiesArray) {
            String[] split = cookie.trim().split("=", 2);
            if (split.length == 2) {
                output.put(split[0].trim(), split[1].trim());
            }
        }
        return output;
    }

    private String getFromUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost();
    }

    protected void onLogin(String fromUrl, final OnLoginListener listener) {
        Logger.d(TAG, "onLogin");
        // The landing page is recorded only when the API host is not a custom one.
        if (!BuildPreferences.isCustomHost(this)) {
            InternalPrefs.setLandingPage(fromUrl);
        }
        // Calls the listener on the caller's thread before the account load starts; a null
        // listener throws here.
        listener.onLogin();
        loadOwnAccount();
    }

    public void onLogout(boolean authError) {
        Logger.d(TAG, "onLogout");
        // Session data is always reset; only an authentication error goes on to choose a landing
        // page and open a screen.
        reset(false);

        if (!authError) return;

        // switch to branch landing page
        String branchLandingPage = InternalPrefs.getBranchLandingPage();
        // With no stored branch landing page, the locale's host is used and stored; with no locale
        // or no host, all preferences are cleared and country selection opens instead.
        if (TextUtils.isBlank(branchLandingPage)) {
            LocaleInfo localeInfo = InternalPrefs.getLocaleInfo();
            // redirect to country selection
            if (localeInfo == null || TextUtils.isBlank(localeInfo.getHost())) {
                InternalPrefs.clearAll();
                Intents.startCountrySelection(this);
                return;
            }
            branchLandingPage = WEB_SCHEME + localeInfo.getHost();
            InternalPrefs.setBranchLandingPage(branchLandingPage);
        }
        InternalPrefs.setLandingPage(branchLandingPage);
        Intents.startWebView(this);
    }

    /**
     * Always removes notifications and the stored own account; clearPreferences chooses between
     * InternalPrefs.clearAll() and InternalPrefs.clear().
     */
    public void reset(boolean clearPreferences) {
        Logger.d(TAG, "reset: " + clearPreferences);

        // remove notifications
        NotificationService.removeNotifications(this);
        // delete own account
        InterdateDatabase.deleteTable(OwnAccount.class);

        if (clearPreferences) {
            InternalPrefs.clearAll();
        } else {
            InternalPrefs.clear();
        }
    }

    private void loadOwnAccount() {
        // Runs network calls off the main thread; each call creates a new single-thread executor,
        // shut down once its task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // The loaded account is used here only to look up a branch landing page, and only when
            // none is stored yet.
            OwnAccount ownAccount = userService.account();
            if (ownAccount != null
                    && TextUtils.isBlank(InternalPrefs.getBranchLandingPage())) {
                loadBranchLandingPage(ownAccount);
            }
        });
        executor.shutdown();
    }

    private void loadBranchLandingPage(final OwnAccount ownAccount) {
        // Runs on a second executor, so locale lookup happens on another background thread after
        // the account has loaded.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            final List<LocaleInfo> locales = i18nService.getLocales(Brand.CDATE,
                    DeviceUtils.getDeviceLanguageCode());
            if (locales != null && !locales.isEmpty()) {
                // The first locale whose variant equals the account's branch wins; if none
                // matches, or the list is null or empty, nothing is stored.
                for (LocaleInfo locale : locales) {
                    // Get the branch landing page.
                    if (locale.getVariant().equals(ownAccount.getBranch())) {
                        final String branchLandingPage = WEB_SCHEME + locale.getHost();
                        InternalPrefs.setBranchLandingPage(branchLandingPage);
                        break;
                    }
                }
            }
        });
        executor.shutdown();
    }

    public void restart() {
        // The alarm fires StartActivity 100 ms from now and outlives the process;
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
        PendingIntent startActivityIntent = PendingIntent.getActivity(this, 123456,
                new Intent(this, StartActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC, System.currentTimeMillis() + 100, startActivityIntent);
        // new Handler() binds to the calling thread's Looper, so restart must be called on a
        // thread that has one; the kill follows 50 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                kill();
            }
        }, 50);
    }

    private void kill() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Called by onLogin once a new login is detected, before the own account loads.
     */
    public interface OnLoginListener {
        void onLogin();
    }

}
