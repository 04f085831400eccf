/*
 * Forwards loadUrl, stop, getContainer and destroy to a WebViewControllerImpl that the constructor
 * creates only when init params are given. Without params, each of these calls does nothing, and
 * getContainer returns null. A separate static helper restyles an activity's status bar with a
 * light background and dark icons on API 23 and up.
 */
package com.ixtavio.cmn.biz.webview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.biz.webview.core.WebViewContainer;
import com.ixtavio.cmn.biz.webview.controller.WebViewController;
import com.ixtavio.cmn.biz.webview.controller.WebViewControllerImpl;

public final class WebViewEngine {

    private WebViewController controller;

    public WebViewEngine(Activity activity, WebViewInitParams initParams) {
        if (null != initParams) {
            controller = new WebViewControllerImpl(activity, initParams);
        }
    }

    /**
     * 加载指定的URL地址
     * @param url URL地址
     */
    public void loadUrl(String url) {
        if (controller != null) {
            controller.loadUrl(url);
        }

        // Logs on every call, even when no controller exists to load the URL.
        Logger.d("WebViewEngine", "showWebPageWithString url=" + (url == null ? "null" : url));
    }

    /**
     * 停止加载
     */
    public void stop() {
        if (controller != null) {
            controller.stop();
        }
    }

    /**
     * 获取WEB容器
     *
     * @return 返回WEB容器
     */
    public WebViewContainer getContainer() {
        if (controller != null) {
            return controller.getContainer();
        }

        return null;
    }

    /**
     * 设置白色状态栏
     */
    public static void setWhiteStatusBar(Activity activity) {
        try {
            Window window = activity.getWindow();
            // Only on API 23 and up does this lay content out under the status bar, ask the window
            // to draw the bar's background and apply the fixed ARGB color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#F5EEEEEE"));
            }

            // Rereads the current flags so the layout flags set above are kept, and ORs in the
            // light-status-bar flag on API 23 and up; below that the flags are written back
            // unchanged. Its own catch logs a failure here with an empty message.
            try {
                Window window2 = activity.getWindow();
                window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                int uiVisibility = window2.getDecorView().getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window2.getDecorView().setSystemUiVisibility(uiVisibility);
            } catch (Exception e) {
                Logger.w("WebViewEngine", "", e);
            }
        } catch (Exception e) {
            Logger.w("WebViewEngine", "setWhiteStatusBar", e);
        }
    }

    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }
    }
}
