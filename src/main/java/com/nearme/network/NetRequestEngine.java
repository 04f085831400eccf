package com.nearme.network;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.host.TaskListener;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.NetworkResult;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.network.request2.RequestListener;

/**
 * Annotated so code shrinking keeps this interface and its method names.
 */
@DoNotProGuard
public interface NetRequestEngine {

    /**
     * Sends a raw request and returns the unparsed response.
     */
    NetworkResponse execute(NetworkRequest request) throws NetworkException;

    /**
     * Execute a request synchronously and return its parsed result.
     */
    <T> T executeForData(ParsedRequest<T> request) throws NetworkException;

    <T> NetworkResult<T> executeCompound(ParsedRequest<T> request) throws NetworkException;

    /**
     * Execute a request asynchronously. The request result will be returned through the listener
     * when it is finished.
     */
    <T> void executeAsync(ParsedRequest<T> request, TaskListener<T> listener);

    /**
     * Registers a listener for request events on this engine.
     */
    void addListener(RequestListener listener);

    /**
     * Tags are plain strings; cancel takes the same tag that setTag and removeTag use.
     */
    void cancel(String tag);
    void setTag(String tag);
    void removeTag(String tag);
}
