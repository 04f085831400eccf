package com.nearme.webplus;

/**
 * Hands the host's answer to an event (a chosen file, a retry) back to the web page's code.
 */
public interface FileCallback {

    void onResult(Object obj);
}
