/*
 * parserData maps the data object to a VIPInfo through VIPInfo.fromJson.
 */
package com.synerel;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.model.VIPInfo;

import org.json.JSONObject;

public final class VipInfoResponse extends UCCommonResponse {

    @Override
    public Object parserData(final JSONObject data) {
        return VIPInfo.fromJson(data);
    }
}
