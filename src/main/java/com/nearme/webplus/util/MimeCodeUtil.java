/*
 * Maps between two-digit MIME codes and MIME types using one fixed table. Lookup is by key in one
 * direction and by a linear scan of the values in the other.
 */
package com.nearme.webplus.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * MimeType 编码工具
 *
 */
public final class MimeCodeUtil {
    // 编码与Mime Type对应表
    private static Map<String, String> mimeByCode = new HashMap<String, String>();
    // 编码 静态变量代码块
    static {
        mimeByCode.put("01", "application/x-javascript");
        mimeByCode.put("02", "text/css");
        mimeByCode.put("03", "image/jpeg");
        mimeByCode.put("04", "image/png");
        mimeByCode.put("05", "image/webp");
        mimeByCode.put("06", "image/gif");
        mimeByCode.put("10", "text/html");
    }

    /**
     * 根据Mine Type获取对应的编码
     *
     * @param mimeType mime类型
     * @return mime编码
     */
    public static String getCodeForMime(String mimeType) {
        // Each MIME type appears only once in the table, so the reverse scan is unambiguous. For
        // example "image/png" gives "04", and an unlisted type or null gives "00".
        for (Map.Entry<String, String> entry : mimeByCode.entrySet()) {
            if (entry.getValue().equals(mimeType)) {
                return entry.getKey();
            }
        }

        return "00";
    }

    /**
     * 根据Mime编码获取Mime Type
     *
     * @param mimeCode mime编码
     * @return mime类型
     */
    public static String getMimeByCode(String mimeCode) {
        // Unknown codes, including "00" and null, give an empty string.
        String result = mimeByCode.get(mimeCode);
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

}
