/*
 * Splash ad unit: buildAdView renders one entity through a SplashRenderer, built with the slot ID
 * and config from construction, and returns its view.
 */
package com.oppo.acs.ad;

import android.content.Context;
import android.view.View;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.util.Logger;
import com.oppo.acs.view.SplashRenderer;
import com.oppo.acs.view.VideoAdView;

/**
 * 闪屏广告实例类
 */
public class SplashAd extends BaseAd implements ISplashAd {
    private static final String logTag = "d";

    // 申请的广告位ID
    private String pId;
    // 闪屏广告可交互控件
    private VideoAdView splashView = null;

    /**
     * 功能：广告实例构造函数<br>
     * @param context   上下文
     * @param pId       广告位ID
     * @param acsConfig 请求广告配置
     */
    public SplashAd(Context context, String pId, ACSConfig acsConfig) {
        super(context, acsConfig);
        this.pId = pId;
    }

    /**
     * 功能：初始化闪屏广告展示View<br>
     */
    @Override
    protected void init() {}

    /**
     * 功能：构造并获取闪屏广告展示View<br>
     *
     * @param adEntity 闪屏广告实体对象
     */
    @Override
    public View buildAdView(AdEntity adEntity) {
        Logger.debug(logTag, "buildAdView");

        // A null entity returns null without touching splashView. Every non-null call creates a
        // new renderer and replaces the stored one.
        if (adEntity != null) {
            splashView = new SplashRenderer(context, pId, config, adEntity);
            return splashView.getView();
        }
        return null;
    }
}
