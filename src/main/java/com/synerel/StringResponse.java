/*
 * parserData returns the data object serialized back to JSON text instead of a model.
 */
package com.synerel;

import com.heytap.usercenter.accountsdk.http.UCCommonResponse;

import org.json.JSONObject;

public final class StringResponse extends UCCommonResponse {
    @Override
    public Object parserData(final JSONObject data) {
        return data.toString();
    }
}
