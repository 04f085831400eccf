package com.heytap.msp.sdk.base.callback;

import com.heytap.msp.bean.BizResponse;

/**
 * T bounds callers to BizResponse subtypes, unlike InternalCallback's Response bound.
 */
public interface Callback<T extends BizResponse> {
    /**
     * Caters to SDK callback
     */
    public void callback(T t);
}
