/*
 * Decides what happens after a request fails, keeping per-instance state across calls. Once the
 * base handler has been tried, or when the url is an image or the cause is not a network error,
 * the exception is rethrown. Otherwise the failing address is penalized through handleIpFail. The
 * request is then pointed at the next HTTP DNS address, or, when none remain, put back on its
 * original url and a refresh is requested. After the original url has also failed, the base
 * handler takes over. retryTimes is only incremented and logged.
 */
package com.nearme.network.httpdns;

import android.net.Uri;
import android.text.TextUtils;

import com.nearme.network.dns.cache.DnsCache;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.dns2.AddressInfo;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.RequestHandler;
import com.nearme.network.util2.NetLog;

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

public final class RetryHandler implements RequestHandler {
    private int retryTimes = 1;
    private boolean haveTriedOriginalUrl = false;
    private boolean haveTriedBaseHandler = false;
    private RequestHandler baseHandler = null;

    public RetryHandler(RequestHandler baseHandler, boolean haveTriedOriginalUrl) {
        this.baseHandler = baseHandler;
        this.haveTriedOriginalUrl = haveTriedOriginalUrl;
    }

    @Override // com.nearme.network.request2.RequestHandler
    public final void handle(NetworkRequest request, NetworkException e) throws NetworkException {
        boolean retryable;
        Throwable wrapped = e.getCause();
        NetLog.log("httpdns", "RetryHandler.retry, originUrl: " + request.getOriginalUrl() + ", url: " + request.getUrl() + ", reason: " + wrapped + ", retryTimes: " + this.retryTimes + ", haveTriedOriginalUrl: " + this.haveTriedOriginalUrl + ", haveTriedBaseHandler: " + this.haveTriedBaseHandler, false);
        if (this.haveTriedBaseHandler) {
            throw e;
        }
        this.retryTimes++;
        // The selector is cached per request, so its cursor and current address persist across
        // successive retries of that request.
        RouteSelector routeSelector = RouteSelector.forRequest(request);
        AddressInfo failed = routeSelector.getCurrentRoute();
        if (request != null && !TextUtils.isEmpty(request.getUrl())) {
            DnsCache.recordUse(Uri.parse(request.getUrl()).getHost());
        }
        // image requests are never retried through other addresses
        if (request == null || request.getUrl().matches("https?://.+\\.(jpg|gif|png|JPG|webp|PNG)")) {
            retryable = false;
        } else {
            // Every listed type except TimeoutException extends IOException, so this first test
            // already accepts them. TimeoutException, from java.util.concurrent, is matched
            // separately.
            if (wrapped instanceof IOException) {
                retryable = true;
            } else if (wrapped instanceof ConnectException) {
                retryable = true;
            } else if (wrapped instanceof SocketException) {
                retryable = true;
            } else if (wrapped instanceof FileNotFoundException) {
                retryable = true;
            } else if (wrapped instanceof SocketTimeoutException) {
                retryable = true;
            } else if (wrapped instanceof TimeoutException) {
                retryable = true;
            } else if (wrapped instanceof UnknownHostException) {
                retryable = true;
            } else if (wrapped instanceof ProtocolException) {
                retryable = true;
            } else if (wrapped instanceof HttpRetryException) {
                retryable = true;
            } else if (wrapped instanceof SSLException) {
                retryable = true;
            } else if (wrapped instanceof SSLHandshakeException) {
                retryable = true;
            } else if (wrapped instanceof SSLProtocolException) {
                retryable = true;
            } else {
                retryable = false;
            }
        }
        if (!retryable) {
            throw e;
        }
        if (failed != null) {
            HttpDnsManager manager = HttpDnsManager.getInstance();
            if (manager.cacheManager != null) {
                manager.cacheManager.handleIpFail(failed);
            }
        }
        // The base handler runs after the original url failed. If it returns instead of throwing,
        // the flag makes the next failure rethrow. With a null base handler the method simply
        // returns.
        if (this.haveTriedOriginalUrl) {
            if (this.baseHandler != null) {
                this.baseHandler.handle(request, e);
            }
            this.haveTriedBaseHandler = true;
            return;
        }
        // canHandle checks the request's current url against the loaded addresses before the next
        // one is applied. When it refuses, the url is left as it is.
        Route route = routeSelector.nextRoute();
        if (route != null) {
            if (routeSelector.canHandle(request.getUrl())) {
                route.decorate(request);
                return;
            }
            return;
        }
        // no address left: fall back to the original url
        request.setUrl(request.getOriginalUrl());
        // Clearing the host header and the ext response headers undoes what Route.decorate set.
        // The 30000 extTimeout is kept by later decorate calls because they only fill that header
        // when it is absent.
        request.removeHeader("host");
        request.putResponseHeader("extHttpDnsIp", "");
        request.putResponseHeader("extRealUrl", "");
        request.putResponseHeader("extTimeout", "30000");
        this.haveTriedOriginalUrl = true;
        HttpDnsManager.getInstance().tryFailUpdate();
    }
}
