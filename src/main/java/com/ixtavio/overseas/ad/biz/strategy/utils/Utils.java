/*
 * Decides where and when the ad strategy is fetched, and describes the device's network for the
 * fetch request. getFetchStrategyUrl picks an address from build flags and the region.
 * needUpdateStrategy combines three stored facts: whether the strategy file exists, the region
 * saved at the last fetch, and the server's next update time. After a fetch, the put methods must
 * record the region and the next time, or the check keeps reporting an update as due. Every stored
 * value lives in one private preferences file, reached through the application context.
 */
package com.ixtavio.overseas.ad.biz.strategy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixtavio.cmn.biz.ext.RegionHelper;
import com.ixtavio.overseas.ad.biz.strategy.BuildConfig;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevStatusData;

/**
 * Helpers of the strategy module: where the strategy is fetched from, when it is due again (kept
 * in the module's preferences), the files it is cached in, and the device's network state.
 */
public final class Utils {
    /**
     * Preference file and keys for the fetch schedule; renaming the file or the next-time key
     * drops the stored time, which then reads as 0, so an update becomes due at once.
     */
    private static final String PREFS = "ad_strategy_prefs";
    private static final String KEY_LAST_UPDATE_TIME = "strategy_last_update_time";
    private static final String KEY_NEXT_UPDATE_TIME = "strategy_next_update_time";
    private static final String KEY_LAST_REGION = "strategy_last_region";
    /** The file ObtainStrategyTask keeps the strategy response in. */
    private static final String STRATEGY_FILE = "ad_strategy.ini";

    private Utils() {
    }

    /** The fetch address of the region the SDK runs in; the test address in a non-release build. */
    public static String getFetchStrategyUrl(Context context) {
        // Build flags win over the region: a non-release build uses the test address for every
        // region.
        if (!BuildConfig.IS_RELEASE) {
            return BuildConfig.FETCH_STRATEGY_URL_OF_TEST;
        }
        // Only IN, ID and SG have their own address; any other code, such as "US", falls to the
        // default address.
        switch (RegionHelper.getRegion(context)) {
            case "IN":
                return BuildConfig.FETCH_STRATEGY_URL_OF_IN;
            case "ID":
                return BuildConfig.FETCH_STRATEGY_URL_OF_ID;
            case "SG":
                return BuildConfig.FETCH_STRATEGY_URL_OF_SG;
            default:
                return BuildConfig.FETCH_STRATEGY_URL_OF_DEFAULT;
        }
    }

    /**
     * True whenever the chosen address equals the test address, which every non-release build
     * gives.
     */
    public static boolean isFetchStrategyDevEnv(Context context) {
        return BuildConfig.FETCH_STRATEGY_URL_OF_TEST.equals(getFetchStrategyUrl(context));
    }

    public static boolean isHttps(String url) {
        return url != null && url.regionMatches(true, 0, "https://", 0, 8);
    }

    /**
     * Due when no strategy file is kept, when the region changed since the last fetch, or when the
     * next update time the server gave has come.
     */
    public static boolean needUpdateStrategy(Context context) {
        // With no context nothing can be read, so no update is reported.
        if (context == null) {
            return false;
        }
        // A missing strategy file forces a fetch whatever the stored times say.
        if (!isStrategyFileExists(context)) {
            return true;
        }
        // A region change, such as a saved "IN" against a current "SG", forces a fetch before the
        // next time comes; TextUtils.equals also treats two nulls as equal.
        if (!TextUtils.equals(getLastRegion(context), RegionHelper.getRegion(context))) {
            return true;
        }
        // With no stored next time, the default 0 makes this true, so an update is due at once.
        return System.currentTimeMillis() >= getStrategyNextUpdateTime(context);
    }

    public static long getStrategyLastUpdateTime(Context context) {
        // Reads default to 0 until a time has been put; the puts use apply, so the disk write
        // happens in the background while reads in this process see the new value at once.
        return prefs(context).getLong(KEY_LAST_UPDATE_TIME, 0L);
    }

    public static void putStrategyLastUpdateTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
    }

    public static long getStrategyNextUpdateTime(Context context) {
        return prefs(context).getLong(KEY_NEXT_UPDATE_TIME, 0L);
    }

    public static void putStrategyNextUpdateTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_NEXT_UPDATE_TIME, time).apply();
    }

    public static String getLastRegion(Context context) {
        return prefs(context).getString(KEY_LAST_REGION, "");
    }

    public static void putLastRegion(Context context, String region) {
        prefs(context).edit().putString(KEY_LAST_REGION, region).apply();
    }

    public static boolean isStrategyFileExists(Context context) {
        return isFileExists(context, STRATEGY_FILE);
    }

    /** Whether the app's private files hold a file of that name. */
    public static boolean isFileExists(Context context, String fileName) {
        // Looks in the app's private files directory; a null context gives false instead of
        // throwing.
        return context != null && context.getFileStreamPath(fileName).exists();
    }

    public static String getUserAgent() {
        // An absent property becomes an empty string, so callers can send it without a null check.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** One of the DevStatusData.NET_TYPE_* values. */
    public static int getNetType(Context context) {
        NetworkInfo info = null;
        // Any failure reaching the connectivity service is treated like having no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            info = null;
        }
        // No active network, or one not yet connected, both give NET_TYPE_UNKNOWN.
        if (info == null || !info.isConnected()) {
            return DevStatusData.NET_TYPE_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return DevStatusData.NET_TYPE_WIFI;
        }
        // Any connected non-Wi-Fi network is classed by its mobile subtype: LTE gives NET_TYPE_4G,
        // UMTS gives NET_TYPE_3G, and EDGE gives NET_TYPE_2G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return DevStatusData.NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return DevStatusData.NET_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return DevStatusData.NET_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return DevStatusData.NET_TYPE_UNKNOWN;
            // Any subtype not listed above gives NET_TYPE_NEW_TYPE rather than UNKNOWN.
            default:
                return DevStatusData.NET_TYPE_NEW_TYPE;
        }
    }

    /** The text of a strategy pick's status code (the first element of a channel-and-creative pick). */
    public static String getErrorMsgByCode(int code) {
        // Codes outside 10000 to 10007 give an empty string, not a generic message.
        switch (code) {
            case 10000:
                return "success.";
            case 10001:
                return "unknown error.";
            case 10002:
                return "obtain strategy is null.";
            case 10003:
                return "posId has no strategy.";
            case 10004:
                return "posId strategy is closed or expired.";
            case 10005:
                return "posId strategy has no channel.";
            case 10006:
                return "unknown channel.";
            case 10007:
                return "unknown creative.";
            default:
                return "";
        }
    }

    private static SharedPreferences prefs(Context context) {
        // Goes through the application context so every caller shares one preferences file; the
        // context must not be null here, and the getters and putters add no null check of their
        // own.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
