package com.heytap.webview.extension.jsapi

/**
 * [IJsApiExecutor]信息，便于获取时知道它是否应该在UI线程执行。
 */
internal data class ExecutorInfo(val executor: IJsApiExecutor, val uiThread: Boolean)
