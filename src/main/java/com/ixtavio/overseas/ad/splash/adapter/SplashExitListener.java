/*
 * Forwards the ACS exit result and extra arguments to the host's ISplashExitListener, and drops
 * the call when no listener was given.
 */
package com.ixtavio.overseas.ad.splash.adapter;

import com.ixtavio.acs.listener.IAdExitListener;
import com.ixtavio.overseas.ad.api.splash.params.ISplashExitListener;

/**
 * IAdExitListener 适配器
 */
public class SplashExitListener implements IAdExitListener {
    private ISplashExitListener listener;

    public SplashExitListener(ISplashExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onExit(boolean success, Object... objects) {
        if (listener != null) {
            listener.onExit(success, objects);
        }
    }
}
