/*
 * Points one request at one resolved address. It swaps the url's scheme, host and port for the
 * address's own, and sends the real hostname in the host header. The ols header carries the
 * gateway's IDC for that host, or the address's region when there is none. It also records the
 * address, new url and timeout as ext response headers and registers the address-to-host pair in
 * HttpDnsIpStore.
 */
package com.nearme.network.httpdns;

import android.text.TextUtils;

import com.nearme.network.gateway.DnsGatewayManager;
import com.nearme.network.dns2.AddressInfo;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.util2.NetLog;

import java.net.MalformedURLException;
import java.net.URL;

public final class Route {
    AddressInfo route = null;

    public Route(AddressInfo info) {
        this.route = info;
    }

    public final void decorate(NetworkRequest request) {
        NetLog.d("httpdns", "Route.decorate: " + request.getUrl());
        NetLog.d("httpdns", "Route.decorate: mInetAddress = " + this.route);
        if (this.route == null) {
            return;
        }
        try {
            String url = request.getUrl();
            URL u = new URL(url);
            NetLog.d("httpdns", "Route.decorate, " + u.getHost() + "->" + this.route.scheme + "://" + this.route.ip + ":" + this.route.port + " timeout: " + this.route.timeout + " ols: " + this.route.region);
            String origin = u.getProtocol() + "://" + u.getHost() + ":" + u.getPort();
            String simpleOrigin = u.getProtocol() + "://" + u.getHost();
            String ipUrl = url.startsWith(origin) ? url.replace(origin, this.route.scheme + "://" + this.route.ip + ":" + this.route.port) : url.replace(simpleOrigin, this.route.scheme + "://" + this.route.ip + ":" + this.route.port);
            request.setUrl(ipUrl);
            request.putHeader("host", this.route.host);
            String gate = DnsGatewayManager.getInstance().getIdc(this.route.host);
            request.putHeader("ols", TextUtils.isEmpty(gate) ? this.route.region : gate);
            request.putResponseHeader("extHttpDnsIp", this.route.ip);
            request.putResponseHeader("extRealUrl", ipUrl);
            // An existing extTimeout value is kept, including the one set when RetryHandler falls
            // back to the original url.
            if (!request.getResponseHeaders().containsKey("extTimeout")) {
                request.putResponseHeader("extTimeout", String.valueOf(this.route.timeout));
            }
            HttpDnsIpStore.addHostIpList(this.route.ip, this.route.host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
