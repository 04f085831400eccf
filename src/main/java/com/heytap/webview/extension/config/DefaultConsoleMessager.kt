/*
 * Writes each page console message to the debug log as source, line and text, but only while
 * WebExtEnvironment.debug is true.
 */
package com.heytap.webview.extension.config

import android.util.Log
import android.webkit.ConsoleMessage
import com.heytap.webview.extension.WebExtEnvironment

private const val TAG = "ConsoleMessager"

/**
 * Logs the pages' console messages when [WebExtEnvironment.debug] is on.
 */
class DefaultConsoleMessager : IConsoleMessager {
    override fun output(consoleMessage: ConsoleMessage) {
        if (WebExtEnvironment.debug) {
            // Example output: "page.js:12 hello".
            Log.d(TAG, "${consoleMessage.sourceId()}:${consoleMessage.lineNumber()} ${consoleMessage.message()}")
        }
    }
}
