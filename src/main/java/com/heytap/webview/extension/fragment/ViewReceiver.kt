package com.heytap.webview.extension.fragment

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/**
 * Takes the views a style fragment builds: its root, its WebView and the layer for the page states.
 */
class ViewReceiver {
    var root: View? = null
        private set
    var webView: WebView? = null
        private set
    var statusLayer: ViewGroup? = null
        private set

    fun receiveRoot(root: View?): ViewReceiver {
        this.root = root
        return this
    }

    fun receiveWebView(webView: WebView?): ViewReceiver {
        this.webView = webView
        return this
    }

    fun receiveStatusLayer(statusLayer: ViewGroup?): ViewReceiver {
        this.statusLayer = statusLayer
        return this
    }
}
