package com.oppo.acs.listener;

/**
 * Told when the SDK has stopped after exit(): success says whether it stopped, objects carry
 * what the SDK hands on.
 */
public interface IAdExitListener {
    void onExit(boolean success, Object... objects);
}
