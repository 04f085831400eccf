/*
 * Answers ad queries from the local database: it loads ad info rows for one or more position ids,
 * keeps a row only if it passes every validity check, and converts the chosen row into an
 * AdEntity. The single-argument overloads use the database's direct queries, pass no filter and
 * demand that the cached material file already exists. The preload and filter overloads use the
 * other queries and pass both values to isValidAdEntity. Batch results hold a key for each
 * requested id, mapped to null when no row qualifies.
 */
package com.ixtavio.acs.request;

import android.content.Context;

import com.ixtavio.acs.db.AdDatabase;
import com.ixtavio.acs.entity.AdEntity;
import com.ixtavio.acs.entity.AdInfoEntity;
import com.ixtavio.acs.entity.TimeRangeEntity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.TimeSlotUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从本地查找广告实体
 * 查询逻辑:
 * 1.sdk版本校验
 * 2.时间校验(不在有效期内为过期广告)
 */
public class LocalAdEntityQuery implements AdEntityQuery {
    private Context context;
    private static final String TAG = "b";

    public LocalAdEntityQuery(Context context) {
        this.context = context;
    }

    @Override
    public AdEntity queryAdEntity(String posId) {
        AdEntity adEntity = null;
        List<AdInfoEntity> adInfoEntities =
                AdDatabase.queryDirectAdInfoEntityByPosId(context, posId);
        // A null row list means nothing is stored for this id, so null is returned without further
        // checks.
        if (null == adInfoEntities) {
            return adEntity;
        }
        AcsLogger.debug(TAG, "queryAdInfoEntityByPosId=" + adInfoEntities);
        // The single-row shortcut gives the same result firstValidEntity would; with preload false
        // the material file must already be cached.
        if (adInfoEntities.size() == 1 && isValidAdEntity(adInfoEntities.get(0), null, false)) {
            return toAdEntity(adInfoEntities.get(0));
        }
        adEntity = firstValidEntity(adInfoEntities, false, null);
        return adEntity;
    }

    @Override
    public LinkedHashMap<String, AdEntity> queryAdEntities(List<String> posIdList) {
        LinkedHashMap<String, AdEntity> adEntityMap = new LinkedHashMap<>();
        List<AdInfoEntity> adInfoEntities =
                AdDatabase.queryDirectAllAdInfoEntity(context, posIdList);
        AcsLogger.debug(TAG, "queryAllAdInfoEntity=" + (adInfoEntities != null ? adInfoEntities : "null"));
        if (adInfoEntities != null) {
            for (String posId : posIdList) {
                for (AdInfoEntity adInfoEntity : adInfoEntities) {
                    if (adInfoEntity.getPosId().equals(posId) && isValidAdEntity(adInfoEntity, null, false)) {
                        // The break sits inside this check, so once an id already has an entry the
                        // inner loop runs to its end without changing anything.
                        if (!adEntityMap.containsKey(posId)) {
                            adEntityMap.put(posId, toAdEntity(adInfoEntity));
                            break;
                        }
                    }
                }
                if (!adEntityMap.containsKey(posId)) {
                    adEntityMap.put(posId, null);
                }
            }
            return adEntityMap;
        } else {
            // When the database returns null, every requested id is mapped to null.
            return fillMissingIds(posIdList, adEntityMap);
        }
    }

    @Override
    public AdEntity queryAdEntity(String posId, boolean preload, IAdEntityFilter filter) {
        AdEntity adEntity = null;
        List<AdInfoEntity> adInfoEntities =
                AdDatabase.queryAdInfoEntityByPosId(context, posId);
        if (null == adInfoEntities) {
            return adEntity;
        }
        AcsLogger.debug(TAG, "queryAdInfoEntityByPosId=" + adInfoEntities);
        if (adInfoEntities.size() == 1 && isValidAdEntity(adInfoEntities.get(0), filter, preload)) {
            return toAdEntity(adInfoEntities.get(0));
        }
        adEntity = firstValidEntity(adInfoEntities, preload, filter);
        return adEntity;
    }

