/*
 * Top-level request object that assembles app, SDK, local, device, third-party package and app
 * store data, plus an extension string. Callers build it by setting each part. Every object field
 * starts null and only apiVer has a default, 1. Getters return the stored references unchanged, so
 * a reader sees exactly the objects the caller set.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

import java.util.List;

public class StrategyRequestData extends BaseData implements IData {

    //接口版本号
    private int apiVer = 1;

    //媒体应用信息
    private AppInfoData appInfoData;

    //SDK相关信息
    private SdkInfoData sdkInfoData;

    //本地SDK广告相关的数据
    private LocalInfoData localInfoData;

    //终端设备相关数据
    private DevInfoData devInfoData;

    //第三方应用包信息
    List<PkgInfoData> thirdPkgInfoData;

    //扩展字段
    private String ext;

    //推荐渠道
    private AppStoreInfoData appStoreInfo;

    public int getApiVer() {
        return apiVer;
    }

    /**
     * Replaces the default of 1; any int is accepted.
     */
    public void setApiVer(int apiVer) {
        this.apiVer = apiVer;
    }

    public AppInfoData getAppInfoData() {
        return appInfoData;
    }

    public void setAppInfoData(AppInfoData appInfoData) {
        this.appInfoData = appInfoData;
    }

    public SdkInfoData getSdkInfoData() {
        return sdkInfoData;
    }

    public void setSdkInfoData(SdkInfoData sdkInfoData) {
        this.sdkInfoData = sdkInfoData;
    }

    public LocalInfoData getLocalInfoData() {
        return localInfoData;
    }

    public void setLocalInfoData(LocalInfoData localInfoData) {
        this.localInfoData = localInfoData;
    }

    public DevInfoData getDevInfoData() {
        return devInfoData;
    }

    public void setDevInfoData(DevInfoData devInfoData) {
        this.devInfoData = devInfoData;
    }

    public List<PkgInfoData> getThirdPkgInfoData() {
        return thirdPkgInfoData;
    }

    /**
     * The list is kept by reference, so items the caller adds later appear here; thirdPkgInfoData
     * is package-private, so classes in this package can also read or replace it without this
     * setter.
     */
    public void setThirdPkgInfoData(List<PkgInfoData> thirdPkgInfoData) {
        this.thirdPkgInfoData = thirdPkgInfoData;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public AppStoreInfoData getAppStoreInfo() {
        return appStoreInfo;
    }

    public void setAppStoreInfo(AppStoreInfoData appStoreInfo) {
        this.appStoreInfo = appStoreInfo;
    }

    @Override
    public String toString() {
        // The list prints through List.toString, such as [a, b] built from each element's
        // toString, or null when unset; ext is the only quoted value.
        return "StrategyRequestData{"
            + "apiVer=" + apiVer
            + ", appInfoData=" + appInfoData
            + ", sdkInfoData=" + sdkInfoData
            + ", localInfoData=" + localInfoData
            + ", devInfoData=" + devInfoData
            + ", thirdPkgInfoData=" + thirdPkgInfoData
            + ", ext='" + ext + '\''
            + ", appStoreInfo=" + appStoreInfo
            + '}';
    }

}
