/*
 * Typed getters and setters over one shared preferences store, fetched through
 * PreferencesHelper.getDefaultPreferences on every call. They hold cookies, landing pages, locale
 * codes, auth tokens with expiry values, tracking ids, consent flags and an install-wide unique
 * id. Every accessor needs PreferencesHelper.initWithApplicationContext to have run first, or it
 * throws IllegalStateException. Writes go through PreferencesHelper's put methods, which call
 * apply, so they are saved to disk asynchronously. clear() resets session keys and user data,
 * while clearAll() wipes the whole store.
 */
package com.dalvodex.android.utils;

import com.dalvodex.android.model.LocaleInfo;
import com.dalvodex.android.services.UserService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norberen.android.logging.Logger;
import com.norberen.android.util.TextUtils;

import java.util.UUID;

public class InternalPrefs {
    private static final String TAG = InternalPrefs.class.getSimpleName();
    /**
     * Lookups match these key strings exactly, so renaming a key makes values already stored under
     * the old name unreachable.
     */
    public static final String PREFS_KEY_COOKIES = "cookies";
    public static final String PREFS_KEY_LANDINGPAGE = "landingPage";
    public static final String PREFS_KEY_BRANCH_LANDINGPAGE = "branchLandingPage";
    public static final String PREFS_KEY_BRANCH_COUNTRY_CODE = "branchCountryCode";
    public static final String PREFS_KEY_BRANCH_LANGUAGE_CODE = "branchLanguageCode";
    public static final String PREFS_KEY_RELOAD_PAGE = "shouldReload";
    public static final String PREFS_KEY_CID = "cid";
    public static final String PREFS_KEY_AFFID = "affid";
    public static final String PREFS_KEY_GOOGLE_CID = "gooogleCid";
    public static final String PREFS_KEY_VISID = "visid";
    public static final String PREFS_KEY_GCM_REGISTERED = "gcmRegistered";
    public static final String PREFS_KEY_LOGIN_TOKEN = "loginToken";
    public static final String PREFS_KEY_STATIC_TOKEN = "staticToken";
    public static final String PREFS_KEY_ACCESS_TOKEN = "accessToken";
    public static final String PREFS_KEY_REFRESH_TOKEN = "refreshToken";
    public static final String PREFS_KEY_REFRESH_TOKEN_EXPIRES = "refreshTokenExpires";
    public static final String PREFS_KEY_ACCESS_TOKEN_EXPIRES = "accessTokenExpires";
    public static final String PREFS_KEY_ANONYM_TOKEN = "anonymhToken";
    public static final String PREFS_KEY_UNIQUE_ID = "uniqueID";
    public static final String PREFS_KEY_IS_EMULATOR = "isEmulator";
    public static final String PREFS_KEY_INSTALL_EVENT = "installEvent";
    public static final String PREFS_KEY_REG_EVENT = "UserDataDao.shouldSendRegEvent";
    public static final String PREFS_KEY_ALLOW_TRACKING = "UserDataDao.allowTracking";
    public static final String PREFS_KEY_CONSENT_SHOWN = "UserDataDao.consentShown";
    public static final String PREFS_KEY_IS_AUTHENTICATED = "isAuthenticated";
    public static final String PREFS_KEY_LOCALE_INFO = "localeInfo";
    private static Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    /**
     * Only the method name is logged, not the cookie value. A null value, as clear() passes, makes
     * the editor remove the key, so getCookies then returns its null default.
     */
    public static void setCookies(String cookies) {
        Logger.d(TAG, "setCookies");
        getDefaultPreferences().putString(PREFS_KEY_COOKIES, cookies);
    }

    public static String getCookies() {
        return getDefaultPreferences().getString(PREFS_KEY_COOKIES, null);
    }

    public static void setLandingPage(String landingPageURL) {
        Logger.d(TAG, "setLandingPage: " + landingPageURL);
        getDefaultPreferences().putString(PREFS_KEY_LANDINGPAGE, landingPageURL);
    }

