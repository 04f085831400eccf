package com.heytap.webview.extension.config

import android.webkit.ConsoleMessage

/**
 * Receives the pages' console messages.
 */
interface IConsoleMessager {
    fun output(consoleMessage: ConsoleMessage)
}
