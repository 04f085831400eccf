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
 * The network component ("netengine"): parsed requests run synchronously or on a background task,
 * raw requests, request listeners, and the product name, version and content type the requests
 * carry.
 */
@DoNotProGuard
public interface NetworkEngine {

    <T> T executeForData(ParsedRequest<T> request) throws NetworkException;

    <T> NetworkResult<T> executeCompound(ParsedRequest<T> request) throws NetworkException;

    <T> void executeAsync(ParsedRequest<T> request, TaskListener<T> listener);

    NetworkResponse execute(NetworkRequest request) throws NetworkException;

    void addListener(RequestListener listener);

    /** Sets the product name requests report. */
    void cancel(String tag);

    /** Sets the version requests report. */
    void setTag(String tag);

    /** Sets the content type requests send and accept. */
    void removeTag(String tag);
}
