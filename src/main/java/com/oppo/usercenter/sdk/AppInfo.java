package com.oppo.usercenter.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the calling app to the user center: its app code, package, secret key and version.
 */
public class AppInfo {

    public String appCode;
    public String packageName;
    public String secreKey;
    public int appVersion;

    /**
     * Null for a null info or when the JSON cannot be built.
     */
    public static String toJson(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("appCode", appInfo.appCode);
            json.put("packageName", appInfo.packageName);
            json.put("secreKey", appInfo.secreKey);
            json.put("appVersion", appInfo.appVersion);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
