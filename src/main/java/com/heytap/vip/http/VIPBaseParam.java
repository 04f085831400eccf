package com.heytap.vip.http;

import android.os.SystemProperties;

import com.synerel.SecurityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the member server: its path on the server and its JSON body, which carries the
 * app code and the account token.
 */
abstract class VIPBaseParam {
    static final String HOST = "https://vip.example";

    private final String path;
    protected final String token;

    VIPBaseParam(String path, String token) {
        this.path = path;
        this.token = token;
    }

    /**
     * The system property persist.sys.usercenter.vip (for example http://127.0.0.1:8081), when set, takes
     * the place of HOST.
     */
    public String getUrl() {
        return SystemProperties.get("persist.sys.usercenter.vip", HOST) + path;
    }

    public String getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("appCode", SecurityUtil.MARK);
            body.put("token", token == null ? "" : token);
            body.put("timestamp", System.currentTimeMillis());
            putFields(body);
        } catch (JSONException e) {
            return body.toString();
        }
        return body.toString();
    }

    /**
     * The fields of the request itself.
     */
    protected void putFields(JSONObject body) throws JSONException {
    }
}
