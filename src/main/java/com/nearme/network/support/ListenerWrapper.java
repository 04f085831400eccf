/*
 * Wraps two listeners and asks each one's shouldRetry before every event, so a listener only hears
 * about requests it accepts; the built-in listener is always called before the caller's.
 */
package com.nearme.network.support;

import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.RequestListener;

/**
 * Hands each request event to the caller's listener and to the built-in one beside it, each only
 * for the requests it accepts.
 */
public final class ListenerWrapper implements RequestListener {

    private final RequestListener listener;
    private final RequestListener builtIn;

    public ListenerWrapper(RequestListener listener, RequestListener builtIn) {
        this.listener = listener;
        this.builtIn = builtIn;
    }

    private static boolean accepts(RequestListener l, NetworkRequest request) {
        // A null listener counts as not accepting, so either side may be absent.
        return l != null && l.shouldRetry(request);
    }

    @Override
    public boolean shouldRetry(NetworkRequest request) {
        // The wrapper accepts a request when either side does: a request the built-in side refuses
        // (retry disabled) still counts if the caller's listener takes it.
        return accepts(builtIn, request) || accepts(listener, request);
    }

    @Override
    public void onStart(NetworkRequest request) {
        // shouldRetry is asked again for each event, so a listener whose answer changes between
        // start and failure gets only the events it accepted at that moment.
        if (accepts(builtIn, request)) {
            builtIn.onStart(request);
        }
        if (accepts(listener, request)) {
            listener.onStart(request);
        }
    }

    @Override
    public void onFailure(NetworkRequest request, NetworkResponse response, Exception exp) {
        if (accepts(builtIn, request)) {
            builtIn.onFailure(request, response, exp);
        }
        if (accepts(listener, request)) {
            listener.onFailure(request, response, exp);
        }
    }
}
