/*
 * Builder that collects a target URI, a style, a fragment class name and an extra bundle, then
 * dispatches them. start sends network URIs to the uriRouter from WebExtManager's configuration,
 * passing this router itself. Any other URI is tried as an ACTION_VIEW deep link. Setters return
 * this for chaining.
 */
package com.heytap.webview.extension.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.heytap.webview.extension.WebExtManager
import com.heytap.webview.extension.utils.UriUtil

class WebExtRouter {

    /**
     * Shared by addExt, addString and addInt; a later put with the same key overwrites an earlier
     * one, and getExtBundle returns this same instance.
     */
    private val extBundle = Bundle()
    var style:String?=null
        private set
    var fragment: String?=null
        private set
    var uri: Uri?=null
        private set

    fun setUrl(url: String): WebExtRouter {
        // An empty url is ignored, so any earlier uri is kept.
        if (!TextUtils.isEmpty(url)) {
            this.uri = Uri.parse(url)
        }
        return this
    }

    fun setUri(uri: Uri): WebExtRouter {
        this.uri = uri
        return this
    }

    fun setStyle(style: String): WebExtRouter {
        this.style=style
        return this
    }

    fun setFragment(fragmentClassName: String): WebExtRouter {
        fragment = fragmentClassName
        return this
    }

    fun addExt(bundle: Bundle): WebExtRouter {
        extBundle.putAll(bundle)
        return this
    }

    fun getExtBundle(): Bundle {
        return extBundle
    }

    fun addString(key: String, value: String?): WebExtRouter {
        extBundle.putString(key, value)
        return this
    }

    fun addInt(key: String, value: Int): WebExtRouter {
        extBundle.putInt(key, value)
        return this
    }

    fun startDeepLink(context: Context): Boolean {
        // Returns false when there is no uri, and also when no activity resolves the intent, so
        // startActivity is called only when a handler exists.
        val deepLinkUri = uri?:return false
        val intent = Intent(Intent.ACTION_VIEW, deepLinkUri)
        val list = context.packageManager
            .queryIntentActivities(intent, 0)
        if (list.isNotEmpty()) {
            context.startActivity(intent)
            return true
        }
        return false
    }

    fun startUrl(context: Context) {
        val uriRouter =
            WebExtManager.getConfiguration()?.uriRouter
        uriRouter?.open(context, this)
    }

    fun start(context: Context)  {
        // Without a uri nothing starts; URIs that UriUtil.isNetworkUri accepts go to startUrl, and
        // all others go to startDeepLink, whose result is discarded here.
        val routerUri = uri?:return
        if (UriUtil.isNetworkUri(routerUri)) {
            startUrl(context)
        } else {
            startDeepLink(context)
        }
    }

}
