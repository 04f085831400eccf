package com.heytap.webview.extension.config

/**
 * Log tag for this file; private top-level, so visible only within this file.
 */
private const val TAG = "ConsoleMessager"
