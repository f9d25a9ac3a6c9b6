/*
 * Reads and writes the selected API URL, environment name and custom-host flag in one private
 * SharedPreferences file. When nothing has been saved, the getters return fixed defaults: a preset
 * host URL, "LIVE" and false. The setters are package-private, so only code in this package can
 * change the values, and each one saves through its own apply.
 */
package com.dalvodex.android.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This helper class provides access to the stored build settings.
 */
@SuppressWarnings("WeakerAccess")
public class BuildPreferences {

    public static final String PREF_NAME = "buildPreferences";

    public static final String API_URL = "apiUrl";

    public static final String ENVIRONMENT = "environment";

    public static final String CUSTOM_HOST = "customHost";

    /**
     * Private so that the class is used only through its static methods.
     */
    private BuildPreferences() {
        super();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This default is returned until a host is saved. findEnvironmentPosition then gives -1 unless
     * some entry's URL equals it exactly.
     */
    public static String getApiHost(Context context) {
        return getPreferences(context).getString(API_URL, "https://www.app-host.example");
    }

    public static boolean isCustomHost(Context context) {
        return getPreferences(context).getBoolean(CUSTOM_HOST, false);
    }


    public static String getEnvironment(Context context) {
        return getPreferences(context).getString(ENVIRONMENT, "LIVE");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right afterwards already sees the new value.
     */
    static void setApiHost(Context context, String apiHost) {
        getPreferences(context).edit()
                .putString(API_URL, apiHost)
                .apply();
    }

    static void setEnvironment(Context context, String environment) {
        getPreferences(context).edit()
                .putString(ENVIRONMENT, environment)
                .apply();
    }

    static void setCustomHost(Context context, boolean isCustomHost) {
        getPreferences(context).edit()
                .putBoolean(CUSTOM_HOST, isCustomHost)
                .apply();

    }
}
