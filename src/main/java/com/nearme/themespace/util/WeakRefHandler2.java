/*
 * A Handler that forwards each message to a MessageCallback held only through a WeakReference, so
 * queued messages do not keep the callback reachable. Once the callback has been collected,
 * messages are dropped with a warning.
 */
package com.nearme.themespace.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakRefHandler2 extends Handler {
    WeakReference<MessageCallback> activityRef = null;

    public WeakRefHandler2(MessageCallback activity) {
        activityRef = new WeakReference<MessageCallback>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback activity = activityRef.get();
        if (activity != null) {
            activity.handleMessage(msg);
        } else {
            ThemeLog.logWarn("WeakRefHandler", "mActivityRef.get() is null");
        }
    }

    public static interface MessageCallback {
        public void handleMessage(Message msg);
    }
}
