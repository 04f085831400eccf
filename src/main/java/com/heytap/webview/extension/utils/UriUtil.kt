package com.heytap.webview.extension.utils

import android.net.Uri

object UriUtil {

    /**
     * True for http and https addresses, the ones a WebView loads itself.
     */
    @JvmStatic
    fun isNetworkUri(uri: Uri?): Boolean {
        val scheme = uri?.scheme ?: return false
        return "http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)
    }
}
