package com.heytap.webview.extension.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work on the UI thread or on a background thread.
 */
object ThreadUtil {
    private val uiHandler = Handler(Looper.getMainLooper())
    private val worker: ExecutorService = Executors.newCachedThreadPool()

    private fun isUIThread() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Runs at once when already on the wanted thread kind, otherwise hands the work over.
     */
    fun execute(uiThread: Boolean, block: () -> Unit) {
        if (uiThread) {
            if (isUIThread()) block() else uiHandler.post(block)
        } else {
            if (isUIThread()) worker.execute(block) else block()
        }
    }

    /**
     * Always hands the work over, so it runs after the caller returns.
     */
    fun post(uiThread: Boolean, block: () -> Unit) {
        if (uiThread) uiHandler.post(block) else worker.execute(block)
    }

    fun postToUIThread(delayMillis: Long, runnable: Runnable) {
        uiHandler.postDelayed(runnable, delayMillis)
    }

    fun removeFromUI(runnable: Runnable) {
        uiHandler.removeCallbacks(runnable)
    }
}
