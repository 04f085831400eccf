/*
 * Lazily created single instance whose only action turns on the shared LogUtil2 debug flag;
 * nothing here ever turns it back off.
 */
package com.ixtavio.acs.core;

import com.ixtavio.acs.log.LogUtil2;

public final class InitState {
    private static final byte[] lock = new byte[0];
    private static InitState instance = null;

    private InitState() {
    }

    public static InitState getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InitState();
                }
            }
        }
        return instance;
    }

    /**
     * Idempotent: repeat calls leave the flag true.
     */
    public final void markInitialized() {
        if (!LogUtil2.debugEnabled) {
            LogUtil2.debugEnabled=true;
        }
    }
}
