/*
 * Runs a ParsedRequest through an HttpEngine and turns the response into a parsed value. Both
 * public fetch methods call executeRequest, which subclasses may override, then apply the same
 * status check and parse step. fetchCompound also returns the response alongside the value.
 * Rejected statuses and parse failures both surface as a ResponseException that carries the
 * response.
 */
package com.nearme.network;

import com.nearme.network.engine.HttpEngine;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.NetworkResult;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.network.request.ResponseException;
import com.nearme.network.util2.NetLog;

public class HttpExecutor<T> implements DataFetcher<ParsedRequest<T>, T> {

    private HttpEngine engine;

    public HttpExecutor(HttpEngine engine) {
        this.engine = engine;

        // Rejecting null here lets executeRequest call the engine without any check.
        if (this.engine == null) {
            throw new IllegalArgumentException("Http Engine can not be initial with null!");
        }
    }


    @Override
    public final T fetchData(ParsedRequest<T> request) throws NetworkException {
        return getData(request);
    }

    @Override
    public final NetworkResult<T> fetchCompound(ParsedRequest<T> request) throws NetworkException {
        return getCompundData(request);
    }

    private T getData(ParsedRequest<T> req) throws NetworkException {
        NetLog.debug("network", "getData for " + req.getOriginalUrl() + " started !!");
        // start times the whole call. now is taken after the status check, which splits network
        // time from parse time in the debug logs.
        long start = System.currentTimeMillis();
        NetworkResponse response = executeRequest(req);
        // Accepted codes are 200 and 204, plus 301 and 302 when the request has retry turned off.
        // Example: a 302 with isRetryEnabled() false makes the bracket false, so the response is
        // parsed; with retry on, the same 302 throws.
        if (response.code != 200 && response.code != 204 && (req.isRetryEnabled() || (response.code != 301 && response.code != 302))) {
            try {
                String message = new String(response.getBody(), "UTF-8");
            } catch (Exception e) {
                NetLog.warn("network", "getData error : " + e.toString());
            }
            ResponseException err = new ResponseException(response);
            throw err;
        }

        try {
            long now = System.currentTimeMillis();
            NetLog.debug("network", "return  NetworkResponse for " + req.getOriginalUrl() + " took " + (now - start));
            // Any Throwable from parsing, including runtime errors, is rethrown as a
            // ResponseException that keeps the response.
            T result = req.parseResponse(response);
            NetLog.debug("network", "desiriaize for " + req.getOriginalUrl() + " return  NetworkResponse took " + (System.currentTimeMillis() - now));
            NetLog.debug("network", "getData for " + req.getOriginalUrl() + " took : " + (System.currentTimeMillis() - start));

            return result;
        } catch(Throwable e) {
            ResponseException err = new ResponseException(e, response);
            throw err;
        }
    }

    private NetworkResult<T> getCompundData(ParsedRequest<T> req) throws NetworkException {
        NetLog.debug("network", "getCompundData for " + req.getOriginalUrl() + " started !!");
        long start = System.currentTimeMillis();
        NetworkResponse response = executeRequest(req);
        // Same status rule as getData; only the returned type differs.
        if (response.code != 200 && response.code != 204 && (req.isRetryEnabled() || (response.code != 301 && response.code != 302))) {
            try {
                String message = new String(response.getBody(), "UTF-8");
            } catch (Exception e) {
                NetLog.warn("network", "getCompundData error : " + e.toString());
            }
            ResponseException err = new ResponseException(response);
            throw err;
        }

        try {
            long now = System.currentTimeMillis();
            NetLog.debug("network", "return  NetworkResponse for " + req.getOriginalUrl() + " took " + (now - start));
            T result = req.parseResponse(response);
            NetLog.debug("network", "desiriaize for " + req.getOriginalUrl() + " return  NetworkResponse took " + (System.currentTimeMillis() - now));
            NetLog.debug("network", "getCompundData for " + req.getOriginalUrl() + " took : " + (System.currentTimeMillis() - start));
            // Pairs the raw response with the parsed value.
            return new NetworkResult<T>(response, result);
        } catch (Throwable e) {
            ResponseException err = new ResponseException(e, response);
            throw err;
        }
    }

    /**
     * Execute the real network request by the engine; subclasses may override it
     * to serve cached responses.
     */
    protected NetworkResponse executeRequest(ParsedRequest<T> request) throws NetworkException {
        return engine.execute(request);
    }
}
