/*
 * Forwards install broadcasts and the static install calls to one InstallEventManager, created
 * lazily on first use and shared by every receiver instance.
 */
package com.nearme.themespace.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallEventReceiver extends BroadcastReceiver {
    private static final Object lock = new Object();
    private static InstallEventManager manager;

    /**
     * Creation is guarded by lock, so concurrent first calls still build a single manager.
     */
    private static InstallEventManager getManager() {
        synchronized (lock) {
            if (manager == null)
                manager = new InstallEventManager();
        }
        return manager;
    }

    static int callInstall(int sessionId, InstallEventManager.InstallCallback callback)
            throws InstallEventManager.InstallException {
        return getManager().install(sessionId, callback);
    }

    static int callInstallStatus() throws InstallEventManager.InstallException {
        return getManager().getInstallStatus();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        getManager().onEventReceived(intent);
    }
}
