package com.oppo.usercenter.sdk.http;

import org.json.JSONObject;

/**
 * The account server's reply: {"success": bool, "code": ..., "message": ..., "data": {...}}; the
 * data object is parsed by the subclass.
 */
public abstract class UCCommonResponse<T> {

    public boolean success;
    public String code;
    public String message;
    public T data;

    protected abstract T parserData(JSONObject data);

    /**
     * Fills this reply from the raw bytes; null when there are none or they are no JSON object.
     */
    public UCCommonResponse<T> parseNetworkResponse(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            success = json.optBoolean("success");
            code = json.optString("code");
            message = json.optString("message");
            JSONObject dataJson = json.optJSONObject("data");
            data = dataJson == null ? null : parserData(dataJson);
            return this;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
