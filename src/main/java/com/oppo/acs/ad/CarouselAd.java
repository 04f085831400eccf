/*
 * Carousel ad unit: buildAdView turns the map's entities into a CarouselAdView for the given slot
 * IDs and config. It keeps that view so that startAutoPlay and stopAutoPlay can forward to its
 * onShow and onHide. The play calls do nothing until a view has been built.
 */
package com.oppo.acs.ad;

import android.content.Context;
import android.view.View;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.util.Logger;
import com.oppo.acs.view.CarouselAdView;
import com.oppo.acs.view.InteractiveAdView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：轮播广告实例类
 */
public class CarouselAd extends BaseAd implements ICarouselAd {
    private static final String logTag = "b";

    // 申请的广告位ID
    private List<String> pIds;
    // 轮播广告可交互控件
    private InteractiveAdView carouselView;

    /**
     * 功能：广告实例构造函数<br>
     * @param context   上下文
     * @param pIdSet    广告位ID
     * @param acsConfig 广告请求配置
     */
    public CarouselAd(Context context, List<String> pIdSet, ACSConfig acsConfig) {
        super(context, acsConfig);
        this.pIds = pIdSet;
    }

    /**
     * 功能：初始化轮播广告展示View<br>
     */
    @Override
    protected void init() {}

    /**
     * 功能：构造并获取轮播广告展示View<br>
     *
     * @param adEntityMap 轮播广告实体对象map
     */
    @Override
    public View buildAdView(LinkedHashMap<String, AdEntity> adEntityMap) {
        Logger.debug(logTag, "buildAdView=" + adEntityMap);

        // A null or empty map returns null and leaves any earlier view in place, so later play
        // calls still act on that earlier view.
        if (adEntityMap != null && adEntityMap.size() > 0) {
            // Values come out in the LinkedHashMap's insertion order, and the view receives the
            // entities in that order.
            ArrayList<AdEntity> entityList = new ArrayList<AdEntity>(adEntityMap.values());
            carouselView = new CarouselAdView(context, pIds, config, entityList);
            return carouselView.getView();
        }
        return null;
    }

    /**
     * 功能：开始自动轮播<br>
     */
    @Override
    public void startAutoPlay() {
        Logger.debug(logTag, "startAutoPlay");

        // Guard for play being called before a successful buildAdView, when carouselView is still
        // null.
        if (null != carouselView) {
            carouselView.onShow();
        }
    }

    /**
     * 功能：停止自动轮播<br>
     */
    @Override
    public void stopAutoPlay() {
        Logger.debug(logTag, "stopAutoPlay");

        if (null != carouselView) {
            carouselView.onHide();
        }
    }
}
