package com.heytap.webview.extension.config

import android.content.Context
import com.heytap.webview.extension.activity.RouterData

/**
 * Returns true when it handles the route itself.
 */
interface IRouterInterceptor {
    fun intercept(context: Context, router: RouterData): Boolean
}
