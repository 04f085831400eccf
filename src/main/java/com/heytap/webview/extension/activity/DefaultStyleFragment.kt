/*
 * Default style, registered as "default", that places a toolbar above the web view. It passes the
 * inflated root, web view and status layer to the receiver. It then installs the toolbar as the
 * activity's support action bar with an up arrow, which BaseStyleFragment handles by popping back.
 */
package com.heytap.webview.extension.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.ViewReceiver

/**
 * 带有 toolbar 的 style
 */
@Style(name = "default")
class DefaultStyleFragment : BaseStyleFragment() {

    override fun onCreateView(
        rootHolder: ViewGroup,
        savedInstanceState: Bundle?,
        receiver: ViewReceiver
    ) {
        val inflater = LayoutInflater.from(rootHolder.context)
        val rootView =
            inflater.inflate(R.layout.fragment_default_style_layout, null)
        val webView = rootView.findViewById<WebView>(R.id.webext_webview)
        val statusLayerHolder = rootView.findViewById<ViewGroup>(R.id.default_status_Layer)
        val viewReceiver = receiver.receiveRoot(rootView)
        viewReceiver.receiveWebView(webView).receiveStatusLayer(statusLayerHolder)
        initView(rootView)
        setStatusBarModel(true)
    }

    private fun initView(rootView: View) {
        val toolbar = rootView.findViewById<Toolbar>(R.id.default_style_toolbar)
        // Shows the "DefaultStyle.title" argument; the same argument makes BaseStyleFragment
        // ignore page titles.
        toolbar?.setTitle(arguments?.getString("DefaultStyle.title"))
        // Stored so that later title updates from BaseStyleFragment reach this toolbar.
        this.toolbar = toolbar
        webExtActivity?.setSupportActionBar(toolbar)
        webExtActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, not only at creation, so the light status bar is restored
        // whenever this fragment is shown again.
        setStatusBarModel(true)
    }
}
