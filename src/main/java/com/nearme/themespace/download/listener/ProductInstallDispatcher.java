/*
 * Forwards download-success and purchase-success events to ProductInstallCallback listeners held
 * by WeakReference; the class has no add or remove method and exposes its listeners list as a
 * public field.
 */
package com.nearme.themespace.download.listener;

import com.nearme.themespace.download.callback.ProductInstallCallback;
import com.nearme.themespace.model.LocalProductInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 产品安装分发器
 */
public final class ProductInstallDispatcher implements ProductInstallCallback {

    /**
     * Copy-on-write, so the list may change while a dispatch runs, for example on
     * DownloadStateInterceptor's install thread; each loop sees the list as it was when it began.
     */
    public List<WeakReference<ProductInstallCallback>> listeners;

    private ProductInstallDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static ProductInstallDispatcher getInstance() {
        return ProductInstallDispatcherHolder.instance;
    }

    /**
     * Null or cleared entries are skipped, not removed.
     */
    @Override
    public void onDownloadProductSuccess(LocalProductInfo localProductInfo) {
        for (WeakReference<ProductInstallCallback> listener : listeners) {
            ProductInstallCallback productInstallCallback = listener != null ? listener.get() : null;
            if (productInstallCallback != null) {
                productInstallCallback.onDownloadProductSuccess(localProductInfo);
            }
        }
    }

    @Override
    public void onBuyProductSuccess(LocalProductInfo localProductInfo) {
        for (WeakReference<ProductInstallCallback> listener : listeners) {
            ProductInstallCallback productInstallCallback = listener != null ? listener.get() : null;
            if (productInstallCallback != null) {
                productInstallCallback.onBuyProductSuccess(localProductInfo);
            }
        }
    }

    public static final class ProductInstallDispatcherHolder {

        static ProductInstallDispatcher instance = new ProductInstallDispatcher();
    }
}
