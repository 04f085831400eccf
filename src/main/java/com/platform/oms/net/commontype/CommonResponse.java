package com.platform.oms.net.commontype;

import org.json.JSONObject;

/**
 * The OMS server's reply: {"success": bool, "data": ..., "error": {"code", "message"}}; the data
 * part's text is parsed by the subclass.
 */
public abstract class CommonResponse<T> {

    public boolean success;
    public T data;
    public ErrorResp error;

    public static class ErrorResp {
        public String code;
        public String message;
    }

    protected abstract T parserData(String data);

    /**
     * Fills this reply from the body text; null when it is no JSON object.
     */
    public CommonResponse<T> parseNetworkResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            success = json.optBoolean("success");
            Object dataObj = json.opt("data");
            data = dataObj == null || dataObj == JSONObject.NULL ? null : parserData(dataObj.toString());
            JSONObject errorJson = json.optJSONObject("error");
            if (errorJson != null) {
                error = new ErrorResp();
                error.code = errorJson.optString("code");
                error.message = errorJson.optString("message");
            }
            return this;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return error != null ? error.code : null;
    }

    public String getMessage() {
        return error != null ? error.message : null;
    }
}
