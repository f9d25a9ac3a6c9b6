/*
 * Static null-or-empty checks for collections and arrays, where a null argument counts as empty,
 * so callers need no separate null test.
 */
package com.norberen.android.util;

import java.util.Collection;

public final class LangUtils {

    private LangUtils() {
    }

    public static boolean isCollectionEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isArrayEmpty(final Object[] array) {
        return array == null || array.length == 0;
    }
}
