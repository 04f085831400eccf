/*
 * Listener for two product events, download success and purchase success, each given the
 * LocalProductInfo.
 */
package com.nearme.themespace.download.callback;

import com.nearme.themespace.model.LocalProductInfo;

/**
 * 产品安装回调
 */
public interface ProductInstallCallback {

    void onDownloadProductSuccess(LocalProductInfo localProductInfo);

    void onBuyProductSuccess(LocalProductInfo localProductInfo);

}
