package com.dalvodex.android.utils;

import android.util.Base64;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ServiceUtils {

    // Milliseconds from now until the Base64-encoded date
    public static long timeFromBase64String(String time) {
        // The Z is matched as a literal and the timestamp is read as UTC.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(
                "yyyy-MM-dd" + "'T'" + "HH:mm:ss.SSS" + "'Z'").withZoneUTC();
        long datetime = formatter.parseMillis
                (new String(Base64.decode(time, Base64.DEFAULT)));
        LocalDateTime now = LocalDateTime.now();
        return datetime - now.toDate()
                             .getTime();
    }

}
