package com.oppo.acs.ad;

import android.view.View;

import com.oppo.acs.entity.AdEntity;

/**
 * 闪屏广告单元实例抽象类
 */
public interface ISplashAd extends IAd {

    /**
     * 功能：构造并获取广告展示View<br>
     *
     * @param adEntity 广告实体对象
     * @return the view showing the ad, or null for a null entity
     */
    View buildAdView(AdEntity adEntity);
}
