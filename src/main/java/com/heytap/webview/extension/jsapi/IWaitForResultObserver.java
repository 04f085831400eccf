package com.heytap.webview.extension.jsapi;

import android.content.Intent;

/**
 * Wait for {@link android.app.Activity#onActivityResult(int, int, Intent)} callback.
 */
public interface IWaitForResultObserver {

    /**
     * Receives the result code and data forwarded from onActivityResult.
     */
    void onResult(int resultCode, Intent data);

}
