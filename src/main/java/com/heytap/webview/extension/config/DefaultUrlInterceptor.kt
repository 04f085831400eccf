/*
 * Keeps URIs that UriUtil judges network URIs in the page by returning false, and hands every
 * other URI to a new WebExtRouter deep link, returning true.
 */
package com.heytap.webview.extension.config

import android.net.Uri

import com.heytap.webview.extension.activity.WebExtRouter
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.utils.UriUtil

open class DefaultUrlInterceptor : IUrlInterceptor {

    override fun intercept(fragment: IJsApiFragmentInterface, oldUri: Uri, newUri: Uri):
        Boolean {
        return if (UriUtil.isNetworkUri(newUri)) {
            false
        } else {
            // The fragment's activity is the context used to start the deep link.
            WebExtRouter().setUri(uri = newUri).startDeepLink(context = fragment.activity)
            true
        }
    }
}
