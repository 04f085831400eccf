package com.ixtavio.overseas.ad.interapi.nt;

import com.ixtavio.overseas.ad.api.nt.params.NativeAd;
import com.ixtavio.overseas.ad.api.nt.params.ReqAdParams;
import com.ixtavio.overseas.ad.biz.strategy.data.response.PosIdInfoData;

/**
 * Loader for third-party ads. The loadAd overloads add options step by step, from no request up to
 * an ad type list and a strategy id.
 */
public interface IThirdAdLoader {

    /**
     * 加载广告
     *
     */
    void loadAd();

    /**
     * 加载广告
     *
     */
    void loadAd(ReqAdParams req);

    /**
     * 加载广告
     * @param isPreloadPage 是否预加载下个页面
     * @param req
     */
    void loadAd(ReqAdParams req, boolean isPreloadPage);

    /**
     *
     * @param req
     * @param isPreloadPage
     * @param adTypeList 广告类型
     * @param strategyId 策略id
     */
    void loadAd(ReqAdParams req, boolean isPreloadPage, int[] adTypeList, String strategyId);

    /**
     * Loads a rewarded ad for the request, using the position data from the strategy response.
     */
    void loadRewardAd(ReqAdParams req, PosIdInfoData posIdInfoData);

    /**
     * 是否有AdCache
     * @param posId
     * @return
     */
    boolean hasAdCache(String posId) ;

    /**
     * 通知广告关闭
     */
    void notifyOnAdClose(final NativeAd nativeAd) ;

    /**
     * 通知广告曝光
     */
    void notifyOnAdImpress(final NativeAd nativeAd) ;
}
