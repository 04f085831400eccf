package com.heytap.webview.extension.theme;

import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Dark mode of the web pages, following the system's night mode.
 */
public final class H5ThemeHelper {

    private H5ThemeHelper() {
    }

    public static boolean isNightMode(Configuration configuration) {
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * In night mode lets the WebView darken pages that have no dark theme of their own, when
     * forceDark is true; otherwise pages keep their colours.
     */
    public static void initTheme(WebView webView, boolean forceDark) {
        if (webView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        boolean night = isNightMode(webView.getResources().getConfiguration());
        webView.setForceDarkAllowed(forceDark && night);
        webView.getSettings().setForceDark(forceDark && night ? WebSettings.FORCE_DARK_AUTO : WebSettings.FORCE_DARK_OFF);
    }
}
