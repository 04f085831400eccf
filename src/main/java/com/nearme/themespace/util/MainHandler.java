package com.nearme.themespace.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that hands each message on to its callback, held weakly so that a pending message
 * does not keep a page alive. Without a looper it runs on the main thread.
 */
public class MainHandler extends Handler {

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<HandlerCallback> mCallback;

    public MainHandler(HandlerCallback callback) {
        this(callback, Looper.getMainLooper());
    }

    public MainHandler(HandlerCallback callback, Looper looper) {
        super(looper);
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
