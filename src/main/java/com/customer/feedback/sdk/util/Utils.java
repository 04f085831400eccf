package com.customer.feedback.sdk.util;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * Helpers of the feedback SDK: the phone's region and the user's choices it keeps.
 */
public final class Utils {
    private static final String PREFS_NAME = "feedback_sdk_prefs";
    private static final String KEY_NETWORK_USER_AGREE = "network_user_agree";

    /**
     * a phone sold outside China: its region setting names another country
     */
    public static boolean isExpVersion() {
        String region = SystemProperties.get("persist.sys.oppo.region", "");
        return !TextUtils.isEmpty(region) && !"CN".equalsIgnoreCase(region);
    }

    /**
     * the international build, told by the same region setting
     */
    public static boolean isIntl() {
        return isExpVersion();
    }

    public static boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() <= 0;
    }

    public static boolean getBySP(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setBySP(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * whether the user agreed that feedback may use the network
     */
    public static boolean getNetworkReminderFlag(Context context) {
        return getBySP(context, KEY_NETWORK_USER_AGREE);
    }
}
