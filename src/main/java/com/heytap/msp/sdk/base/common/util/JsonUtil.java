package com.heytap.msp.sdk.base.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.heytap.msp.sdk.base.common.log.MspLog;

public final class JsonUtil {

    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    /**
     * The object of the given class that the JSON text describes; null for empty or malformed text.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            MspLog.e(TAG, "jsonToBean failed: " + e.getMessage());
            return null;
        }
    }
}
