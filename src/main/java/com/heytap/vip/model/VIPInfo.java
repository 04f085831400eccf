/*
 * Holds a member's VIP state and converts it both ways between JSON and fields. toJson writes the
 * same keys fromJson reads, so a cached string parses back to the same field values.
 */
package com.heytap.vip.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's VIP state as the VIP server reports it (and as it is cached, in toJson's form).
 */
public class VIPInfo {
    public String ssoid;
    public String userName;
    public String avatar;
    public String avatarStyle;
    public String vipIcon;
    public boolean isVip;
    public String portalUrl;
    public String payUrl;

    /**
     * Returns null for null or empty text and for text that is not a JSON object, so a broken
     * cache entry reads as no info.
     */
    public static VIPInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Absent keys leave the strings null and isVip false.
     */
    public static VIPInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VIPInfo info = new VIPInfo();
        info.ssoid = json.optString("ssoid", null);
        info.userName = json.optString("userName", null);
        info.avatar = json.optString("avatar", null);
        info.avatarStyle = json.optString("avatarStyle", null);
        info.vipIcon = json.optString("vipIcon", null);
        info.isVip = json.optBoolean("isVip", false);
        info.portalUrl = json.optString("portalUrl", null);
        info.payUrl = json.optString("payUrl", null);
        return info;
    }

    /**
     * Null fields are dropped from the output rather than written as null, and the catch swallows
     * the JSONException that put declares.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ssoid", ssoid);
            json.put("userName", userName);
            json.put("avatar", avatar);
            json.put("avatarStyle", avatarStyle);
            json.put("vipIcon", vipIcon);
            json.put("isVip", isVip);
            json.put("portalUrl", portalUrl);
            json.put("payUrl", payUrl);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
