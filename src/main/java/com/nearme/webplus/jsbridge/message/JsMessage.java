/*
 * Parses a JSON bridge message string into a method name and an optional args object, which the
 * getters then return unchanged.
 */
package com.nearme.webplus.jsbridge.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsMessage {
    private JSONObject args;
    private String method;

    /**
     * 获取方法名
     * 
     * @return 方法名字符串
     */
    public final String getMethod() {
        return this.method;
    }

    /**
     * 获取参数信息
     * 
     * @return 参数JSONObject
     */
    public final JSONObject getArgs() {
        return this.args;
    }

    /**
     * 构造消息
     * 
     * @param jsonStr 消息字符串
     */
    public JsMessage(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing "method" key throws JSONException before args is read, so both fields stay
            // null; a non-string value such as 5 becomes "5".
            this.method = jsonObj.get("method").toString();
            if (jsonObj.has("args")) {
                // args stays null when the key is absent; a present non-object value throws,
                // leaving method already set.
                this.args = jsonObj.getJSONObject("args");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
