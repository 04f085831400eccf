package com.heytap.webview.extension.config

import android.net.Uri
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface

/**
 * Decides whether a page's navigation from oldUri to newUri is handled outside the WebView.
 */
interface IUrlInterceptor {
    fun intercept(fragment: IJsApiFragmentInterface, oldUri: Uri, newUri: Uri): Boolean
}
