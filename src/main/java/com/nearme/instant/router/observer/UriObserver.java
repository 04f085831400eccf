/*
 * A one-shot content observer: when the observed uri reports a change, it queries that uri through
 * ContentQueryUtil and passes the result, with the params given at construction, to the callback.
 * It then unregisters itself. Every instance receives its onChange calls on one static handler
 * thread, which is created under a lock and recreated if it has died. Registering the observer
 * with a content resolver is left to the caller; this class only removes itself.
 */
package com.nearme.instant.router.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.nearme.instant.router.callback.Callback;
import com.nearme.instant.router.util.ContentQueryUtil;

import java.util.Map;

public final class UriObserver extends ContentObserver {

    private static final Object lock = new Object();

    private static HandlerThread handlerThread;
    private static Handler handler;

    private Callback callback;
    private Context context;
    private Map<String, Object> params;
    private Uri uri;

    public UriObserver(Context context, Map<String, Object> params, Callback callback, Uri uri) {
        // The handler has to exist before super runs, which is why it comes from a static method
        // rather than from an instance field.
        super(getHandler());
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.uri = uri;
    }

    // Shared background thread on which all observers receive their change notifications.
    private static Handler getHandler() {
        Looper looper;
        synchronized (lock) {
            // Only a missing or dead thread is replaced; while the thread is alive, every new
            // observer reuses the same handler.
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                looper = handlerThread.getLooper();
                if (looper != null) {
                    handler = new Handler(looper);
                } else {
                    handler = new Handler();
                }
            }
            return handler;
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        // When the platform calls the overload without a uri, the stored uri is used instead. With
        // no stored uri, the observer just unregisters.
        if (uri != null) {
            onChange(selfChange, uri);
        } else {
            if (context != null) {
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }

    // Delivers the result once for the observed uri, then stops observing.
    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // Changes for any other uri are ignored and leave the observer registered.
        if (this.uri != null && this.uri.equals(uri) && context != null) {
            if (callback != null) {
                callback.onResponse(params, ContentQueryUtil.query(context, uri));
            }
            // Unregistering happens even when the callback is null, so each observer acts on its
            // uri at most once.
            context.getContentResolver().unregisterContentObserver(this);
        }
    }
}
