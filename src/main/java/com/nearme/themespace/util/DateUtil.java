package com.nearme.themespace.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Release and publish dates as shown to the user, and the once-a-day checks of the polling and
 * reminder tasks. Times are milliseconds since the epoch, as numbers or as their decimal text.
 */
public class DateUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Text that is already a date is shown as it is; text holding milliseconds is formatted. */
    public static String formatDate(String time) {
        long millis = parseMillis(time);
        return millis > 0 ? formatDate(millis) : (time == null ? "" : time);
    }

    /** Whether the time falls on today's date, in the phone's time zone. */
    public static boolean isSameDay(long timeMillis) {
        if (timeMillis <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether the stored time text falls on today's date; empty or unreadable text does not. */
    public static boolean isToday(String timeMillis) {
        return isSameDay(parseMillis(timeMillis));
    }

    /** A reminder counts as recent, and a run time as still valid, on the day it was made. */
    public static boolean isRecent(String timeMillis) {
        return isToday(timeMillis);
    }

    public static boolean isTimeValid(String timeMillis) {
        return isToday(timeMillis);
    }

    private static long parseMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
