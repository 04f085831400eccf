/*
 * Hooks HttpDns routing into the request lifecycle as a RequestListener. onStart takes the next
 * route from the request's RouteSelector and lets it decorate the request, or, with no route, adds
 * the cached IDC as an "ols" header. It then wraps the request's handler in a RetryHandler.
 * onFailure records the host and IP of a route that got a 200 with no exception, then removes the
 * request's selector, so selector state lives from onStart until that call.
 */
package com.nearme.network.httpdns;

import android.text.TextUtils;

import com.nearme.network.gateway.DnsGatewayManager;
import com.nearme.network.dns2.AddressInfo;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.RequestListener;
import com.nearme.network.util2.NetLog;
import com.nearme.network.util2.NetworkEnv;

import java.net.URL;

/**
 * HttpDns 拦截器
 */
public final class HttpDnsInterceptor implements RequestListener {

    @Override
    public boolean shouldRetry(NetworkRequest request) {
        // Returns false whenever HttpDns is disabled.
        NetLog.info("httpdns", "apply, ON: " + NetworkEnv.isEnabled());
        if (NetworkEnv.isEnabled()) {
            // A request opts out by carrying "extDontApplyHttpDns" set to "true" in its response
            // header map; any other value, or none, returns true.
            String value = request.getResponseHeaders().get("extDontApplyHttpDns");
            NetLog.info("httpdns", "apply, extDontApplyHttpDns: " + value);
            return TextUtils.isEmpty(value) || !"true".equals(value);
        }
        return false;
    }

    @Override
    public void onFailure(NetworkRequest request, NetworkResponse response, Exception e) {
        try {
            boolean success = false;
            if (response != null) {
                int status = response.code;

                // Any non-200 status or a non-null exception counts as failure, and a null
                // response is always failure.
                if (200 == status && e == null) {
                    success = true;
                }
                NetLog.info("httpdns", "HttpDnsInterceptor.afterIntercept, " + request.getUrl() + "#" + status + "#" + e);
            }
            if (success) {
                RouteSelector routeSelector = RouteSelector.forRequest(request);
                // The current route must be read before the selector is removed below.
                AddressInfo address = routeSelector.getCurrentRoute();
                if (address != null) {
                    // 记录请求成功的主机与IP
                    HttpDnsIpStore.putHostIp(address.host, address.ip);
                }
            }
            //清除request关联的selector
            RouteSelector.removeForRequest(request);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart(NetworkRequest request) {
        try {
            // The original URL is stored before decoration so it stays available even if a route
            // changes the request URL.
            request.putResponseHeader("extOriginalUrl", request.getOriginalUrl());
            NetLog.info("httpdns", "HttpDnsInterceptor.preIntercept, input: " + request.getUrl());
            RouteSelector routeSelector = RouteSelector.forRequest(request);
            Route route = routeSelector.nextRoute();
            NetLog.info("httpdns", "preIntercept: route = " + route);
            if (route != null) {
                route.decorate(request);
            } else {
                // A malformed URL throws here and the catch below swallows it, so the handler is
                // then left unwrapped.
                URL url = new URL(request.getOriginalUrl());
                String originalHost = url.getHost();
                String idcName = DnsGatewayManager.getInstance().getIdc(originalHost);
                if (!TextUtils.isEmpty(idcName)) {
                    request.putHeader("ols", idcName);
                    NetLog.debug("httpdns", "preIntercept : no route found add header ols for " + request.getOriginalUrl() + " ols : " + idcName);
                }
            }
            NetLog.info("httpdns", "HttpDnsInterceptor.preIntercept, output: " + request.getUrl());

            // The previous handler is kept inside the RetryHandler, and the flag records whether
            // no HttpDns route was applied.
            RetryHandler handler = new RetryHandler(request.getHandler(), route == null);
            request.setHandler(handler);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
