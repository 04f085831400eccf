/*
 * Process-wide cache of LocalProductInfo keyed by master id as text, built on a CacheWrapper over
 * ProductMemoryCache and ProductDbCache. The instance is created on the first getInstance call,
 * which runs the wrapper's initial database load on that calling thread and starts its background
 * writer. Lookups by master id, by package, and by package and type all go through the wrapper's
 * memory copy.
 */
package com.nearme.themespace.cache.product;

import com.nearme.themespace.cache.base.impl.AbstractCacheWrapper;
import com.nearme.themespace.cache.base.impl.CacheWrapper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;

import java.util.Iterator;
import java.util.List;

public final class ProductCache extends AbstractCacheWrapper<String,LocalProductInfo> {

    /**
     * Same object as delegate, kept with its concrete type so that getProduct can be called on it.
     */
    private CacheWrapper<String,LocalProductInfo> wrapper;

    private ProductCache(CacheWrapper<String,LocalProductInfo> cacheWrapper) {
        super(cacheWrapper);
        wrapper = cacheWrapper;
    }

    public static final class Holder {
        private static ProductCache INSTANCE = new ProductCache(new CacheWrapper<String,LocalProductInfo>(new ProductMemoryCache(), new ProductDbCache()));
    }

    public static ProductCache getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public final LocalProductInfo get(String key) {
        return super.get(key);
    }

    public final LocalProductInfo getProduct(String key) {
        return wrapper.getProduct(key);
    }

    /**
     * Scans a snapshot of all cached products and returns the first match, or null. When several
     * products match, which one comes first depends on map iteration order.
     */
    public final LocalProductInfo findByPackageAndType(String packageName, int type) {

        List<LocalProductInfo> list = delegate.getAll();
        Iterator<LocalProductInfo> iterator = list.iterator();

        LocalProductInfo result = null;

        while (iterator.hasNext()) {
            LocalProductInfo curr = iterator.next();
            if (curr != null && curr.packageName.equals(packageName) && curr.appType == type) {
                result = curr;
                break;
            }
        }

        return result;
    }

    public final static boolean isUsable(LocalProductInfo info){
        if (info != null) {
            return ResourceUtil.isNeedPurchase(info.purchaseStatus, info);
        }
        return false;
    }

    /**
     * The key is the decimal master id, so 42 looks up "42". The result is true only for a cached
     * entry whose downloadStatus is 256 or whose localPath ThemeUtilities.isSystemTheme accepts.
     */
    public final boolean hasLocalResource(long masterId) {
        LocalProductInfo info = this.get(String.valueOf(masterId));
        return info != null && (info.downloadStatus == 256 || ThemeUtilities.isSystemTheme(info.localPath));
    }
}
