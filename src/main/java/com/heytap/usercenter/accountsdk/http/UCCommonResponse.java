package com.heytap.usercenter.accountsdk.http;

import org.json.JSONObject;

/**
 * The account and VIP servers' reply: {"success": bool, "data": {...}, "error": {"code",
 * "message"}}; the data object is parsed by the subclass.
 */
public abstract class UCCommonResponse<T> {

    public boolean success;
    public T data;
    public ErrorResp error;

    public static class ErrorResp {
        public String code;
        public String message;
    }

    public abstract T parserData(JSONObject data);

    /**
     * Fills this reply from the text; null when it is no JSON object.
     */
    public UCCommonResponse<T> parseNetworkResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            success = json.optBoolean("success");
            JSONObject dataJson = json.optJSONObject("data");
            data = dataJson == null ? null : parserData(dataJson);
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
}
