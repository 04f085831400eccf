/*
 * Forwards Handler messages to a MessageCallback held only through a weak reference, so a pending
 * message does not keep the callback reachable; once it has been collected, messages are logged
 * and dropped.
 */
package com.nearme.themespace.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakRefHandler extends Handler {
    WeakReference<MessageCallback> activityRef;

    public WeakRefHandler(MessageCallback obj, Looper looper) {
        super(looper);
        activityRef = new WeakReference<>(obj);
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the calling thread's looper.
     */
    public WeakRefHandler(MessageCallback obj) {
        activityRef = new WeakReference<>(obj);
    }

    @Override
    public final void handleMessage(Message message) {
        MessageCallback activity = this.activityRef.get();
        if (activity != null) {
            activity.handleMessage(message);
        } else {
            TSpaceLog.logToFile("WeakRefHandler", "mActivityRef.obtain() is null");
        }
    }

    public interface MessageCallback {
        void handleMessage(Message message);
    }
}
