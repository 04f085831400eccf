package com.heytap.nearx.uikit.log

import android.util.Log

object NearLog {
    private const val MIN_LOG_PRIORITY = 0

    private const val MAX_LOG_PRIORITY = 10

    private const val DEFAULT_LOG_TAG = "[UIKit]"
    /**
     * Used only by overloads that take no tag argument.
     */
    private var sTag = DEFAULT_LOG_TAG
    private val sIsDebug = false
    private var sLogPriority = MIN_LOG_PRIORITY
    /**
     * Nullable, but it can only be replaced by a non-null delegate through setLogDelegate.
     */
    private var sLogDelegate: LogDelegate? = LogcatLogImpl()

    /**
     * Set the log delegate implementation. If not set,
     * [LogcatLogImpl] is used by default.
     *
     * @param logDelegate
     */
    @JvmStatic
    fun setLogDelegate(logDelegate: LogDelegate) {
        // Replaces the current delegate for all later calls, including the default LogcatLogImpl.
        sLogDelegate = logDelegate;
    }
    /**
     * set the default tag of logs.
     *
     * @param tag default tag of logs.
     */
    @JvmStatic
    fun setTag(tag: String) {
        sTag = tag
    }

    /**
     * Suppress all logs of priority below the given priority.
     *
     * @param priority 0~10
     */
    @JvmStatic
    fun setPriority(priority: Int) {
        // Compared with the android.util.Log levels (VERBOSE 2 to ASSERT 7). For example, Log.WARN
        // drops v, d and i. Any value above 7 drops every level. The value is not range-checked.
        sLogPriority = priority
    }

    /**
     * Print log by [Log.VERBOSE] level.
     *
     * @param msg log message
     */
    @JvmStatic
    fun v(msg: String) {
        if (enableLog(Log.VERBOSE)) {
            // enableLog has already checked that the delegate is non-null, so this !! depends on
            // that check.
            sLogDelegate!!.log(Log.VERBOSE, sTag, msg, null)
        }
    }

    /**
     * Print log by [Log.VERBOSE] level.
     *
     * @param tag log tag
     * @param msg log message
     */
    @JvmStatic
    fun v(tag: String, msg: String) {
        if (enableLog(Log.VERBOSE)) {
            sLogDelegate!!.log(Log.VERBOSE, tag, msg, null)
        }
    }

    /**
     * Print log by [Log.DEBUG] level.
     *
     * @param msg log message
     */
    @JvmStatic
    fun d(msg: String) {
        if (enableLog(Log.DEBUG)) {
            sLogDelegate!!.log(Log.DEBUG, sTag, msg, null)
        }
    }

    /**
     * Print log by [Log.DEBUG] level.
     *
     * @param tag log tag
     * @param msg log message
     */
    @JvmStatic
    fun d(tag: String, msg: String) {
        if (enableLog(Log.DEBUG)) {
            sLogDelegate!!.log(Log.DEBUG, tag, msg, null)
        }
    }

    /**
     * Print log by [Log.INFO] level.
     *
     * @param msg log message
     */
    @JvmStatic
    fun i(msg: String) {
        if (enableLog(Log.INFO)) {
            sLogDelegate!!.log(Log.INFO, sTag, msg, null)
        }
    }

    /**
     * Print log by [Log.INFO] level.
     *
     * @param tag log tag
     * @param msg log message
     */
    @JvmStatic
    fun i(tag: String, msg: String) {
        if (enableLog(Log.INFO)) {
            sLogDelegate!!.log(Log.INFO, tag, msg, null)
        }
    }

    /**
     * Print log by [Log.WARN] level.
     *
     * @param msg log message
     */
    @JvmStatic
    fun w(msg: String) {
        if (enableLog(Log.WARN)) {
            sLogDelegate!!.log(Log.WARN, sTag, msg, null)
        }
    }

    /**
     * Print log by [Log.WARN] level.
     *
     * @param tag log tag
     * @param msg log message
     */
    @JvmStatic
    fun w(tag: String, msg: String) {
        if (enableLog(Log.WARN)) {
            sLogDelegate!!.log(Log.WARN, tag, msg, null)
        }
    }

    /**
     * Print log by [Log.ERROR] level.
     *
     * @param msg log message
     */
    @JvmStatic
    fun e(msg: String) {
        if (enableLog(Log.ERROR)) {
            sLogDelegate!!.log(Log.ERROR, sTag, msg, null)
        }
    }

    /**
     * Print log by [Log.ERROR] level.
     *
     * @param tag log tag
     * @param msg log message
     */
    @JvmStatic
    fun e(tag: String, msg: String) {
        if (enableLog(Log.ERROR)) {
            sLogDelegate!!.log(Log.ERROR, tag, msg, null)
        }
    }

    /**
     * Print log by [Log.ERROR] level.
     *
     * @param t  exceptions
     */
    @JvmStatic
    fun e(t: Throwable) {
        if (enableLog(Log.ERROR)) {
            sLogDelegate!!.log(Log.ERROR, sTag, null, t)
        }
    }


 /**
     * Print log by [Log.ERROR] level.
     *
     * @param tag log tag
     * @param t  exceptions
     */
    @JvmStatic
    fun eTag(tag: String,t: Throwable) {
        if (enableLog(Log.ERROR)) {
            sLogDelegate!!.log(Log.ERROR, tag, null, t)
        }
    }


    /**
     * Print log by [Log.ERROR] level.
     *
     * @param msg log message
     * @param t   exceptions
     */
    @JvmStatic
    fun e(msg: String, t: Throwable) {
        if (enableLog(Log.ERROR)) {
            sLogDelegate!!.log(Log.ERROR, sTag, msg, t)
        }
    }

    /**
     * Print log by [Log.ERROR] level.
     *
     * @param tag log tag
     * @param msg log message
     * @param t   exceptions
     */
    @JvmStatic
    fun e(tag: String, msg: String, t: Throwable) {
        if (enableLog(Log.ERROR)) {
            sLogDelegate!!.log(Log.ERROR, tag, msg, t)
        }
    }

    /**
     * Print log by [Log.ASSERT] level.
     *
     * @param msg log message
     */
    @JvmStatic
    fun wtf(msg: String) {
        if (enableLog(Log.ASSERT)) {
            sLogDelegate!!.log(Log.ASSERT, sTag, msg, null)
        }
    }

    /**
     * Print log by [Log.ASSERT] level.
     *
     * @param tag log tag
     * @param msg log message
     */
    @JvmStatic
    fun wtf(tag: String, msg: String) {
        if (enableLog(Log.ASSERT)) {
            sLogDelegate!!.log(Log.ASSERT, tag, msg, null)
        }
    }

    /**
     * Log is enabled only when a delegate is set, debug is on and the given
     * priority is not below the configured priority.
     */
    private fun enableLog(logPriority: Int): Boolean {
        // With the default priority 0, every level passes the priority test.
        return sLogDelegate != null && sIsDebug && logPriority >= sLogPriority
    }

}