    @Override
    public LinkedHashMap<String, AdEntity> queryAdEntities(List<String> adCodes, boolean preload, IAdEntityFilter filter) {
        LinkedHashMap<String, AdEntity> adEntityMap = new LinkedHashMap<>();
        List<AdInfoEntity> adInfoEntities = AdDatabase.queryAllAdInfoEntity(context, adCodes);
        AcsLogger.debug(TAG, "queryAllAdInfoEntity=" + (adInfoEntities != null ? adInfoEntities : "null"));
        if (adInfoEntities != null && adInfoEntities.size() > 0) {
            for (String posId : adCodes) {
                for (AdInfoEntity adInfoEntity : adInfoEntities) {
                    if (adInfoEntity.getPosId().equals(posId) && isValidAdEntity(adInfoEntity, filter, preload)) {
                        AcsLogger.debug(TAG, "posId=" + posId + ",adInfoEntity=" + (adInfoEntity != null ? adInfoEntity.toString() : "null"));
                        adEntityMap.put(posId, toAdEntity(adInfoEntity));
                    }
                }
                if (!adEntityMap.containsKey(posId)) {
                    adEntityMap.put(posId, null);
                }
            }
            return adEntityMap;
        } else {
            return fillMissingIds(adCodes, adEntityMap);
        }
    }


    /**
     * Checks run in order and stop at the first failure: non-null row, minimum SDK version, time
     * window, the caller's filter on the ext field, and the target package and version check.
     * Last, unless preloading, the cache file for the first picture url must exist; any row
     * reaching that step needs at least one picture url.
     */
    private boolean isValidAdEntity(AdInfoEntity adInfoEntity, IAdEntityFilter filter, boolean preload) {
        boolean ret = false;
        if ((adInfoEntity != null) && isValidSdkVersion(adInfoEntity) && isValidTime(adInfoEntity)
                && AdUtils.filterAdEntity(adInfoEntity.getExt(), filter)
                && AdUtils.isValidTargetUrl(context, adInfoEntity.getTypeCode(), adInfoEntity.getTargetPkgName(), adInfoEntity.getTargetMinAppVer(), adInfoEntity.getTargetMaxAppVer())) {
            if ((preload) || (AdUtils.isMatInfoExists(AdUtils.getCachePath(adInfoEntity.getPicUrls().get(0))))) {
                ret = true;
                AcsLogger.debug(TAG, "mat file exists." + adInfoEntity.getPicUrls().get(0));
            } else {
                AcsLogger.debug(TAG, "mat file not exists." + adInfoEntity.getPicUrls().get(0));
            }
        }
        AcsLogger.debug(TAG, "isValidAdInfoEntity=" + ret);
        return ret;
    }

    /**
     * Adds a null entry for each id not already present and returns the same map; a null or empty
     * id list, or a null map, returns the map untouched.
     */
    private LinkedHashMap<String, AdEntity> fillMissingIds(List<String> posIds, LinkedHashMap<String, AdEntity> adEntityMap) {
        if ((posIds != null) && (posIds.size() > 0) && (adEntityMap != null)) {
            for (String id : posIds) {
                if (!adEntityMap.containsKey(id)) {
                    adEntityMap.put(id, null);
                }
            }
        }
        return adEntityMap;
    }

