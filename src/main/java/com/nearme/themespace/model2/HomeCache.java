/*
 * Holds the home tab structure both in a static field and in the "config" cache of the app's
 * "cache" component, under a key that HttpRequestHelper.buildStructureUrl builds lazily from
 * cacheType. saveStructure converts a StructureDto and writes it to both places, while
 * getCachedModules prefers the in-memory copy and otherwise reads the stored one. Each method that
 * touches the key or the structure is synchronized on the class.
 */
package com.nearme.themespace.model2;

import com.nearme.ComponentManager;
import com.nearme.cache.ImageCacheProvider;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.network.HttpRequestHelper;
import com.oppo.cdo.card.theme.dto.StructureDto;

import java.util.ArrayList;

public final class HomeCache {
    private static HomeStructure cache;
    private static String cacheKey;
    /**
     * Chosen once at class load from AppUtil.isOversea(); it is the only input to the cache key,
     * so reads and writes use the same key.
     */
    private static int cacheType = AppUtil.isOversea() ? 102 : 103;

    public static int getCacheType() {
        return cacheType;
    }

    private static synchronized ArrayList<HomeModule> loadFromCache() {
        if (cacheKey == null) {
            cacheKey = HttpRequestHelper.buildStructureUrl(cacheType);
        }
        try {
            HomeStructure homeStructure = (HomeStructure) ((ImageCacheProvider) ComponentManager.getInstance(ThemeApp.appContext).getComponent("cache")).getCache("config").get(cacheKey);
            if (homeStructure != null) {
                return homeStructure.getModules();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized ArrayList<HomeModule> getCachedModules() {
        if (cache != null) {
            // Returns the structure's own list, so changes a caller makes to it also change the
            // in-memory copy.
            return cache.getModules();
        }
        // A store hit is not kept in the static field, so every call before the first
        // saveStructure reads the store again.
        return HomeCache.loadFromCache();
    }

    public static synchronized void saveStructure(StructureDto structureDto) {
        if (cacheKey == null) {
            cacheKey = HttpRequestHelper.buildStructureUrl(cacheType);
        }
        try {
            cache = HomeStructure.fromDto(structureDto);
            ((ImageCacheProvider) ComponentManager.getInstance(ThemeApp.appContext).getComponent("cache")).getCache("config").put(cacheKey, cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
