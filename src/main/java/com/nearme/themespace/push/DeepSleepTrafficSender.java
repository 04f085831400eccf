package com.nearme.themespace.push;

import android.content.Context;
import android.os.PowerManager;

import com.nearme.themespace.ThemeApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the CPU awake while a job of the push path (such as loading a notification's picture) uses
 * the network, so that deep sleep does not cut it off. Each job holds its own wake lock, named by its
 * tag, from start until stop, or until the time limit.
 */
public final class DeepSleepTrafficSender {

    private static final long MAX_HOLD_MILLIS = 60 * 1000L;
    private static final Map<String, PowerManager.WakeLock> LOCKS = new HashMap<>();

    private DeepSleepTrafficSender() {
    }

    public static synchronized void start(String tag) {
        PowerManager.WakeLock lock = LOCKS.get(tag);
        if (lock == null) {
            PowerManager pm = (PowerManager) ThemeApp.appContext.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return;
            }
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "theme:" + tag);
            lock.setReferenceCounted(false);
            LOCKS.put(tag, lock);
        }
        lock.acquire(MAX_HOLD_MILLIS);
    }

    public static synchronized void stop(String tag) {
        PowerManager.WakeLock lock = LOCKS.remove(tag);
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }
}
