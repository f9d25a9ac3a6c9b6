package com.dalvodex.android.utils;

import android.util.Base64;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ServiceUtils {

    // Milliseconds from now until the Base64-encoded date
    public static long timeFromBase64String(String time) {
        // The Z is matched as a literal, so the timestamp is parsed as local time rather than UTC.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(
                "yyyy-MM-dd" + "'T'" + "HH:mm:ss.SSS" + "'Z'");
        // Takes only the date part (time of day dropped), so the result is midnight of that day
        // minus now, and is negative once that day has started.
        long datetime = formatter.parseLocalDate
                (new String(Base64.decode(time, Base64.DEFAULT)))
                                          .toDate()
                                          .getTime();
        LocalDateTime mnow = LocalDateTime.now();
        long msDiff = datetime - mnow.toDate()
                                     .getTime();
        return msDiff;
    }

}
