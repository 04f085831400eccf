/*
 * Persists one splash-screen record under a single fixed key in the "config" cache obtained from
 * the component manager. saveSplash copies the DTO into a Serializable snapshot, loadSplash
 * rebuilds a fresh DTO from it, and clearSplash overwrites it with an empty snapshot. All three
 * methods lock on the class and swallow exceptions, so a failure shows only as a printed stack
 * trace and, when loading, as a null result.
 */
package com.nearme.themespace.network;

import com.nearme.ComponentManager;
import com.nearme.cache.ImageCacheProvider;
import com.nearme.themespace.ThemeApp;
import com.oppo.cdo.card.theme.dto.SplashDto;

import java.io.Serializable;

/**
 * 开机图缓存
 */
public final class SplashCache {

    public synchronized static SplashDto loadSplash() {
        try {
            ImageCacheProvider cacheProvider = (ImageCacheProvider) ComponentManager.getInstance(
                    ThemeApp.appContext).getComponent("cache");
            SplashSnapshot snapshot = (SplashSnapshot) cacheProvider.getCache("config")
                    .get("splash_response_1");
            if (snapshot != null) {
                return snapshot.toSplashDto();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static void saveSplash(SplashDto splash) {
        // A null argument leaves the stored record untouched; clearSplash is what resets it.
        if (splash == null) {
            return;
        }
        try {
            ImageCacheProvider cacheProvider = (ImageCacheProvider) ComponentManager.getInstance(
                    ThemeApp.appContext).getComponent("cache");
            SplashSnapshot snapshot = new SplashSnapshot(splash);
            cacheProvider.getCache("config").put("splash_response_1", snapshot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除开机图数据
     */
    public synchronized static void clearSplash() {
        try {
            ImageCacheProvider cacheProvider = (ImageCacheProvider) ComponentManager.getInstance(
                    ThemeApp.appContext).getComponent("cache");
            SplashSnapshot snapshot = new SplashSnapshot();
            // An empty snapshot replaces the record instead of removing it. loadSplash afterwards
            // returns a DTO with id 0, null strings and skip false, rather than null.
            cacheProvider.getCache("config").put("splash_response_1", snapshot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final class SplashSnapshot implements Serializable {

        private int id;
        private String image;
        private String actionType;
        private String actionParam;
        private long startTime;
        private long endTime;
        private boolean skip;
        private long timestamp;
        private int showTime;

        SplashSnapshot() {
        }

        /**
         * Only these nine fields survive a save and a load; anything else on the DTO is dropped.
         */
        SplashSnapshot(SplashDto dto) {
            id = dto.getId();
            image = dto.getImage();
            actionType = dto.getActionType();
            actionParam = dto.getActionParam();
            startTime = dto.getStartTime();
            endTime = dto.getEndTime();
            skip = dto.getIsSkip();
            timestamp = dto.getTimestamp();
            showTime = dto.getShowTime();
        }

        final SplashDto toSplashDto() {
            // Each call builds a new DTO, so a caller may modify it without touching the cached
            // snapshot.
            SplashDto dto = new SplashDto();

            dto.setId(id);
            dto.setImage(image);
            dto.setActionType(actionType);
            dto.setActionParam(actionParam);
            dto.setStartTime(startTime);
            dto.setEndTime(endTime);
            dto.setIsSkip(skip);
            dto.setTimestamp(timestamp);
            dto.setShowTime(showTime);

            return dto;
        }
    }

}
