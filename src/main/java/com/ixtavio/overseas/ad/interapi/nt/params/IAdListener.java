package com.ixtavio.overseas.ad.interapi.nt.params;

/**
 * 监听广告事件的接口
 *
 */
public interface IAdListener {

    /**
     *
     * @param adId 广告id
     * @param callToAction btn跳转类型
     */
    void onAdClick(int adId, int callToAction);
}
