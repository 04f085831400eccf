package com.nearme.webplus.net;

import com.nearme.common.INoProGuard;

/**
 * Implementations must end each load with onSuccess or onError, because ResourceLoader releases
 * waiting readers only from those callbacks.
 */
public interface NetRequestEngine extends INoProGuard {

    /**
     * request url.
     *
     * @param url to request
     */
    <T> void load(String url, NetCallback<T> resultCallback);
}
