/*
 * parserData builds a VIPCardOperationResult.OperationInfo from the data object, so callers get
 * the operation model instead of raw JSON.
 */
package com.synerel;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;
import com.heytap.vip.model.VIPCardOperationResult;

import org.json.JSONObject;

public final class VipCardOperationResponse extends UCCommonResponse {

    public VipCardOperationResponse() {
    }

    @Override
    public Object parserData(JSONObject data) {
        return VIPCardOperationResult.OperationInfo.fromJson(data);
    }
}
