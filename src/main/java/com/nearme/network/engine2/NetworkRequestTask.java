/*
 * Runs one ParsedRequest on the host task system through a CacheAwareExecutor built from the given
 * engine and cache options. The outcome is reported to the task listener rather than returned.
 * Success notifies code 200. NetworkException failures notify 201 and any other exception 500,
 * each delivered as a RequestException.
 */
package com.nearme.network.engine2;

import com.nearme.host.Task;
import com.nearme.network.CacheAwareExecutor;
import com.nearme.network.DataFetcher;
import com.nearme.network.cache.CacheManager;
import com.nearme.network.engine.HttpEngine;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.network.request.RequestException;

public final class NetworkRequestTask<T> extends Task<T> {

    /**
     * Base priority handed to Task together with the caller's priority.
     */
    private static int basePriority = 1000;

    private ParsedRequest<T> request;

    private HttpEngine engine;

    private CacheManager options;

    public NetworkRequestTask(ParsedRequest<T> request, HttpEngine engine, CacheManager options,
                              int priority) {
        super(basePriority, priority);
        this.request = request;
        this.options = options;
        this.engine = engine;
    }

    @Override
    protected final T execute() {
        DataFetcher<ParsedRequest<T>, T> executor = new CacheAwareExecutor<T>(engine, options);
        T result = null;
        try {
            result = executor.fetchData(request);
            // execute always returns null, so listeners must rely on notifyResult and notifyError.
            notifyResult(result, 200);
        } catch (Exception exception) {
            // notify error callback
            if (exception instanceof NetworkException) {
                // A RequestException is passed on unchanged; any other NetworkException is wrapped
                // in a new one.
                if (exception instanceof RequestException) {
                    notifyError(201, exception);
                } else {
                    notifyError(201, new RequestException(exception));
                }
            } else {
                notifyError(500, new RequestException(exception));
            }
        }
        return null;
    }

}
