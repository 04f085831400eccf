/*
 * Forwards two page commands, refreshing the page and dismissing the progress bar, to WebPlusUtils
 * as fixed events with the JsHandler and the mIsSafeUrl flag; the flag stays false until
 * setIsSafeUrl is called.
 */
package com.nearme.webplus.jsbridge.action;

import android.webkit.JavascriptInterface;

import com.nearme.webplus.bridge.JsHandler;
import com.nearme.webplus.util.WebPlusUtils;

public class UserAction {
    private JsHandler mHybridApp;

    private boolean mIsSafeUrl = false;

    public UserAction(JsHandler hybridApp) {
        this.mHybridApp = hybridApp;
    }

    public void setIsSafeUrl(boolean isSafeUrl) {
        mIsSafeUrl = isSafeUrl;
    }

    @JavascriptInterface
    public void refreshPage() {
        WebPlusUtils.sendEvent(mHybridApp, "refresh_page", mIsSafeUrl);
    }

    @JavascriptInterface
    public void dismissProgressBar() {
        WebPlusUtils.sendEvent(mHybridApp, "dismiss_progerss", mIsSafeUrl);
    }
}