    /**
     * Compares the fixed value 181, logged as the SDK version, with the row's minimum: a minimum
     * of "150" passes, "200" fails, and a missing or non-numeric minimum parses to 0 and passes.
     */
    private boolean isValidSdkVersion(AdInfoEntity adInfoEntity) {
        boolean ret = false;
        if (adInfoEntity != null) {
            AcsLogger.debug(TAG, "BuildInfoUtil.SDK_VERSION=" + parseVersion("181") + ",adInfoEntity.getMinSdkVer()=" + parseVersion(adInfoEntity.getMinSdkVer()));
            if (parseVersion("181") >= parseVersion(adInfoEntity.getMinSdkVer())) {
                ret = true;
            }
        }
        AcsLogger.debug(TAG, "isValidSdkVer=" + ret);
        return ret;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-digits, so both
     * yield 0.
     */
    private int parseVersion(String version) {
        int versionInt = 0;
        try {
            versionInt = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            AcsLogger.debug(TAG, "", e);
        }
        return versionInt;
    }


    /**
     * A row is valid when at least one time range contains now, begin inclusive and end exclusive,
     * and that range's time set allows the current time; a null or empty range list makes it
     * invalid. The loop does not stop at a match, but ret never goes back to false.
     */
    private boolean isValidTime(AdInfoEntity adInfoEntity) {
        boolean ret = false;
        if (adInfoEntity != null) {
            List<TimeRangeEntity> timeEntityList = adInfoEntity.getTimeSecEntities();
            if (timeEntityList != null && timeEntityList.size() > 0) {
                for (TimeRangeEntity timeEntity : timeEntityList) {
                    if (timeEntity.getBeginTime() <= AdUtils.now() && timeEntity.getEndTime() > AdUtils.now()) {
                        AcsLogger.debug(TAG, "begin time=" + AdUtils.formatTime(timeEntity.getBeginTime()));
                        AcsLogger.debug(TAG, "now time=" + AdUtils.getCurrentTimeString());
                        AcsLogger.debug(TAG, "end time=" + AdUtils.formatTime(timeEntity.getEndTime()));
                        String timeSet = timeEntity.getTimeSet();
                        AcsLogger.debug(TAG, "timeSet=" + (timeSet != null ? timeSet : ""));
                        if (TimeSlotUtils.isCurrentTimeAllowed(timeSet)) {
                            ret = true;
                            AcsLogger.debug(TAG, "timeSet check ok.");
                        } else {
                            AcsLogger.debug(TAG, "timeSet check fail.");
                        }
                    }
                }
            }
        }
        AcsLogger.debug(TAG, "isValidTimeSec=" + ret);
        return ret;
    }

    private AdEntity toAdEntity(AdInfoEntity adInfoEntity) {
        if (adInfoEntity != null) {
            return buildAdEntity(adInfoEntity);
        } else {
            return null;
        }
    }

    /**
     * The first picture url supplies both the picture url and its cache path, so the row needs at
     * least one picture url.
     */
    private AdEntity buildAdEntity(AdInfoEntity adInfoEntity) {
        AdEntity adEntity = null;
        if (adInfoEntity != null) {
            String templateStoreUri = AdUtils.getCacheBasePath(adInfoEntity.getTemplateUrl());
            // A template folder that fails validation is passed on as an empty store uri instead
            // of the computed path.
            templateStoreUri = !AdUtils.isValidTemplateFolder(templateStoreUri) ? "" : templateStoreUri;
            adEntity = new AdEntity.Builder()
                    .setPosId(adInfoEntity.getPosId())
                    .setAdId(adInfoEntity.getAdId())
                    .setPlanId(adInfoEntity.getPlanId())
                    .setTypeCode(adInfoEntity.getTypeCode())
                    .setCreativeCode(adInfoEntity.getCreativeCode())
                    .setTitle(adInfoEntity.getTitle())
                    .setDesc(adInfoEntity.getDesc())
                    .setTargetUrl(adInfoEntity.getTargetUrl())
                    .setPicUrl(adInfoEntity.getPicUrls().get(0))
                    .setStoreUri(AdUtils.getCachePath(adInfoEntity.getPicUrls().get(0)))
                    .setExposeBeginUrls(adInfoEntity.getExposeBeginUrls())
                    .setExposeEndUrls(adInfoEntity.getExposeEndUrls())
                    .setClickUrls(adInfoEntity.getClickUrls())
                    .setTransparent(adInfoEntity.getTransparent())
                    .setShowTime(adInfoEntity.getShowTime())
                    .setAdExpirationTime(adInfoEntity.getAdExpirationTime())
                    .setPlanExpirationTime(adInfoEntity.getPlanExpirationTime())
                    .setShowLogo(adInfoEntity.getShowLogo())
                    .setTemplateUrl(adInfoEntity.getTemplateUrl())
                    .setTemplateMd5(adInfoEntity.getTemplateMd5())
                    .setTemplateData(adInfoEntity.getTemplateData())
                    .setTemplateStoreUri(templateStoreUri)
                    .setOrderType(adInfoEntity.getOrderType())
                    .setColorType(adInfoEntity.getColorType())
                    .setSkipText(adInfoEntity.getSkipText())
                    .build();
            AcsLogger.debug(TAG, "adEntity=" + adEntity);
        }
        return adEntity;
    }

    /**
     * Returns the first row in list order that passes isValidAdEntity, or null for a null or empty
     * list or when none passes.
     */
    private AdEntity firstValidEntity(List<AdInfoEntity> list, boolean preload, IAdEntityFilter filter) {
        AdEntity adEntity = null;
        if ((list != null) && (list.size() > 0)) {
            for (AdInfoEntity adInfoEntity : list) {
                if (isValidAdEntity(adInfoEntity, filter, preload)) {
                    adEntity = toAdEntity(adInfoEntity);
                    break;
                }
            }
        }
        return adEntity;
    }
}
