package com.ixtavio.acs.ad;

import android.view.View;

import com.ixtavio.acs.entity.AdEntity;

/**
 * 闪屏广告单元实例抽象类
 */
public interface ISplashAd {

    /**
     * 功能：构造并获取闪屏广告展示View<br>
     *
     * @param adEntity 闪屏广告实体对象
     * @return the view showing the ad, or null for a null entity
     */
    View buildAdView(AdEntity adEntity);
}
