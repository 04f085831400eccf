/*
 * Forwards product change, removal and status-change events to ProductInfoCallback listeners held
 * by WeakReference in one shared list. New listeners go to the front, so the latest registered is
 * notified first, and a collected listener is skipped.
 */
package com.nearme.themespace.download.listener;

import com.nearme.themespace.download.callback.ProductInfoCallback;
import com.nearme.themespace.model.LocalProductInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 产品相关信息分发器
 * 产品也就是除下载之外的，信息相关的，例如 变动、移除等等
 */
public final class ProductInfoDispatcher implements ProductInfoCallback {

    private List<WeakReference<ProductInfoCallback>> listeners;

    private ProductInfoDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static ProductInfoDispatcher getInstance() {
        return ProductInfoDispatcherHolder.instance;
    }

    /**
     * Returns without adding if an equal live listener is present; unlike
     * DownloadStateDispatcher.addListener it does not drop cleared references, so those entries
     * stay in the list.
     */
    public final void addListener(ProductInfoCallback listener) {

        for (WeakReference<ProductInfoCallback> e : this.listeners) {
            if (e != null && listener.equals(e.get())) {
                return;
            }
        }
        listeners.add(0, new WeakReference<ProductInfoCallback>(listener));
    }

    /**
     * 移除监听器,防止内存泄漏
     */
    public final void removeListener(ProductInfoCallback listener) {
        // Removes only the first entry whose live referent equals the listener; removing inside
        // the loop works because the copy-on-write list is iterated as a snapshot.
        for (WeakReference<ProductInfoCallback> e : this.listeners) {
            if (e != null && listener.equals(e.get())) {
                listeners.remove(e);
                break;
            }
        }
    }

    /**
     * Dispatch calls listeners front to back on the caller's thread with the same
     * LocalProductInfo; an exception from one listener stops the rest.
     */
    @Override
    public void onProductChanged(LocalProductInfo localProductInfo) {
        for (WeakReference<ProductInfoCallback> e : listeners) {
            ProductInfoCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.onProductChanged(localProductInfo);
            }
        }
    }

    @Override
    public void onProductRemoved(LocalProductInfo localProductInfo) {
        for (WeakReference<ProductInfoCallback> e : listeners) {
            ProductInfoCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.onProductRemoved(localProductInfo);
            }
        }
    }

    @Override
    public void onProductStatusChanged(LocalProductInfo localProductInfo, String localStatus) {
        for (WeakReference<ProductInfoCallback> e : listeners) {
            ProductInfoCallback cacheListener = e != null ? e.get() : null;
            if (cacheListener != null) {
                cacheListener.onProductStatusChanged(localProductInfo, localStatus);
            }
        }
    }

    public static final class ProductInfoDispatcherHolder {

        static ProductInfoDispatcher instance = new ProductInfoDispatcher();
    }
}
