/*
 * Opens a WebExtRouter target by putting its uri, style, fragment and extra bundle into intent
 * extras and starting WebExtActivity from the given context.
 */
package com.heytap.webview.extension.config

import android.content.Context
import android.content.Intent

import com.heytap.webview.extension.activity.WebExtActivity
import com.heytap.webview.extension.activity.WebExtRouter

class DefaultUriRouter : IUriRouter {

    override fun open(context: Context, router: WebExtRouter) {
        val intent = Intent(context, WebExtActivity::class.java)
        // The four extra keys are string literals here, so any reader of these extras must use the
        // same spellings.
        intent.putExtra("webext_uri", router.uri)
        intent.putExtra("webext_style", router.style)
        intent.putExtra("webext_fragment", router.fragment)
        intent.putExtra("webext_ext_bundle", router.getExtBundle())
        context.startActivity(intent)
    }
}
