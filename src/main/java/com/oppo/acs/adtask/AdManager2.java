/*
 * Exposes the ad module's public calls through a single process-wide instance that forwards each
 * call to an AdManager held as AdService2. Every forwarding method catches Exception, logs it, and
 * returns null instead of throwing (true for isEnabled, nothing for void methods). Callers must
 * therefore read null as either "nothing found" or "the call failed". The instance and its service
 * are built on the first getInstance call and kept in a static field from then on.
 */
package com.oppo.acs.adtask;

import android.content.Context;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.ad.ICarouselAd;
import com.oppo.acs.ad.IInlineBannerAd;
import com.oppo.acs.ad.ISplashAd;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.ThreadPoolParams2;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.oppo.acs.util.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 广告相关对外主接口类，单例模式
 */
public final class AdManager2 {

    private static final String TAG = "l";

    /**
     * Monitor for the double-checked creation in getInstance; a zero-length array serves only as a
     * lock object.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context context = null;

    private AdService2 service = null;

    /**
     * Marked volatile so that a thread seeing a non-null INSTANCE outside the lock also sees its
     * fully built fields.
     */
    private static volatile AdManager2 INSTANCE = null;

    private AdManager2(Context context) {
        this.context = context;
        // The service is created here, so an exception from the AdManager constructor escapes
        // getInstance, unlike the forwarding methods, which catch their exceptions.
        service = new AdManager(this.context);
    }

    /**
     * The unsynchronized check skips locking once the instance exists. The second check inside the
     * lock stops two racing threads from both constructing it.
     */
    public static AdManager2 getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new AdManager2(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns null when the service throws, the same as when no ad is found.
     */
    public final AdEntity getTimedAdEntity(String posId, ACSConfig config, long timeOut,
                                           IAdEntityFilter filter) {
        AdEntity adEntity = null;
        try {
            adEntity = service.getTimedAdEntity(posId, config, timeOut, filter);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return adEntity;
    }

    public final AdEntity getFilteredAdEntity(String posId, boolean check,
                                              ACSConfig config, IAdEntityFilter filter) {
        AdEntity adEntity = null;
        try {
            adEntity = service.getFilteredAdEntity(posId, check, config, filter);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return adEntity;
    }

    /**
     * Returns null, not an empty map, when the service throws.
     */
    public final LinkedHashMap<String, AdEntity> getFilteredAdEntities(
            List<String> posIdLst, boolean check, ACSConfig config,
            IAdEntityFilter filter) {
        LinkedHashMap<String, AdEntity> adEntityLst = null;
        try {
            adEntityLst = service.getFilteredAdEntities(posIdLst, check,
                    config, filter);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return adEntityLst;
    }

    /**
     * 启动广告调度服务
     */
    public final void start() {
        try {
            service.start2();
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 初始化调度模块参数
     *
     * @param acsConfig 调度模块参数
     */
    public final void init(ACSConfig acsConfig) {
        try {
            service.init(acsConfig);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 设置网络执行框架
     *
     * @param executor 网络执行框架
     */
    public final void setNetExecutor(INetExecutor2 executor) {
        try {
            service.setNetExecutor(executor);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 统计相关广告的显示
     */
    public final void reportShow(AdStatEntity adStatEntity) {
        try {
            service.reportShow(adStatEntity);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 上报广告埋点
     *
     * @param serial
     *            事件序列号
     */
    public final void reportEvent(String posId, String serial) {
        try {
            service.reportEvent(posId, serial);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 预拉取广告
     */
    public final void preloadAds(List<String> posIds) {
        try {
            service.preloadAds(posIds);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * The parameter shadows the field, so this.service is needed to reach the AdService2.
     */
    public final void setExecutorService(ExecutorService service) {
        try {
            this.service.setExecutorService(service);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 获取全部广告信息
     */
    public final LinkedHashMap<String, AdEntity> getAdEntities(
            List<String> posIdLst) {
        LinkedHashMap<String, AdEntity> adEntityMap = null;
        try {
            adEntityMap = service.getAdEntities(posIdLst);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return adEntityMap;
    }

    /**
     * 获取广告信息
     */
    public final AdEntity getAdEntity(String posId) {
        AdEntity entity = null;
        try {
            entity = service.getAdEntity(posId);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return entity;
    }

    /**
     * 获取轮播图广告
     */
    public final ICarouselAd getCarouselAd(List<String> posIds,
                                           ACSConfig config) {
        ICarouselAd carouselAd = null;
        try {
            carouselAd = service.getCarouselAd(posIds, config);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return carouselAd;
    }

    /**
     * 获取开机广告
     */
    public final ISplashAd getSplashAd(String posId, ACSConfig config) {
        ISplashAd splashAd = null;
        try {
            splashAd = service.getSplashAd(posId, config);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return splashAd;
    }

    /**
     * 获取应用内Banner
     */
    public final IInlineBannerAd getInlineBannerAd(String posId, ACSConfig config) {
        IInlineBannerAd inlineBannerAd = null;
        try {
            inlineBannerAd = service.getInlineBannerAd(posId, config);
        } catch (Exception e) {
            Logger.e(TAG,"",e);
        }
        return inlineBannerAd;
    }

    /**
     * 停止广告调度服务
     */
    public final void stop() {
        try {
            service.stop();
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 获取广告模块版本号.
     *
     * @return 广告模块版本号
     */
    public final String getVersion() {
        String result = null;
        try {
            result = service.getVersion();
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return result;
    }

    /**
     * 获取广告模块是否启用，出错时视为启用.
     *
     * @return 广告模块是否启用标识
     */
    public final boolean isEnabled() {
        boolean result = true;
        try {
            result = service.isEnabled();
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return result;
    }

    /**
     * Returns null when the service throws.
     */
    public final ThreadPoolParams2 getThreadPoolParams() {
        ThreadPoolParams2 result = null;
        try {
            result = service.getThreadPoolParams2();
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return result;
    }
}
