package com.heytap.webview.extension

/**
 * Switches of the web view extension.
 */
object WebExtEnvironment {
    /**
     * When true, debug output (console messages, reports) is logged.
     */
    @JvmStatic
    var debug: Boolean = false
}
