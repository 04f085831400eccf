/*
 * Receives the event, message and extra text that StatManager.notifyCallback forwards when
 * StatPrefs allows it.
 */
package com.nearme.stat.store;

public interface StatEventCallback {
    void onStatEvent(String event, String msg, String extra);
}
