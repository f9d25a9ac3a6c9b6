/*
 * Static helpers that read the device locale, run an emulator check whose result is saved through
 * InternalPrefs, and build a browser-style user-agent string. The string combines the OS release,
 * the brand and the installed WebView version, and falls back to a fixed version string when the
 * WebView package info cannot be read.
 */
package com.dalvodex.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.framgia.android.emulator.EmulatorDetector;
import com.norberen.android.logging.Logger;

import java.util.Locale;

public class DeviceUtils {

    private static String DEFAULT_WEB_VIEW_VERSION = "111.0.5563.115";
    
    private static final String TAG = DeviceUtils.class.getSimpleName();

    public static String getDeviceCountryCode() {
        String deviceCountryCode = Locale.getDefault().getCountry();
        Logger.i(TAG, "detected language: " + deviceCountryCode);
        return deviceCountryCode;
    }

    public static String getDeviceLanguageCode() {
        String deviceLanguageCode = Locale.getDefault().getLanguage();
        Logger.i(TAG, "detected language: " + deviceLanguageCode);
        return deviceLanguageCode;
    }

    /**
     * The detector is told to look for one extra package name as well. Its callback passes the
     * boolean result to InternalPrefs.setEmulatorState, so InternalPrefs.isEmulator reads false
     * until detection has reported.
     */
    public static void checkEmulatorState(Context context) {
        EmulatorDetector.with(context)
                .addPackageName("com.bluestacks")
                .setDebug(false)
                .detect(InternalPrefs::setEmulatorState);
    }
    
    public static String getUserAgent(Context context) {

        // If the lookup throws NameNotFoundException, this stays null, and the ternary below then
        // uses the default version.
        PackageInfo webViewPackageInfo = null;
        try {
            webViewPackageInfo = context.getPackageManager().
                    getPackageInfo("com.google.android.webview", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String webViewVersion = webViewPackageInfo == null ?
                DEFAULT_WEB_VIEW_VERSION : webViewPackageInfo.versionName;

        // Example: Android 13 on a brand "google" with WebView 120.0.1 gives
        // "NorberenC-Date/7.8.0(Linux; Android 13; google) Mobile Chrome/120.0.1".
        return String.format(
                "NorberenC-Date/7.8.0(Linux; Android %s; %s)" +
                        " Mobile Chrome/%s",
                Build.VERSION.RELEASE,
                Build.BRAND,
                webViewVersion
        );
    }

    /**
     * Uses the same format as the Context overload but never queries the package manager, so the
     * Chrome part is always the default version.
     */
    public static String getUserAgent() {

        return String.format(
                "NorberenC-Date/7.8.0(Linux; Android %s; %s)" +
                        " Mobile Chrome/%s",
                Build.VERSION.RELEASE,
                Build.BRAND,
                DEFAULT_WEB_VIEW_VERSION
        );
    }
}
