/*
 * Keeps static in-memory maps from package name to product details, one per product type, held in
 * a SparseArray keyed by type; only types 0 and 4 are ever filled. loadCache fills them from the
 * local products in ProductCache that need an update, then tells registered CountListeners the
 * combined size and runs a callback. removeProduct drops an entry and writes a needUpdateCode back
 * to the matching ProductCache record. The getters and removal methods lock on the class, and
 * loadCache takes the same lock around map creation and insertion.
 */
package com.nearme.themespace.db;

import android.text.TextUtils;
import android.util.SparseArray;

import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductDetailsCache {
    /**
     * Only loadCache adds maps, so each type's map is null until a product of that type has been
     * loaded.
     */
    private static final SparseArray<HashMap<String, ProductDetailsInfo>> productCache = new SparseArray<HashMap<String, ProductDetailsInfo>>();

    /**
     * Held weakly so that registering does not by itself keep a listener alive.
     */
    private static final List<WeakReference<CountListener>> listeners = new ArrayList<WeakReference<CountListener>>();

    public static void addListener(CountListener count) {
        listeners.add(new WeakReference<CountListener>(count));
    }

    // Each registered listener is notified at most once and then dropped.
    private static void notifyListeners(int count) {
        // A zero total or an empty list returns early and leaves the listeners registered, so they
        // wait for a later load with a positive count.
        if (count <= 0 || listeners.isEmpty()) {
            return;
        }

        Iterator<WeakReference<CountListener>>li = listeners.iterator();
        while (li.hasNext()) {
            WeakReference<CountListener> wr = li.next();
            if (wr != null) {
                CountListener o = wr.get();
                if (o != null) {
                    o.onCountChanged(count);
                }
                // Cleared references are removed as well, without any call being made.
                li.remove();
            }
        }
    }

    /**
     * Hands back the live type-0 map itself, or null before any type-0 product has been loaded.
     */
    public synchronized static HashMap<String, ProductDetailsInfo> getPrimaryCache() {
        return productCache.get(0);
    }
    public synchronized static HashMap<String, ProductDetailsInfo> getSecondaryCache() {
        return productCache.get(4);
    }

    public synchronized static void removeFromCache(int productType, String packageName) {
        HashMap<String, ProductDetailsInfo> cacheMap = productCache.get(productType);
        if (cacheMap != null) {
            cacheMap.remove(packageName);
        }
    }
    
    /**
     * When uninstalling a type 0 or 4 product, the local record is updated even if nothing was
     * cached. In any other case it is updated only when an entry was actually removed from the
     * map.
     */
    public synchronized static void removeProduct(int productType, String packageName, boolean uninstalling) {
        if (uninstalling 
                && (productType == 0 
                || productType == 4)) {
            updateLocalState(productType, packageName, uninstalling);
            HashMap<String, ProductDetailsInfo> cacheMap = productCache.get(productType);
            if (cacheMap != null) {
                cacheMap.remove(packageName);
            }
            return;
        }
        HashMap<String, ProductDetailsInfo> cacheMap = productCache.get(productType);
        if (cacheMap != null && cacheMap.size() > 0 && cacheMap.remove(packageName) != null) {
            updateLocalState(productType, packageName, uninstalling);
        }
    }

    /**
     * Sets needUpdateCode to 0 on uninstall and 2 otherwise, and only when ProductCache holds a
     * record for the package with the same type. The record is then stored back under its master
     * id as a string.
     */
    private static void updateLocalState(int productType, String packageName, boolean uninstalling) {
        LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(packageName);
        if (localProductInfo != null && localProductInfo.appType == productType) {
            localProductInfo.needUpdateCode = uninstalling ? 0 : 2;
            ProductCache.getInstance().replace(String.valueOf(localProductInfo.masterId), localProductInfo);
        }
    }
    
    /**
     * Runs entirely on the caller's thread, and calls finish after notifying even when nothing was
     * added.
     */
    public static void loadCache(final Runnable finish) {
        List<LocalProductInfo> localProductInfos = ProductCache.getInstance().getAll();
        if (localProductInfos != null && !localProductInfos.isEmpty()) {
            for (LocalProductInfo info : localProductInfos) {
                if (info != null 
                        && (info.appType == 0 
                        || info.appType == 4) 
                        && info.needsUpdate()) {
                    HashMap<String, ProductDetailsInfo> cacheMap = productCache.get(info.appType);
                    if (cacheMap == null) {
                        // The second check inside the lock matters: SparseArray.append replaces an
                        // existing key, so a second thread's new map would otherwise overwrite the
                        // first and drop its entries.
                        synchronized (ProductDetailsCache.class) {
                            cacheMap = productCache.get(info.appType);
                            if (cacheMap == null) {
                                cacheMap = new HashMap<String, ProductDetailsInfo>();
                                productCache.append(info.appType, cacheMap);
                            }
                        }
                    }
                    // Products without a package name are skipped, although a map for their type
                    // may already have been created.
                    if (!TextUtils.isEmpty(info.packageName)) {
                        synchronized (ProductDetailsCache.class) {
                            cacheMap.put(info.packageName, info);
                        }
                    }
                }
            }
        }

        // Sums both maps after the loop, including entries from earlier loads; for example, 3
        // type-0 and 2 type-4 entries notify 5.
        int count = 0;
        Map<String, ProductDetailsInfo> cache = getPrimaryCache();
        if (cache != null) {
            count += cache.size();
        }
        cache = getSecondaryCache();
        if (cache != null) {
            count += cache.size();
        }
        notifyListeners(count);

        if (finish != null) {
            finish.run();
        }
    }

    /**
     * Receives the combined size of the type-0 and type-4 maps after a load.
     */
    public interface CountListener {
        public void onCountChanged(int count);
    }

}
