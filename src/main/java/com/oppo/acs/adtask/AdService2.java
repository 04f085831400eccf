/*
 * Declares the ad service contract that AdManager2 forwards to. It covers executor setters and
 * init, start2 and stop for the scheduling service, ad lookups by position ID, show and event
 * reporting, preloading, and accessors for version, enabled state and thread-pool parameters.
 */
package com.oppo.acs.adtask;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.ad.ICarouselAd;
import com.oppo.acs.ad.IInlineBannerAd;
import com.oppo.acs.ad.ISplashAd;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.ThreadPoolParams2;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.listener.IAdEntityFilter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public interface AdService2 {

    /**
     * 设置执行框架实例
     *
     * @param executor 执行框架实例
     */
    void setNetExecutor(INetExecutor2 executor);

    /**
     * 设置线程池实例
     */
    void setExecutorService(ExecutorService executorService);

    /**
     * 初始化广告调度模块
     *
     * @param acsConfig 调度模块参数
     */
    void init(ACSConfig acsConfig);

    /**
     * 启动广告调度服务
     */
    void start2();

    /**
     * 停止广告调度服务
     */
    void stop();

    /**
     * 获取广告信息
     */
    AdEntity getAdEntity(String posId);

    /**
     * Unlike getAdEntity, this lookup and the filtered ones below also take an ACSConfig and an
     * IAdEntityFilter; AdManager2 passes its arguments through unchanged.
     */
    AdEntity getTimedAdEntity(String posId, ACSConfig config, long timeOut,
                              IAdEntityFilter filter);
    AdEntity getFilteredAdEntity(String posId, boolean check, ACSConfig config,
                                 IAdEntityFilter filter);
    /**
     * 获取全部广告信息
     */
    LinkedHashMap<String, AdEntity> getAdEntities(List<String> posIdLst);

    /**
     * AdManager2 hands null back to its caller whenever this throws, so the map may be null there.
     */
    LinkedHashMap<String, AdEntity> getFilteredAdEntities(List<String> posIdLst, boolean check,
                                                          ACSConfig config, IAdEntityFilter filter);

    /**
     * 广告展示统计
     */
    void reportShow(AdStatEntity adStatEntity);


    /**
     * 上报广告埋点
     */
    void reportEvent(String key, String serialNo);

    /**
     * 预拉取广告
     */
    void preloadAds(List<String> posIds);

    /**
     * 获取轮播广告
     *
     * @param posIds 广告位
     */
    ICarouselAd getCarouselAd(List<String> posIds, ACSConfig config);

    /**
     * 获取开机广告
     */
    ISplashAd getSplashAd(String posId, ACSConfig config);

    /**
     * 获取应用内Banner
     */
    IInlineBannerAd getInlineBannerAd(String posId, ACSConfig config);

    /**
     * 获取广告服务的版本号.
     */
    String getVersion();

    /**
     * 获取模块是否启用
     *
     * @return true表示被启用, false表示被禁用
     */
    boolean isEnabled();

    /**
     * 获取ACS模块线程池配置参数.
     *
     * @return ACS模块线程池配置参数
     */
    ThreadPoolParams2 getThreadPoolParams2();


}
