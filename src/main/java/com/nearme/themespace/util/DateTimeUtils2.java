/*
 * Turns millisecond timestamps into date strings. There is a fixed year/month/day form, a today
 * check that compares two such strings, and a short date that depends on the locale. That short
 * date uses the fixed form for zh_CN, zh_TW, zh_HK and ug_CN, and the platform SHORT pattern with
 * a full year for every other locale.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * 日期时间相关工具类。
 */
public class DateTimeUtils2 {
    /**
     * 格式化日期。
     * 
     * @param milliSecond 日期毫秒
     * @return 格式化后的日期
     */
    public static String formatDate(long milliSecond) {
        // Month and day have no zero padding: the ninth day of the third month prints as 3/9 after
        // the four-digit year.
        return (String) DateFormat.format("yyyy/M/d", milliSecond);
    }

    /**
     * 判断给定毫秒是否是今天。
     * 
     * @param milliSecond 毫秒
     * @return 今天返回true，否则返回false
     */
    public static boolean isToday(long milliSecond) {
        final String today = formatDate(System.currentTimeMillis());
        final String day = formatDate(milliSecond);
        // Both strings are formatted in the default time zone, so only the calendar day is
        // compared and the time of day plays no part.
        return StringUtils2.isNotEmpty(today) && today.equals(day);
    }

    /**
     * 按当前语言格式化日期。
     * 
     * @param context Context
     * @param milliSecond 时间毫秒
     * @return 格式化后的日期
     */
    public static String formatDateAndTime(Context context, long milliSecond) {
        if (context == null) {
            return "";
        }
        
        final Date date = new Date(milliSecond);

        SimpleDateFormat formatter = null;
        if (isChineseLocale(context)) {
            formatter = new SimpleDateFormat("yyyy/M/d");
        } else {
            try {
                java.text.DateFormat shortFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT,
                        context.getResources().getConfiguration().locale);
                if (shortFormat instanceof SimpleDateFormat) {
                    // SHORT patterns usually carry a two-digit year; a standalone yy is replaced
                    // with y so SimpleDateFormat prints the full year, e.g. M/d/yy becomes M/d/y.
                    formatter = new SimpleDateFormat(((SimpleDateFormat) shortFormat).toPattern().replaceAll("\\byy\\b", "y"));
                }
            } catch (Exception e) {
                ThemeLog.logWarn("DateTimeUtils", "formatDateAndTime e=" + e);
            }
        }

        // An empty string comes back when no formatter was built, for example when the locale's
        // short format is not a SimpleDateFormat or when building it threw.
        return formatter != null ? formatter.format(date) : "";
    }

    private static boolean isChineseLocale(final Context context) {
        if (context == null) {
            return false;
        }
        
        String localeStr = "";
        try {
            localeStr = context.getResources().getConfiguration().locale.toString();
        } catch (Exception e) {
            ThemeLog.logWarn("DateTimeUtils", "isChinese e=" + e);
        }
        // The whole locale string is compared, ignoring case, so a locale that carries a script or
        // variant suffix does not match any of these four values.
        return (!TextUtils.isEmpty(localeStr) && ("zh_CN".equalsIgnoreCase(localeStr)
                || "zh_TW".equalsIgnoreCase(localeStr) || "zh_HK".equalsIgnoreCase(localeStr))
                || "ug_CN".equalsIgnoreCase(localeStr));
    }
}
