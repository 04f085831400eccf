package com.customer.feedback.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.customer.feedback.sdk.FeedbackHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The headers the feedback server is told who asks with: app, version, phone, system, language
 * and network.
 */
public final class HeaderInfoHelper {

    public static Map<String, String> getHeader(Context context) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("app_code", getAppCode(context));
        header.put("app_version", getAppVersion(context));
        header.put("model", Build.MODEL);
        header.put("brand", Build.BRAND);
        header.put("os_version", Build.VERSION.RELEASE);
        header.put("language", Locale.getDefault().toString());
        header.put("net_type", getNetType(context));
        return header;
    }

    /**
     * the feedback product code from the manifest, which names the app to the feedback server and
     * keys its new-reply count
     */
    public static String getAppCode(Context context) {
        return FeedbackHelper.getAppCode(context);
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * "wifi", "mobile" or "none"
     */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
