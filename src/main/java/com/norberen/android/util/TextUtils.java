/*
 * String helpers for Base64 and hex encoding of UTF-8 text, empty and blank checks, and quote
 * stripping. When a conversion catches a failure, it reports the error and returns its input
 * unchanged instead of throwing.
 */
package com.norberen.android.util;

import android.util.Base64;

import com.norberen.android.logging.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public final class TextUtils {
    private static final String TAG = TextUtils.class.getSimpleName();
    private static final String CHARSET = "UTF-8";

    private TextUtils() {
    }

    public static String toBase64(final String value) {
        try {
            // Base64.DEFAULT inserts line breaks into long output and ends it with a newline, so
            // the result can span several lines.
            final byte[] encoded = Base64.encode(value.getBytes(TextUtils.CHARSET), Base64.DEFAULT);
            return new String(encoded, TextUtils.CHARSET);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

        return value;
    }

    public static String fromBase64(final String base64) {
        try {
            final byte[] decoded = Base64.decode(base64.getBytes(CHARSET), Base64.DEFAULT);
            return new String(decoded, CHARSET);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Logger.e(TAG, "", e);
        }

        return base64;
    }

    public static String toHex(final String value) {
        try {
            // Each byte becomes two lowercase hex digits, so "A" gives "41".
            return String.valueOf(Hex.encodeHex(value.getBytes(CHARSET)));
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

        return value;
    }

    public static String fromHex(final String hex) {
        try {
            return new String(Hex.decodeHex(hex.toCharArray()));
        } catch (DecoderException e) {
            e.printStackTrace();
        }

        return hex;
    }

    public static boolean isEmpty(final CharSequence str) {
        return android.text.TextUtils.isEmpty(str);
    }

    public static boolean isBlank(final CharSequence str) {
        // Whitespace-only text counts as blank: "  " is not empty, but it trims to "", so the
        // result is true.
        return isEmpty(str) || isEmpty(str.toString().trim());
    }

    public static String unquoteString(final String str) {
        if (str == null) {
            return null;
        }

        // Removes every double quote, not just the surrounding ones, so "a"b" becomes ab.
        return str.replaceAll("\"", "");
    }
}
