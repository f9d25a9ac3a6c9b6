package com.dalvodex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvodex.android.model.Brand;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Caches one wrapper per preferences name around SharedPreferences; all writes use apply(), so
 * they are asynchronous to disk but visible in memory at once.
 */
public class PreferencesHelper {

    private static final String DEFAULT_SUFFIX = "_preferences";
    /**
     * A plain HashMap with no locking, so getPreferences is only consistent when callers do not
     * race on first creation.
     */
    private static final Map<String, PreferencesHelper> sPreferences =
            new HashMap<>();
    private static Context sContext;
    private final SharedPreferences sharedPreferences;

    public PreferencesHelper(final SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Init with application context. Required.
     * Call inside Application.onCreate
     * for instance
     *
     * @param context application context
     */
    public static void initWithApplicationContext(final Context context) {
        sContext = context;
    }

    /**
     * Get default preferences,
     * same as sharedPreferences in android,
     * but with factory for possible additional preferences
     *
     * @return default preferences
     */
    public static PreferencesHelper getDefaultPreferences() {
        checkContext();
        // The file name is the package name, resolved through getPreferences and its suffix rule.
        return getPreferences(sContext.getPackageName());
    }

    private static void checkContext() {
        // Thrown by every static accessor until initWithApplicationContext has run.
        if (sContext == null) throw new IllegalStateException("PreferencesHelper not initialized " +
                                                                      "with application context" +
                                                                      "!");
    }

    /**
     * Get PreferenceHelper by name,
     * such as sContext.getSharedPreferences(name,MODE_PRIVATE);
     *
     * @param name preference name
     * @return PreferenceHelper instance
     */
    public static PreferencesHelper getPreferences(final String name) {
        checkContext();
        PreferencesHelper preferencesHelper = sPreferences.get(name);
        if (preferencesHelper == null) {
            // Example: package "com.dalvodex.android" opens "com.dalvodex.android_preferences" when the
            // brand check matches, the same file Android uses for default shared preferences.
            sPreferences.put(
                    name,
                    preferencesHelper = new PreferencesHelper(
                            sContext.getSharedPreferences(
                                    name + ("CDATE".equalsIgnoreCase(Brand.CDATE.name()) ? DEFAULT_SUFFIX : ""), Context.MODE_PRIVATE

                            )
                    )
            );

        }
        return preferencesHelper;
    }

    /**
     * Get all key and values from preferences,
     * same as SharedPreferences.getAll
     *
     * @return map of preferences
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * Get int value
     *
     * @param key      the key to get value
     * @param defValue default value may return
     * @return value
     */
    public int getInt(final String key, final int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * Get boolean value
     *
     * @param key      the key to get value
     * @param defValue default value may return
     * @return value
     */
    public boolean getBoolean(final String key, final boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Get long value
     *
     * @param key      the key to get value
     * @param defValue default value may return
     * @return value
     */
    public long getLong(final String key, final long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * Get double value
     *
     * @param key      the key to get value
     * @param defValue default value may return
     * @return value
     */
    public double getDouble(final String key, final double defValue) {
        // Doubles are stored as raw long bits, so the key must have been written with putDouble; a
        // key written with another type gives a ClassCastException from SharedPreferences.
        return Double.longBitsToDouble(sharedPreferences.getLong(key,
                                                                 Double.doubleToLongBits(defValue)
        ));
    }

    /**
     * Get float value
     *
     * @param key      the key to get value
     * @param defValue default value may return
     * @return value
     */
    public float getFloat(final String key, final float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    /**
     * Get string value
     *
     * @param key      the key to get value
     * @param defValue default value may return
     * @return value
     */
    public String getString(final String key, final String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    @SuppressWarnings("WeakerAccess")
    public Set<String> getStringSet(final String key, final Set<String> defValue) {
        return sharedPreferences.getStringSet(key, defValue);
    }

    /**
     * Put long value to preferences.
     *
     * @param key   key used for mapping value
     * @param value value
     */
    public void putLong(final String key, final long value) {
        editor().putLong(key, value)
                .apply();
    }

    /**
     * Put int value to preferences.
     *
     * @param key   key used for mapping value
     * @param value value
     */
    public void putInt(final String key, final int value) {
        editor().putInt(key, value)
                .apply();
    }

    /**
     * Put double value to preferences.
     *
     * @param key   key used for mapping value
     * @param value value
     */
    public void putDouble(final String key, final double value) {
        // Stored as a long holding the bit pattern, read back by getDouble.
        editor().putLong(key, Double.doubleToRawLongBits(value))
                .apply();
    }

    /**
     * Put float value to preferences.
     *
     * @param key   key used for mapping value
     * @param value value
     */
    public void putFloat(final String key, final float value) {
        editor().putFloat(key, value)
                .apply();
    }

    /**
     * Put boolean value to preferences.
     *
     * @param key   key used for mapping value
     * @param value value
     */
    public void putBoolean(final String key, final boolean value) {
        editor().putBoolean(key, value)
                .apply();
    }

    /**
     * Put string value to preferences.
     *
     * @param key   key used for mapping value
     * @param value value
     */
    public void putString(final String key, final String value) {
        editor().putString(key, value)
                .apply();
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void putStringSet(final String key, final Set<String> value) {
        editor().putStringSet(key, value)
                .apply();
    }

    /**
     * Remove value from preferences.
     *
     * @param key key to remove
     */
    public void remove(final String key) {
        editor().remove(key)
                .apply();
    }

    /**
     * Determine if key is in preferences
     *
     * @param key key to lookup
     * @return <CODE>true</CODE> if key is in preferences,
     * or <CODE>false</CODE> if key not in preferences
     */
    public boolean contains(final String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * Clear internal preferences content
     */
    public void clear() {
        editor().clear()
                .apply();
    }

    private SharedPreferences.Editor editor() {
        return sharedPreferences.edit();
    }

}
