/*
 * Reads one value from a push payload of semicolon-terminated key:value pairs. Both methods find
 * the key, cut up to the next ';' and take the text after the colon. Any failure returns a
 * fallback instead of throwing.
 */
package com.nearme.themespace.receiver;

import android.text.TextUtils;

import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;

public final class PushMessageUtil {

    public static int getMcsProductIntValue(String content, String key) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        int value = -1;
        try {
            // Example: content "a:1;b:22;" with key "b" gives key1 "b:22;", then key2 "b:22", then
            // 22. A missing key or ';' makes substring throw, which leaves -1.
            String key1 = content.substring(content.indexOf(key));
            String key2 = key1.substring(key1.indexOf(key), key1.indexOf(";"));
            if (!TextUtils.isEmpty(key2)) {
                String value1 = key2.substring(key2.indexOf(":") + 1);
                // No trim is done here, so "b: 22;" fails to parse and returns -1.
                value = Integer.parseInt(value1);
            }
        } catch (Exception e) {
            ThemeLog.logWarn("PushUtil", "getMcsProductIntValue, e=" + e);
        }
        return value;
    }

    public static String getMcsProductStringValue(String content, String key) {
        if (StringUtils2.isEmpty(content)) {
            return "";
        }
        String value = "";
        try {
            String key1 = content.substring(content.indexOf(key));
            String key2 = key1.substring(key1.indexOf(key), key1.indexOf(";"));
            if (!StringUtils2.isEmpty(key2)) {
                // Unlike the int version, this one trims surrounding spaces.
                value = key2.substring(key2.indexOf(":") + 1).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
