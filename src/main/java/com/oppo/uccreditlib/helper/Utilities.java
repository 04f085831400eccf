/*
 * Static helpers for MD5 hashing, for comparing and formatting times in the device's default time
 * zone and locale, and for small collection checks; each date call builds a new formatter.
 */
package com.oppo.uccreditlib.helper;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public final class Utilities {

    private Utilities() {
    }

    /**
     * Lower-case hex MD5 of the bytes; "" for null bytes.
     */
    public static String getMD5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255 so "%02x" prints two digits:
                // byte -1 gives "ff", byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // getInstance("MD5") can throw NoSuchAlgorithmException; the caller then sees "", just
            // as for null input.
            return "";
        }
    }

    public static boolean inSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Both year and day of year must match; comparing the day of year alone would take the
        // same date in different years for one day.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of the time.
     */
    public static String getFormatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * "yyyyMMdd" of today, the day part of the keys kept per day.
     */
    public static String getFormatDate() {
        return getFormatDate(System.currentTimeMillis());
    }

    public static String getFormatDate(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> HashSet<T> newHashSet() {
        return new HashSet<T>();
    }
}
