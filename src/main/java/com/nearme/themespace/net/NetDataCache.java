/*
 * Keeps one splash configuration in the app's "config" cache under a single fixed key, converting
 * between SplashDto and a private Serializable copy on the way in and out. All three methods lock
 * on the class, so a load never sees a half-done save or clear. Failures, including a missing
 * cache component or a stored object of another type, are printed and swallowed: loading then
 * yields null, and saving or clearing just returns.
 */
package com.nearme.themespace.net;

import com.nearme.ComponentManager;
import com.nearme.cache.CacheManager;
import com.nearme.themespace.ThemeApp;
import com.oppo.cdo.card.theme.dto.SplashDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;

import java.io.Serializable;

/**
 * Provide net module data cache methods.<br/>
 */
public final class NetDataCache {
    public static synchronized SplashDto loadSplash() {
        try {
            CacheManager cs = (CacheManager) ComponentManager.getInstance(ThemeApp.instance).getComponent("cache");
            // A stored value of any other type makes this cast throw, and the catch turns that
            // into a null result.
            SplashDtoSerialize splashDtoSerialize = (SplashDtoSerialize) cs.getCache("config").get("splash_response_1");
            if(splashDtoSerialize != null) {
                return splashDtoSerialize.toSplashDto();
            }
            return null;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized void saveSplash(SplashDto dto) {
        // A null dto writes nothing, so the splash cached before stays in place.
        if(dto == null) {
            return;
        }
        try {
            CacheManager cs = (CacheManager) ComponentManager.getInstance(ThemeApp.instance).getComponent("cache");
            cs.getCache("config").put("splash_response_1", new SplashDtoSerialize(dto));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void clearSplash() {
        try {
            CacheManager cs = (CacheManager) ComponentManager.getInstance(ThemeApp.instance).getComponent("cache");
            // Clearing stores an empty copy instead of removing the key, so a later loadSplash
            // returns a SplashDto with zero id and times and null strings rather than null.
            cs.getCache("config").put("splash_response_1", new SplashDtoSerialize());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field-by-field copy of SplashDto; of the ext map, only the splash type survives the round
     * trip.
     */
    static class SplashDtoSerialize implements Serializable{
        private int id;
        private String image;
        private String actionType;
        private String actionParam;
        private long startTime;
        private long endTime;
        private boolean isSkip;
        private long timestamp;
        private int showTime;
        private String type;


        SplashDtoSerialize(){}

        SplashDtoSerialize(SplashDto dto){
            this.id = dto.getId();
            this.image= dto.getImage();
            this.actionType = dto.getActionType();
            this.actionParam = dto.getActionParam();
            this.startTime = dto.getStartTime();
            this.endTime = dto.getEndTime();
            this.isSkip = dto.getIsSkip();
            this.timestamp = dto.getTimestamp();
            this.showTime = dto.getShowTime();
            // With no ext map the type stays null.
            if(dto.getExt() != null) {
                String type = (String) dto.getExt().get(ExtConstants.SPLASH_TYPE);
                this.type = type;
            }
        }

        SplashDto toSplashDto(){
            SplashDto splashDto = new SplashDto();
            splashDto.setId(this.id);
            splashDto.setImage(this.image);
            splashDto.setActionType(this.actionType);
            splashDto.setActionParam(this.actionParam);
            splashDto.setStartTime(this.startTime);
            splashDto.setEndTime(this.endTime);
            splashDto.setIsSkip(this.isSkip);
            splashDto.setTimestamp(this.timestamp);
            splashDto.setShowTime(this.showTime);
            splashDto.setShowTime(this.showTime);
            // The type is set on the ext map even when it is null.
            splashDto.setExtValue(ExtConstants.SPLASH_TYPE, this.type);
            return splashDto;
        }
    }
}
