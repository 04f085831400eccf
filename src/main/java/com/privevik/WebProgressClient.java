/*
 * Chrome client that only hands progress changes to the default handling. The activity argument is
 * not kept.
 */
package com.privevik;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.oppo.uccreditlib.internal.BaseWebActivity;

public class WebProgressClient extends WebChromeClient {

    public WebProgressClient(BaseWebActivity baseWebActivity) {
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }
}
