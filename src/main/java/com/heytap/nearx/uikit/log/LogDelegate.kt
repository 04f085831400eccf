package com.heytap.nearx.uikit.log

/**
 * Receives only calls that NearLog's filter lets through. The message is null when only a
 * throwable is logged.
 */
interface LogDelegate {
    /**
     * Print log
     *
     * @param priority android.util.Log.DEBUG, android.util.Log.VERBOSE and more
     * @param tag log tag
     * @param message message to log
     * @param t exceptions
     */
    fun log(priority: Int, tag: String, message: String?, t: Throwable?)
}
