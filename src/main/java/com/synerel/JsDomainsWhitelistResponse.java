/*
 * Plugs the whitelist model into the common response type: parserData turns the data object into a
 * JSDomainsWhitelist through fromJson.
 */
package com.synerel;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.security.JsDomainsWhitelistConfigProtocol;

import org.json.JSONObject;

public final class JsDomainsWhitelistResponse extends UCCommonResponse {
    @Override
    public final Object parserData(final JSONObject data) {
        return JsDomainsWhitelistConfigProtocol.JSDomainsWhitelist.fromJson(data);
    }
}
