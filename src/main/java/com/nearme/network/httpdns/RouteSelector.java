/*
 * Holds the ordered list of resolved addresses for one request and hands them out one at a time.
 * Instances are cached per request in a static map, which every access locks, so each retry of a
 * request shares one cursor until removeForRequest drops it. The addresses are loaded once, at
 * construction, from HttpDnsManager.lookup. A url whose host is already an IP literal gets no
 * addresses.
 */
package com.nearme.network.httpdns;

import android.text.TextUtils;

import com.nearme.network.gateway.DnsGatewayManager;
import com.nearme.network.dns2.AddressInfo;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.util2.NetLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.internal.Util;

public final class RouteSelector {
    /**
     * Keyed by NetworkRequest's equals and hashCode. An entry stays until removeForRequest is
     * called.
     */
    private static Map<NetworkRequest, RouteSelector> routeSelectorCache = new HashMap();
    private static HttpDnsManager dnsPool = HttpDnsManager.getInstance();
    private List<AddressInfo> routes = new ArrayList();
    private int routeIndex = 0;
    private AddressInfo currentRoute = null;
    private NetworkRequest request = null;

    private RouteSelector(NetworkRequest request) {
        this.request = request;
        loadRoutes();
    }

    public static RouteSelector forRequest(NetworkRequest request) {
        if (request == null) {
            return null;
        }
        synchronized (routeSelectorCache) {
            RouteSelector r = routeSelectorCache.get(request);
            if (r == null) {
                r = new RouteSelector(request);
                routeSelectorCache.put(request, r);
            }
            return r;
        }
    }

    public static void removeForRequest(NetworkRequest request) {
        if (request == null) {
            return;
        }
        synchronized (routeSelectorCache) {
            if (routeSelectorCache.containsKey(request)) {
                routeSelectorCache.remove(request);
            }
        }
    }

    /**
     * A malformed url or an UnknownHostException leaves the list empty, so nextRoute returns null
     * and canHandle returns false.
     */
    private void loadRoutes() {
        AddressInfo msr;
        try {
            URL uri = new URL(this.request.getUrl());
            String host = uri.getHost();
            if (!Util.verifyAsIpAddress(host)) {
                List<AddressInfo> addresses = dnsPool.lookup(host);
                NetLog.d("httpdns", "RouteSelector init, host: " + host + ", addresses: " + addresses);
                if (addresses != null) {
                    String gate = DnsGatewayManager.getInstance().getIdc(uri.getHost());
                    if (!TextUtils.isEmpty(gate)) {
                        // the address in the gateway's region goes first
                        msr = null;
                        for (AddressInfo info : addresses) {
                            if (gate.equals(info.region)) {
                                msr = info;
                                break;
                            }
                        }
                        if (msr != null) {
                            addresses.remove(msr);
                            this.routes.add(msr);
                            this.routes.addAll(addresses);
                        } else {
                            this.routes.addAll(addresses);
                        }
                    } else {
                        this.routes.addAll(addresses);
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnknownHostException e2) {
            e2.printStackTrace();
        }
    }

    public final Route nextRoute() {
        // The index only moves forward. Once past the end, currentRoute becomes null as well, so
        // RetryHandler then has no address to penalize.
        this.currentRoute = this.routeIndex < this.routes.size() ? this.routes.get(this.routeIndex++) : null;
        return this.currentRoute != null ? new Route(this.currentRoute) : null;
    }

    public final AddressInfo getCurrentRoute() {
        return this.currentRoute;
    }

    public final boolean canHandle(String url) {
        String host;
        if (TextUtils.isEmpty(url)) {
            NetLog.v("network", "RouteSelector can not handle url : " + url);
            return false;
        }
        try {
            URL uri = new URL(url);
            host = uri.getHost();
        } catch (MalformedURLException e) {
            NetLog.v("network", "RouteSelector can not handle Malformed url : " + url);
            return false;
        }
        if (TextUtils.isEmpty(host)) {
            NetLog.v("network", "RouteSelector can not find host for url : " + url);
            return false;
        }
        if (this.routes.isEmpty()) {
            NetLog.v("network", "RouteSelector mIpInfos is empty for url : " + url);
            return false;
        }
        // For an IP-literal host, the url must already point at one of the loaded addresses.
        if (Util.verifyAsIpAddress(host)) {
            for (AddressInfo addr : this.routes) {
                if (host.equals(addr.ip)) {
                    return true;
                }
            }
            return false;
        }
        // A hostname is compared only with the first address's host.
        return host.equals(this.routes.get(0).host);
    }
}
