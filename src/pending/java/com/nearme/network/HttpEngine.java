package com.nearme.network;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.handler.ResultHandler;
import com.nearme.network.exception.HttpException;
import com.nearme.network.request.HttpResponse2;
import com.nearme.network.request.Request;
import com.nearme.network.request.RequestListener;
import com.nearme.network.request.SimpleRequest;

import javax.net.ssl.HostnameVerifier;

/**
 * the http engine to send and receive http response
 */
@DoNotProGuard
public interface HttpEngine {

    /**
     * send a simple request via http.
     * @param request, simple request.
     * @return a http response.
     */
    HttpResponse2 execute(SimpleRequest request) throws HttpException;

    /**
     * execute a request synchronous.
     */
    public <T> T executeSync(Request<T> request) throws HttpException;

    /**
     * execute a request asynchronous.
     */
    public <T> void executeAsync(Request<T> request, ResultHandler<T> resultHandler);


    /**
     * NetEngine wraps the caller's listener with its dispatcher before passing it down.
     */
    void setRequestListener(RequestListener listener);

    /**
     * This verifier checks hostnames on the TLS connections made by this engine.
     */
    void setHostnameVerifier(HostnameVerifier hostnameVerifier);
}
