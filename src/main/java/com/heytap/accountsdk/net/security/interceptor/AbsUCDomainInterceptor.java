package com.heytap.accountsdk.net.security.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request to the host its business is routed to: when getNewHost names one (a bare host,
 * or a scheme://host[:port] address), the request's scheme, host and port are replaced by it;
 * otherwise it goes where it was addressed.
 */
public abstract class AbsUCDomainInterceptor implements Interceptor {

    public abstract String getNewHost(Request request);

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String newHost = getNewHost(request);
        if (!TextUtils.isEmpty(newHost)) {
            HttpUrl.Builder url = request.url().newBuilder();
            HttpUrl target = HttpUrl.parse(newHost.contains("://") ? newHost : request.url().scheme() + "://" + newHost);
            if (target != null) {
                url.scheme(target.scheme()).host(target.host()).port(target.port());
                request = request.newBuilder().url(url.build()).build();
            }
        }
        return chain.proceed(request);
    }
}
