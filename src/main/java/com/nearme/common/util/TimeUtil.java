/*
 * Formats epoch milliseconds as local-time text, to the second or to the millisecond. Each call
 * builds its own SimpleDateFormat, because that class is not thread-safe, so calls from different
 * threads share no formatter.
 */
package com.nearme.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** 形如 "2020-01-31 08:30:00"。 */
    public static String getDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    /** 形如 "2020-01-31 08:30:00.123"，用于日志中比较定时时刻。 */
    public static String parseDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }
}
