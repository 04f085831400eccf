package com.nearme.webplus.js;

import com.nearme.webplus.net.ResponseCallback;

import org.json.JSONObject;

/**
 * H5调用js接口统一处理类
 *
 */
public interface JsHandler {
    /**
     * H5应答处理
     * @param data
     * @return 返回给H5的数据
     */
    String respond(JSONObject data);

    /**
     * 需要调用H5时调用该方法
     */
    void call(String data, ResponseCallback<String> callback);
}
