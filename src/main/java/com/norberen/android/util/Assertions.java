/*
 * Debug-only assertion helpers. Each check throws AssertionError only when BuildConfig.DEBUG is
 * true and the condition fails; otherwise it does nothing.
 */
package com.norberen.android.util;

import com.norberen.android.BuildConfig;

public final class Assertions {

    private Assertions() {
    }

    public static void assertTrue(final boolean value) {
        if (BuildConfig.DEBUG && !value) {
            throw new AssertionError();
        }
    }

    public static void assertFalse(final boolean value) {
        assertTrue(!value);
    }

    public static void assertNotNull(final Object object) {
        assertTrue(object != null);
    }

}
