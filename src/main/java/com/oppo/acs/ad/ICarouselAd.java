package com.oppo.acs.ad;

import android.view.View;

import com.oppo.acs.entity.AdEntity;

import java.util.LinkedHashMap;

/**
 * 轮播广告单元实例抽象类
 */
public interface ICarouselAd extends IAd {

    /**
     * 功能：构建轮播广告内容<br>
     *
     * @param adEntityMap 广告实体对象
     * @return 带轮播广告内容的View
     */
    View buildAdView(LinkedHashMap<String, AdEntity> adEntityMap);

    /**
     * 功能：开始自动轮播<br>
     */
    void startAutoPlay();

    /**
     * 功能：停止自动轮播<br>
     */
    void stopAutoPlay();
}
