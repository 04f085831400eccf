package com.oppo.usercenter.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UCUtils {

    private UCUtils() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text; "" for null text.
     */
    public static String md5Hex(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The string under key, or "" when the key is absent or null.
     */
    public static String getjsonString(JSONObject json, String key) throws JSONException {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.getString(key);
    }

    /**
     * The boolean under key, or false when the key is absent or null.
     */
    public static boolean getjsonBoolean(JSONObject json, String key) throws JSONException {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return false;
        }
        return json.getBoolean(key);
    }
}
