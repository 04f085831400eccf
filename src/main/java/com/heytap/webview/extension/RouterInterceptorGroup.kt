/*
 * Chains router interceptors into one: intercept asks each in turn and stops at the first one that
 * claims the route.
 */
package com.heytap.webview.extension

import android.content.Context
import com.heytap.webview.extension.activity.RouterData
import com.heytap.webview.extension.config.IRouterInterceptor

class RouterInterceptorGroup : IRouterInterceptor {
    private val routerInterceptors = mutableListOf<IRouterInterceptor>()

    fun add(routerInterceptor: IRouterInterceptor) {
        // Inserting at index 0 makes the newest interceptor run first.
        routerInterceptors.add(0, routerInterceptor)
    }

    override fun intercept(context: Context, router: RouterData): Boolean {
        routerInterceptors.forEach {
            val intercept = it.intercept(context, router)
            if (intercept) return true
        }
        return false
    }
}
