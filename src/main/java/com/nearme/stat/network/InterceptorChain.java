/*
 * Fans one legacy network listener out to an ordered list of request listeners. createDefault
 * returns a Builder preloaded with three interceptors. build copies the builder's list into a new
 * chain, so later addInterceptor calls on that builder don't change chains already built. For each
 * start or failure event the chain asks every listener's shouldRetry and forwards the event only
 * when it returns true.
 */
package com.nearme.stat.network;

import com.nearme.network.request2.LegacyRequestListener;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.RequestListener;

import java.util.ArrayList;
import java.util.List;

public final class InterceptorChain implements LegacyRequestListener {
    private List<RequestListener> interceptors = new ArrayList<>();

    /**
     * Listeners run in the order added, so OpenIdInterceptor has set its headers before the two
     * stat listeners see the request.
     */
    public static Builder createDefault() {
        Builder builder = new Builder();
        builder.addInterceptor(new OpenIdInterceptor())
                .addInterceptor(new NetStatListener())
                .addInterceptor(new NetStatInterceptor());
        return builder;
    }

    @Override
    public final void onStart(NetworkRequest networkRequest) {
        // The request id is generated before any listener runs; NetStatInterceptor parses this id
        // when a request fails.
        if (networkRequest != null) {
            networkRequest.generateRequestId();
            for (RequestListener requestListener : interceptors) {
                // Here shouldRetry's result only decides whether this listener gets the callback.
                if (requestListener.shouldRetry(networkRequest)) {
                    requestListener.onStart(networkRequest);
                }
            }
        }
    }

    @Override
    public final void onFailure(NetworkRequest networkRequest, NetworkResponse networkResponse, Exception exception) {
        if (networkRequest != null) {
            for (RequestListener requestListener : interceptors) {
                if (requestListener.shouldRetry(networkRequest)) {
                    requestListener.onFailure(networkRequest, networkResponse, exception);
                }
            }
        }
    }

    @Override
    public final boolean shouldRetry(NetworkRequest networkRequest) {
        // Always true, so anything applying the same check forwards to the whole chain.
        return true;
    }

    public static final class Builder {
        private List<RequestListener> interceptors = new ArrayList<>();


        public final Builder addInterceptor(RequestListener interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Copying, rather than sharing the builder's list, keeps each built chain fixed.
         */
        public final InterceptorChain build() {
            InterceptorChain chain = new InterceptorChain();
            for (RequestListener requestListener : interceptors) {
                chain.interceptors.add(requestListener);
            }
            return chain;
        }
    }
}