    public static String getLandingPage() {
        return getDefaultPreferences().getString(PREFS_KEY_LANDINGPAGE, null);
    }

    /**
     * Defaults to true, so a reload is reported until setReloadPage(false) has been stored.
     */
    public static boolean shouldReloadPage()
    {
        return getDefaultPreferences().getBoolean(PREFS_KEY_RELOAD_PAGE, true);
    }

    // Branch deeplink
    public static void setBranchLandingPage(String landingPageURL) {
        Logger.d(TAG, "setBranchLandingPage: " + landingPageURL);
        getDefaultPreferences().putString(PREFS_KEY_BRANCH_LANDINGPAGE, landingPageURL);
    }

    public static void setReloadPage(boolean shouldReload) {
        Logger.d(TAG, "setReloadPage: " + shouldReload);
        getDefaultPreferences().putBoolean(PREFS_KEY_RELOAD_PAGE, shouldReload);
    }

    /**
     * Stored under its own key, separate from getLandingPage; both default to null.
     */
    public static String getBranchLandingPage() {
        return getDefaultPreferences().getString(PREFS_KEY_BRANCH_LANDINGPAGE, null);
    }

    // Branch country
    public static void setCountryCode(String countryCode) {
        Logger.d(TAG, "setCountryCode: " + countryCode);
        getDefaultPreferences().putString(PREFS_KEY_BRANCH_COUNTRY_CODE, countryCode);
    }

    /**
     * When no country code is stored, the device locale's country is returned. The fallback is an
     * argument, so it is computed and logged on every call, even when a stored value exists.
     */
    public static String getCountryCode() {
        return getDefaultPreferences().getString(PREFS_KEY_BRANCH_COUNTRY_CODE,
                DeviceUtils.getDeviceCountryCode());
    }

    //branch language code
    public static void setLanguageCode(String languageCode) {
        Logger.d(TAG, "setLanguageCode: " + languageCode);
        getDefaultPreferences().putString(PREFS_KEY_BRANCH_LANGUAGE_CODE, languageCode);
    }

    public static String getLanguageCode() {
        // Same fallback pattern as getCountryCode, using the device locale's language.
        return getDefaultPreferences().getString(PREFS_KEY_BRANCH_LANGUAGE_CODE, DeviceUtils.getDeviceLanguageCode());
    }

    // GCM
    public static void setGcmRegistered(boolean registered) {
        Logger.d(TAG, "setGcmRegistered: " + registered);
        getDefaultPreferences().putBoolean(PREFS_KEY_GCM_REGISTERED, registered);
    }

    /**
     * Returns a boxed Boolean, but the underlying read is a primitive that defaults to false, so
     * the result is never null.
     */
    public static Boolean isAuthenticated() {
        return getDefaultPreferences().getBoolean(PREFS_KEY_IS_AUTHENTICATED, false);
    }

    public static boolean isGcmRegistered() {
        return getDefaultPreferences().getBoolean(PREFS_KEY_GCM_REGISTERED, false);
    }

    public static void setCid(String cid) {
        Logger.d(TAG, "setCid: " + cid);
        getDefaultPreferences().putString(PREFS_KEY_CID, cid);
    }

    public static void setAuthenticated(boolean authenticated){
        Logger.d(TAG,"setAuthenticated: "+authenticated);
        getDefaultPreferences().putBoolean(PREFS_KEY_IS_AUTHENTICATED,authenticated);
    }

    public static void setStaticToken(String staticToken) {
        // Token setters log only the method name, so token values do not appear in the log, unlike
        // the id setters in this class.
        Logger.d(TAG, "setStaticToken");
        getDefaultPreferences().putString(PREFS_KEY_STATIC_TOKEN, staticToken);
    }

    public static void setAccessToken(String accessToken){
        Logger.d(TAG, "setAccessToken");
        getDefaultPreferences().putString(PREFS_KEY_ACCESS_TOKEN, accessToken);
    }

