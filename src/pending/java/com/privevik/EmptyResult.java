/*
 * Result parser that ignores the response bytes and always returns null. The provider argument is
 * not kept.
 */
package com.privevik;

import com.heytap.usercenter.accountsdk.http.UCBaseResult;

public class EmptyResult implements UCBaseResult {

    public EmptyResult(CreditsProvider provider) {

    }

    @Override
    public Object parseNetworkResponse(byte[] response) {

        return null;
    }
}
