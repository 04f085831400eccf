package com.privevik;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.oppo.uccreditlib.internal.BaseWebActivity;
import com.platform.usercenter.common.lib.utils.UCLogUtil;

/**
 * webView错误处理
 */
public class WebTitleErrorClient extends WebChromeClient {
    public final BaseWebActivity activity;

    public WebTitleErrorClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Below Android 6.0, a title containing "404", "500" or "error" counts as a load failure. The
     * activity's web view is then stopped and its load error handling runs.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        //android 6.0以下通过title获取
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            UCLogUtil.i("title is -> " + title);
            // Matching is by substring and case-sensitive, so "Error" is missed but "Order 5001"
            // counts. Empty or null titles are skipped.
            if (!TextUtils.isEmpty(title) && (title.contains("404")
                    || title.contains("500") || title.contains("error"))) {
                BaseWebActivity.getWebView(activity).stopLoading();
                BaseWebActivity.onLoadError(activity);
            }
        }
    }
}
