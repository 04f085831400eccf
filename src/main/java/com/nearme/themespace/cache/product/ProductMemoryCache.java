/*
 * Adds a second index, from package name to product, beside the master-id map of MemoryCache, so
 * getByPackage can find a product without scanning. put, replace and remove keep this index in
 * step with the main map. When several products share a package name, the index holds whichever
 * product was written last.
 */
package com.nearme.themespace.cache.product;

import com.nearme.themespace.cache.base.impl.MemoryCache;
import com.nearme.themespace.model.LocalProductInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProductMemoryCache extends MemoryCache<String,LocalProductInfo> {

    private Map<String, LocalProductInfo> byPackage = new ConcurrentHashMap<>();

    @Override
    public final LocalProductInfo remove(String key) {
        LocalProductInfo old = super.remove(key);
        if (old != null) {
            // The two-argument remove drops the index entry only while it still points at this
            // product, so a newer product under the same package keeps its entry.
            byPackage.remove(old.packageName, old);
        }
        return old;
    }

    @Override
    public final void put(String key, LocalProductInfo p) {
        LocalProductInfo old = super.get(key);
        super.put(key, p);
        if (p == null) {
            return;
        }
        // Drops the previous product's index entry when the key now holds a different object. The
        // same object is left alone, since the put below refreshes its entry.
        if (old != null && old != p && old.packageName != null) {
            byPackage.remove(old.packageName, old);
        }
        byPackage.put(p.packageName, p);
    }

    @Override
    public final LocalProductInfo get(String key) {
        return super.get(key);
    }

    @Override
    public final void replace(String key, LocalProductInfo p) {
        LocalProductInfo old = super.get(key);
        super.replace(key, p);
        if (p == null) {
            return;
        }
        if (old != null && old != p && old.packageName != null) {
            byPackage.remove(old.packageName, old);
        }
        byPackage.put(p.packageName, p);
    }

    public final LocalProductInfo getByPackage(String key) {
        // ConcurrentHashMap rejects a null key on get, so a null key is answered here.
        if (key == null) {
            return null;
        }
        return byPackage.get(key);
    }

    @Override
    public final void putAll(Map<String,LocalProductInfo> map) {

        // The base class ignores a null or empty map. Each value is then indexed by package, and
        // for a shared package the value that comes later in map iteration wins.
        super.putAll(map);

        if (map == null) {
            return;
        }
        Iterator<LocalProductInfo> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            LocalProductInfo p = iterator.next();
            byPackage.put(p.packageName, p);
        }
    }
}
