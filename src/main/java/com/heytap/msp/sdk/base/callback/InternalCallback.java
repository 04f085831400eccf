/*
 * Receives one Response subtype; the account agent's local and remote paths report through it.
 */
package com.heytap.msp.sdk.base.callback;

import com.heytap.msp.bean.Response;

public interface InternalCallback<T extends Response> {
    public void callback(T t);
}
