/*
 * Tracks night mode and exposes it to page script as HeytapTheme.isNight(). A configuration change
 * that flips the mode calls window.applyNightMode or window.removeNightMode, whichever the page
 * defines. Script calls do nothing before onCreate or after onDestroy, because webView is null
 * then.
 */
package com.heytap.webview.extension.fragment

import android.content.res.Configuration
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.annotation.Keep

import com.heytap.webview.extension.theme.H5ThemeHelper

internal class ThemeManger {
    // 当前模式
    private var isNight = false
    private var webView: WebView? = null

    @Keep
    @JavascriptInterface
    fun isNight() = isNight

    internal fun onCreate(webView: WebView) {
        this.webView = webView
        isNight = H5ThemeHelper.isNightMode(webView.context.resources.configuration)
        webView.addJavascriptInterface(this, "HeytapTheme")
    }

    internal fun onDestroy() {
        webView = null
    }

    internal fun onConfigurationChanged(configuration: Configuration) {
        val mode = H5ThemeHelper.isNightMode(configuration)
        // An unchanged mode makes no script call, so pages are not re-themed on unrelated
        // configuration changes.
        if (mode != isNight) {
            isNight = mode
            notifyThemeChanged()
        }
    }

    private fun notifyThemeChanged() {
        if (isNight) {
            webView?.loadUrl("javascript:if(window.applyNightMode){window.applyNightMode();}")
        } else {
            webView?.loadUrl("javascript:if(window.removeNightMode){window.removeNightMode();}")
        }
    }
}
