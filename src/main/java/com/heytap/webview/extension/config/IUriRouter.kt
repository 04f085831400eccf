package com.heytap.webview.extension.config

import android.content.Context
import com.heytap.webview.extension.activity.WebExtRouter

/**
 * Opens a network address described by a [WebExtRouter].
 */
interface IUriRouter {
    fun open(context: Context, router: WebExtRouter)
}
