package com.oppo.oaps.api.callback;

import android.database.Cursor;

import java.util.Map;

/**
 * 回调接口
 */
public interface ResultHandler {
    /**
     * @param params 发送的请求参数
     * @param result 返回结果
     */
    void handleResult(Map<String, Object> params, Cursor result);
}
