package com.nearme.themespace.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The date helpers of {@link DateTimeUtils2} under the name these callers use, with theirs. */
public class DateTimeUtils extends DateTimeUtils2 {

    /** Date and time to the second, as log lines carry it: "2020-03-01 18:05:09". */
    public static String getSimpleDate(long milliSecond) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(milliSecond));
    }

    /** The date part of {@link #getSimpleDate}: "2020-03-01". */
    public static String getSimpleDateSubStr(long milliSecond) {
        return getSimpleDate(milliSecond).substring(0, 10);
    }

    public static boolean isWithinSameDay(long milliSecond) {
        return isToday(milliSecond);
    }
}
