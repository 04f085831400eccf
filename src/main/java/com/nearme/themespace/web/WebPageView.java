/*
 * Page screen that the JavaScript bridge drives. It shows the loading, progress, title, content,
 * no-data and retry states, and exposes its HybridWebView.
 */
package com.nearme.themespace.web;

import com.nearme.webplus.FileCallback;
import com.nearme.webplus.webview.HybridWebView;

public interface WebPageView {

    void showLoading();

    void setTitleText(String title);

    HybridWebView getWebView();

    void setLoadingProgress(int progress);

    void showContentView();

    void showNoData(boolean isNoLogin);

    void initPageViewOnRetryClickListener(String params, String url, FileCallback callback);

}