    public static void setRefreshToken(String refreshToken){
        Logger.d(TAG, "setRefreshToken");
        getDefaultPreferences().putString(PREFS_KEY_REFRESH_TOKEN, refreshToken);
    }

    /**
     * The value is stored exactly as given; nothing here converts between a lifetime and an
     * absolute time, so writers and readers must agree on the unit.
     */
    public static void setRefreshTokenExpiresIn(long expiresIn){
        Logger.d(TAG, "setRefreshTokenExpiresIn: " + expiresIn);
        getDefaultPreferences().putLong(PREFS_KEY_REFRESH_TOKEN_EXPIRES, expiresIn);
    }

    public static void setAccessTokenExpiresIn(long expiresIn){
        Logger.d(TAG, "setAccessTokenExpiresIn: " + expiresIn);
        getDefaultPreferences().putLong(PREFS_KEY_ACCESS_TOKEN_EXPIRES, expiresIn);
    }

    public static void setAnonymToken(String token) {
        Logger.d(TAG, "setAnonymToken");
        getDefaultPreferences().putString(PREFS_KEY_ANONYM_TOKEN, token);
    }

    public static String getAccessToken() {
        return getDefaultPreferences().getString(PREFS_KEY_ACCESS_TOKEN, null);
    }

    public static String getStaticToken() {
        return getDefaultPreferences().getString(PREFS_KEY_STATIC_TOKEN, null);
    }

    public static String getAnonymToken() {
        return getDefaultPreferences().getString(PREFS_KEY_ANONYM_TOKEN, null);
    }

    public static String getRefreshToken() {
        return getDefaultPreferences().getString(PREFS_KEY_REFRESH_TOKEN, null);
    }

    /**
     * Returns 0 when no expiry is stored, which is the same value clear() writes.
     */
    public static long getRefreshTokenExpiresIn() {
        //noinspection WrongConstant
        return getDefaultPreferences().getLong(PREFS_KEY_REFRESH_TOKEN_EXPIRES, 0);
    }

    public static long getAccessTokenExpiresIn() {
        //noinspection WrongConstant
        return getDefaultPreferences().getLong(PREFS_KEY_ACCESS_TOKEN_EXPIRES, 0);
    }

    public static String getCid() {
        return getDefaultPreferences().getString(PREFS_KEY_CID, null);
    }

    public static void setAffid(String affid) {
        Logger.d(TAG, "setAffid: " + affid);
        getDefaultPreferences().putString(PREFS_KEY_AFFID, affid);
    }

    public static String getAffid() {
        return getDefaultPreferences().getString(PREFS_KEY_AFFID, null);
    }

    public static void setVisid(String visid) {
        Logger.d(TAG, "setVisid: " + visid);
        getDefaultPreferences().putString(PREFS_KEY_VISID, visid);
    }

    // GoogleCid
    public static void setGoogleCid(String googleCid) {
        Logger.d(TAG, "setGoogleCid: " + googleCid);
        getDefaultPreferences().putString(PREFS_KEY_GOOGLE_CID, googleCid);
    }

    // Get VisId
    public static String getVisid() {
        return getDefaultPreferences().getString(PREFS_KEY_VISID, null);
    }

    // LoginToken
    public static void setLoginToken(String loginToken) {
        Logger.d(TAG, "setLoginToken");
        getDefaultPreferences().putString(PREFS_KEY_LOGIN_TOKEN, loginToken);
    }

    public static String getLoginToken(){
        return getDefaultPreferences().getString(PREFS_KEY_LOGIN_TOKEN,null);
    }

    public static String getGoogleCid() {
        return getDefaultPreferences().getString(PREFS_KEY_GOOGLE_CID, null);
    }

    public static void setInstallEvent(String version) {
        Logger.d(TAG, "setInstallEvent: " + version);

        getDefaultPreferences().putString(PREFS_KEY_INSTALL_EVENT, version);
    }

