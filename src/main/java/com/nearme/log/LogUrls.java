/*
 * Builds the request URLs for uploading a business log and for fetching its config; both share one
 * host that baseUrl picks from the overseas flag and the debug flag. The literal "business" in
 * each path is replaced by the caller's key, and the upload URL then gets its query parameters
 * appended.
 */
package com.nearme.log;

import android.net.Uri;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;

public final class LogUrls {

    /**
     * Debug switch. baseUrl reassigns it to debugMode && debuggable on each call, so in a
     * non-debuggable app it is cleared and stays false until something sets it again.
     */
    static boolean debugMode;

    public static String buildUploadUrl(String key, String businessVersion, String traceId, String
            fileName, int errorCode, String errorMsg) {
        String urlPattern = "/usertrace/log/business/upload";
        String root = baseUrl();
        // replace swaps every "business" in the combined string, so key "app" turns
        // ".../log/business/upload" into ".../log/app/upload".
        String url = (root + urlPattern).replace("business", key);
        StringBuilder builder = new StringBuilder(url);
        builder.append("?traceId=").append(traceId);
        builder.append("&businessVersion=").append(businessVersion);
        builder.append("&protocolVersion=").append(1);
        builder.append("&errorCode=").append(errorCode);
        if (!TextUtils.isEmpty(fileName)) {
            builder.append("&fileName=").append(fileName);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            // Spaces become underscores before Uri.encode, so "disk full" is sent as "disk_full".
            // traceId, businessVersion and fileName are appended as given.
            errorMsg = errorMsg.replaceAll(" ", "_");
            builder.append("&errorMsg=").append(Uri.encode(errorMsg));
        }
        return builder.toString();
    }

    public static String buildConfigUrl(String key) {
        String urlPattern = "/usertrace/log/business/config";
        String root = baseUrl();
        String url = (root + urlPattern).replace("business", key);
        StringBuilder builder = new StringBuilder(url);
        return builder.toString();
    }

    private static String baseUrl() {
        boolean isOversea = AppUtil.isOversea();
        // The debug host is used only when the flag was set and the app is debuggable.
        debugMode = debugMode && AppUtil.isDebuggable(AppUtil.getAppContext());
        if (isOversea) {
            if (debugMode) {
                return "https://test-sea.example";
            } else {
                return "https://api-intl.example";
            }
        } else {
            if (debugMode) {
                return "https://test-cn.example";
            } else {
                return "https://api.example";
            }
        }
    }
}
