/*
 * Declares the engine contract: a blocking execute that turns a NetworkRequest into a
 * NetworkResponse or throws NetworkException, plus setters for a request listener, a hostname
 * verifier and an OkHttp Interceptor.
 */
package com.nearme.network.engine;

import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.RequestListener;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;

public interface HttpEngine {
    NetworkResponse execute(NetworkRequest request) throws NetworkException;
    void setInterceptor(RequestListener listener);
    void setHostnameVerifier(HostnameVerifier hostnameVerifier);
    void setConnectionPool(Interceptor okHttpPool);
}
