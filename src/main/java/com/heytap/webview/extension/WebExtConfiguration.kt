/*
 * Holds the web extension's routing, URL interception and console-message handlers, fixed when
 * build() is called. Builder setters are chainable and only record choices. The constructor
 * replaces any unset handler with its Default implementation. Router interceptors collect in one
 * group, which the configuration exposes as a single IRouterInterceptor.
 */
package com.heytap.webview.extension

import com.heytap.webview.extension.config.DefaultConsoleMessager
import com.heytap.webview.extension.config.DefaultUriRouter
import com.heytap.webview.extension.config.DefaultUrlInterceptor
import com.heytap.webview.extension.config.IConsoleMessager
import com.heytap.webview.extension.config.IRouterInterceptor
import com.heytap.webview.extension.config.IUriRouter
import com.heytap.webview.extension.config.IUrlInterceptor

/**
 * What the web view extension is set up with; each part left unset takes its default.
 */
class WebExtConfiguration private constructor(builder: Builder) {
    /**
     * Resolved once at construction, so a later setUriRouter on the same Builder does not change a
     * configuration that was already built.
     */
    val uriRouter: IUriRouter = builder.uriRouter ?: DefaultUriRouter()
    val urlInterceptor: IUrlInterceptor = builder.urlInterceptor ?: DefaultUrlInterceptor()
    val consoleMessager: IConsoleMessager = builder.consoleMessager ?: DefaultConsoleMessager()
    /**
     * Shares the Builder's group object itself, so interceptors added to that Builder after
     * build() also reach this configuration.
     */
    val routerInterceptor: IRouterInterceptor = builder.routerInterceptors

    class Builder {
        internal var uriRouter: IUriRouter? = null
        internal var urlInterceptor: IUrlInterceptor? = null
        internal var consoleMessager: IConsoleMessager? = null
        internal val routerInterceptors = RouterInterceptorGroup()

        fun setUriRouter(router: IUriRouter) = apply { uriRouter = router }

        fun setUrlInterceptor(interceptor: IUrlInterceptor) = apply { urlInterceptor = interceptor }

        fun setConsoleMessager(messager: IConsoleMessager) = apply { consoleMessager = messager }

        fun addRouterInterceptor(interceptor: IRouterInterceptor) = apply { routerInterceptors.add(interceptor) }

        fun build() = WebExtConfiguration(this)
    }
}
