/*
 * Keeps one process-wide instance holding a context and, on the first init call only, registers
 * the network-state monitor as a NetworkUtil listener; later init calls return without doing
 * anything.
 */
package com.nearme.network.status;

import android.content.Context;

import com.nearme.common.util.NetworkUtil;
import com.nearme.network.monitor2.NetStateMonitor;

/**
 * Starts following the device's network state for the network layer (once per process).
 */
public final class StatusManager {

    /**
     * Volatile so the double-checked creation in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile StatusManager instance;

    private final Context context;
    private boolean started;

    private StatusManager(Context context) {
        // The application context is kept when there is one, so the singleton does not hold the
        // caller's shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static StatusManager getInstance(Context context) {
        // Only the first call's context is used; later calls get the existing instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (StatusManager.class) {
                if (instance == null) {
                    instance = new StatusManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        NetworkUtil.addNetWorkStateChangedListener(NetStateMonitor.getInstance());
    }

    public Context getContext() {
        return context;
    }
}
