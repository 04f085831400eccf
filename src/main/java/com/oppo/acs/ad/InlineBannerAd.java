/*
 * Inline banner ad unit: buildAdView wraps one entity in an InlineBannerAdView, using the slot ID
 * and config given at construction, and returns that view.
 */
package com.oppo.acs.ad;

import android.content.Context;
import android.view.View;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.util.Logger;
import com.oppo.acs.view.BannerAdView;
import com.oppo.acs.view.InlineBannerAdView;

/**
 * 功能：插屏式广告实例类
 */
public class InlineBannerAd extends BaseAd implements IInlineBannerAd {
    private static final String logTag = "c";

    // 申请的广告位ID
    private String pId;
    // 插屏式广告可交互控件
    private BannerAdView bannerView;

    /**
     * 功能：广告实例构造函数<br>
     * @param context   上下文
     * @param pId       广告位ID
     * @param acsConfig 广告请求配置
     */
    public InlineBannerAd(Context context, String pId, ACSConfig acsConfig) {
        super(context, acsConfig);
        this.pId = pId;
    }

    /**
     * 功能：初始化插屏广告展示View<br>
     */
    @Override
    protected void init() {}

    /**
     * 功能：构造并获取插屏广告展示View<br>
     *
     * @param adEntity 插屏广告实体对象
     */
    @Override
    public View buildAdView(AdEntity adEntity) {
        Logger.debug(logTag, "buildAdView");

        // A null entity returns null and keeps any earlier bannerView. Each non-null call builds a
        // new view and replaces the stored one.
        if (adEntity != null) {
            bannerView = new InlineBannerAdView(context, pId, config, adEntity);
            return bannerView.getView();
        }
        return null;
    }
}
