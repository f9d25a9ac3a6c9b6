/*
 * Parses a semicolon-separated cookie string into a name-to-value map, and looks up single cookies
 * by reparsing the whole string on every call.
 */
package com.norberen.android.util;

import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {

    private CookieHelper() {
    }

    public static Map<String, String> splitCookies(final String cookies) {
        final Map<String, String> map = new HashMap<String, String>();
        for (String cookie : cookies.split(";")) {
            // A piece that doesn't split into exactly two parts is dropped, such as "a=b=c", a
            // bare "flag" or "a=". A later duplicate name overwrites an earlier one.
            String[] s = cookie.trim().split("=");
            if (s.length == 2) {
                map.put(s[0].trim(), s[1].trim());
            }
        }
        return map;
    }

    public static boolean hasCookie(final String cookies, final String key) {
        // The empty check comes first, so getCookie is never handed a null string.
        return !Strings.isNullOrEmpty(cookies) && !Strings.isNullOrEmpty(getCookie(cookies, key));
    }

    public static String getCookie(final String cookies, final String key) {
        return splitCookies(cookies).get(key);
    }
}
