/*
 * Decides, per failed request, whether one retry is worth making. It rethrows on a second call, a
 * null request, an image url or a non-network cause. Otherwise it rewrites the request in place to
 * a new url and keeps the original host in a host header.
 */
package com.nearme.network;

import android.net.Uri;
import android.text.TextUtils;

import com.nearme.network.exception.HttpException;
import com.nearme.network.interceptor.UrlRewriter;
import com.nearme.network.request.RetryPolicy;
import com.nearme.network.request.SimpleRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

/**
 * Retries a failed non-image request once on a network error, using a rewritten url.
 */
public final class RetryHandler implements RetryPolicy {

    private int retryCount = 1;
    private int maxRetries = 1;
    @Override
    public final void retry(SimpleRequest request, HttpException exception) throws HttpException {
        // retryCount starts at 1: the first call sees 1 > 1 as false and moves on, and the second
        // sees 2 > 1 and throws, so each handler allows at most one retry.
        if (retryCount++ > maxRetries) {
            throw exception;
        }
        if (request == null) {
            throw exception;
        } else {
            String url = request.getUrl();
            boolean isImage =url.matches("https?://.+\\.(jpg|gif|png|JPG|webp|PNG)");
            if(isImage){
                throw exception;
            }
        }
        if (isNetworkError(exception)) {
            String requestUrl = UrlRewriter.rewrite(request.getUrl());
            if (TextUtils.isEmpty(requestUrl)) {
                throw exception;
            }
            // The host is read from the original url before setUrl replaces it.
            String host = Uri.parse(request.getUrl()).getHost();
            request.addHeader("host", host);
            request.setUrl(requestUrl);
        } else {
            throw exception;
        }
    }


    /**
     * Judged only by the exception's cause, so a null cause counts as no network error. All listed
     * types except TimeoutException are IOException subclasses.
     */
    private boolean isNetworkError(HttpException error) {
        Throwable cause = error.getCause();
        boolean networkErr = cause instanceof IOException
                || cause instanceof ConnectException
                || cause instanceof SocketException
                || cause instanceof FileNotFoundException
                || cause instanceof SocketTimeoutException
                || cause instanceof TimeoutException
                || cause instanceof UnknownHostException
                || cause instanceof ProtocolException
                || cause instanceof HttpRetryException
                || cause instanceof SSLException
                || cause instanceof SSLHandshakeException
                || cause instanceof SSLProtocolException;
        return networkErr;
    }
}