    /**
     * An absent key reads as "", which gives false. The result is true only for an exact match
     * with the literal version: after setInstallEvent("7.8.0") this returns true, and after
     * setInstallEvent("7.7.0") it returns false.
     */
    public static Boolean isInstallEventCalled() {
        String versionFromPreference = getDefaultPreferences().getString(PREFS_KEY_INSTALL_EVENT, "");

        return versionFromPreference.equals("7.8.0");
    }

    // UNIQUE ID
    public static synchronized String getUniqueID(){
        String uniqueID = getDefaultPreferences().getString(PREFS_KEY_UNIQUE_ID, null);
        if(TextUtils.isBlank(uniqueID))
        {
            uniqueID = UUID.randomUUID().toString();
            getDefaultPreferences().putString(PREFS_KEY_UNIQUE_ID, uniqueID);
        }
        return uniqueID;
    }

    public static void setEmulatorState(boolean isEmulator) {
        Logger.d(TAG, "setEmulatorState: " + isEmulator);
        getDefaultPreferences().putBoolean(PREFS_KEY_IS_EMULATOR, isEmulator);
    }

    public static boolean isEmulator() {
        return getDefaultPreferences().getBoolean(PREFS_KEY_IS_EMULATOR, false);
    }

    public static LocaleInfo getLocaleInfo() {
        String jsonData = getDefaultPreferences().getString(PREFS_KEY_LOCALE_INFO, null);

        if (jsonData != null) {
            return GSON.fromJson(jsonData, LocaleInfo.class);
        }

        return null;
    }

    public static void setShouldSendDelayRegEvent(boolean shouldSend) {
        Logger.d(TAG, "setShouldSendDelayRegEvent: " + shouldSend);
        getDefaultPreferences().putBoolean(PREFS_KEY_REG_EVENT, shouldSend);
    }

    public static boolean getShouldSendDelayRegEvent() {
        return getDefaultPreferences().getBoolean(PREFS_KEY_REG_EVENT, false);
    }

    public static void setAllowTracking(boolean allowTracking) {
        Logger.d(TAG, "setAllowTracking: " + allowTracking);
        getDefaultPreferences().putBoolean(PREFS_KEY_ALLOW_TRACKING, allowTracking);
    }

    public static boolean isTrackingAllowed() {
        // Defaults to false, so tracking counts as not allowed until true has been stored; the
        // consent and delayed-registration flags default the same way.
        return getDefaultPreferences().getBoolean(PREFS_KEY_ALLOW_TRACKING, false);
    }

    public static void setConsentShown(boolean consentShown) {
        Logger.d(TAG, "setConsentShown: " + consentShown);
        getDefaultPreferences().putBoolean(PREFS_KEY_CONSENT_SHOWN, consentShown);
    }

    public static boolean isConsentShown() {
        return getDefaultPreferences().getBoolean(PREFS_KEY_CONSENT_SHOWN, false);
    }
    
    /**
     * clears static- and access-token, gcm-Registered and authentication cookies.
     */
    public static void clear() {
        // Each token is set to null, which removes its key, and both expiry values are set to 0.
        // Cookies and the authenticated and delayed-registration flags are reset, then
        // UserService.clearUserData runs. Locale codes, landing pages, tracking ids, consent
        // flags, the emulator flag and the unique id are kept.
        setGcmRegistered(false);
        setLoginToken(null);
        setAccessToken(null);
        setAccessTokenExpiresIn(0);
        setRefreshToken(null);
        setRefreshTokenExpiresIn(0);
        setAnonymToken(null);
        setStaticToken(null);
        setCookies(null);
        setAuthenticated(false);
        setShouldSendDelayRegEvent(false);
        UserService.clearUserData();
    }

    public static void clearAll() {
        // Removes every key in the default store, including the unique id and all consent and
        // locale values.
        getDefaultPreferences().clear();
    }

    /**
     * Resolves the helper on every call rather than holding it in a field; PreferencesHelper keeps
     * one instance per name in its own map.
     */
    public static PreferencesHelper getDefaultPreferences() {
        return PreferencesHelper.getDefaultPreferences();
    }
}
