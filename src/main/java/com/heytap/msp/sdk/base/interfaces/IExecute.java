package com.heytap.msp.sdk.base.interfaces;

import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.InternalCallback;

import java.io.Serializable;

/**
 * root server interface
 *
 * @param <R>
 *         Request subclass
 */
public interface IExecute<R extends Serializable> {

    /**
     * call server method
     *
     * @param request
     *         server req
     * @param responseClazz
     *         response class
     * @param callback
     *         server callback
     */
    <T extends Response> void execute(R request, Class<T> responseClazz,
                                      InternalCallback<T> callback);
}
