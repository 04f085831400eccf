package com.heytap.themestore;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Times how long a service handles a message: begin marks the start, end measures from the
 * matching begin on the same thread and logs handlings that take longer than SLOW_MS.
 */
public final class MessageTracer {
    private static final String TAG = "MessageTracer";
    private static final long SLOW_MS = 200L;
    private static final ThreadLocal<Deque<Long>> STARTS = new ThreadLocal<Deque<Long>>() {
        @Override
        protected Deque<Long> initialValue() {
            return new ArrayDeque<>();
        }
    };

    private MessageTracer() {
    }

    public static void begin(Object handler) {
        STARTS.get().push(SystemClock.uptimeMillis());
    }

    public static void end(Object handler) {
        Deque<Long> starts = STARTS.get();
        if (starts.isEmpty()) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - starts.pop();
        if (elapsed > SLOW_MS) {
            Log.w(TAG, (handler == null ? "null" : handler.getClass().getName()) + " handled a message in " + elapsed + " ms");
        }
    }
}
