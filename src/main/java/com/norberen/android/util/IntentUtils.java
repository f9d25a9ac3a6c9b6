/*
 * Builds one-line, readable strings that describe an Intent and its extras Bundle for logging,
 * with dumpIntent passing the extras part to dumpExtras.
 */
package com.norberen.android.util;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    private IntentUtils() {
    }

    public static String dumpIntent(final Intent i) {
        if (i == null) {
            return "null";
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("Intent {")
                .append("action=").append(String.format("\"%s\"", i.getAction()))
                .append(", extras=").append(dumpExtras(i.getExtras()))
                .append(", data=").append((i.getDataString() == null) ? null : String.format("\"%s\"", i.getDataString()))
                .append("}");

        return builder.toString();
    }

    public static String dumpExtras(final Bundle b) {
        if (b == null) {
            return "null";
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("Bundle {");
        for (String key : b.keySet()) {
            // Every entry is followed by a comma, the last one included, so a one-key bundle
            // prints as Bundle {k="v",}.
            builder.append(String.format("%s=\"%s\"", key, b.get(key)))
                    .append(',');
        }
        builder.append("}");
        return builder.toString();
    }

}
