/*
 * Debug style, registered as "debug", whose layout adds a URL field and a confirm button to the
 * web view. onCreateView inflates the layout, passes the root, web view and status layer to the
 * receiver in that chain, sets a light status bar, and then wires the button. Pressing the button
 * loads the typed URL into the current web view.
 */
package com.heytap.webview.extension.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.ViewReceiver
import com.brivozo.widget.NearButton

@Style(name = "debug")
class DebugStyleFragment : BaseStyleFragment() {
    private var confirmBtn: NearButton? = null
    private var editText: EditText? = null
    override fun onCreateView(
        rootHolder: ViewGroup,
        savedInstanceState: Bundle?,
        receiver: ViewReceiver
    ) {
        // Inflated without a parent; the root is handed to receiver.receiveRoot instead of being
        // attached to rootHolder here.
        val rootView = LayoutInflater.from(rootHolder.context).inflate(R.layout.fragment_debug_style_layout, null)
        val webView = rootView.findViewById<WebView>(R.id.webext_webview)
        val statusLayerHolder = rootView.findViewById<ViewGroup>(R.id.debug_status_Layer)
        editText = rootView.findViewById(R.id.debug_style_url_input)
        confirmBtn = rootView.findViewById(R.id.debug_style_confirm)
        val viewReceiver = receiver.receiveRoot(rootView)
        viewReceiver.receiveWebView(webView).receiveStatusLayer(statusLayerHolder)
        setStatusBarModel(true)
        init()
    }

    private fun init() {
        // Loads the typed text into the web view returned by getWebView; empty input is ignored,
        // and nothing loads if no web view is returned.
        confirmBtn?.setOnClickListener {
            val url = editText?.text.toString()
            if (TextUtils.isEmpty(url)) return@setOnClickListener
            val webView: WebView? = getWebView(WebView::class.java)
            webView?.loadUrl(url)
        }
    }
}
