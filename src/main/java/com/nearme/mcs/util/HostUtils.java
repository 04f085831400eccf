/*
 * String checks and server-host selection. The two host getters apply their rules in one order: an
 * overseas region with the statistics ROM package present wins first, then debug mode, then the
 * default host. isDebugMode combines the app's debuggable flag with a stored preference from
 * McsPrefs.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.regex.Pattern;

public final class HostUtils {
    private HostUtils() {

    }

    /**
     * 判断字符串是否为空，为空返回true，否则返回false.
     *
     * @param str string value
     * @return boolean
     */
    public static boolean isEmpty(final String str) {
        if (str == null) {
            return true;
        }
        // Whitespace-only strings count as empty, so "  " returns true.
        return "".equals(str.trim());
    }

    /**
     * 获取拉取消息的服务器地址
     */
    public static String getPullMsgHost(Context context) {
        String host;
        // On overseas devices the locale country picks the host: ID, VN and IN each have their
        // own, and every other country shares one.
        if (McsUtils.isOverseasRegion(context) && McsUtils.hasStatisticsRomPackage(context)) {
            String country = context.getResources().getConfiguration().locale.getCountry();
            McsLogger.logWarn("getHost", "getPullMsgHost IS_EXP_VERSION country " + country);
            if (country.equals("ID")) {
                host = "https://idn.messages.example";
            } else if (country.equals("VN")) {
                host = "https://vnm.messages.example";
            } else if (country.equals("IN")) {
                host = "https://ind.messages.example";
            } else {
                host = "https://intl.messages.example";
            }
        } else if (isDebugMode(context)) {
            host = "https://staging.messages.example";
        } else {
            host = "https://inbox.messages.example";
        }
        McsLogger.logWarn("getHost", "host:" + host);
        return host;
    }

    /***
     * 获取服务器地址，海外版本返回null
     */
    public static String getHostOrNull(Context context) {
        String host;
        if (McsUtils.isOverseasRegion(context) && McsUtils.hasStatisticsRomPackage(context)) {
            // Callers must handle null, since no host is returned for overseas devices.
            host = null;
        } else if (isDebugMode(context)) {
            host = "https://staging.messages.example";
        } else {
            host = "https://stats.messages.example";
        }
        McsLogger.logDebug("getHost", "host:" + host);
        return host;
    }

    public static boolean isDebugMode(Context context) {
        boolean isDebug = false;
        if (context == null) {
            return false;
        }
        // Debug mode needs both a debuggable build and the stored debug-service flag. That flag
        // defaults to true when unset, so clearing it forces the non-debug host.
        isDebug = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (isDebug) {
            if (!McsPrefs.isDebugService(context, true)) {
                isDebug = false;
            }
        }
        return isDebug;
    }


    public static boolean isNumeric(String str) {
        // Whole-string match of one or more ASCII digits, so an empty string returns false.
        Pattern pattern = Pattern.compile("\\d+");
        if (pattern.matcher(str).matches()) {
            return true;
        }
        return false;
    }

}
