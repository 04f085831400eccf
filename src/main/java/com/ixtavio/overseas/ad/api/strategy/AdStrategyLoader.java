package com.ixtavio.overseas.ad.api.strategy;

import android.content.Context;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.api.strategy.params.InitParams;
import com.ixtavio.overseas.ad.biz.strategy.data.StrategyReportData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.ChannelAppInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.PosIdInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.StrategyResponseData;
import com.ixtavio.overseas.ad.biz.strategy.listener.StrategyCallback;
import com.ixtavio.overseas.ad.biz.third.nv.utils.Utils;
import com.ixtavio.overseas.ad.interapi.strategy.AdStrategyLoaderImpl;
import com.ixtavio.overseas.ad.interapi.strategy.IAdStrategyLoader;

import java.util.Map;

/**
 * Public entry for the ad strategy, delegating to AdStrategyLoaderImpl.
 */
public class AdStrategyLoader implements IAdStrategyLoader {
    /**
     * Log tag for the init calls of this class.
     */
    private static final String TAG = "AdStrategyLoader";


    /**
     * Two-letter region codes accepted as the region argument of init.
     */
    public static final String REGION_OF_CN = "CN";
    public static final String REGION_OF_SG = "SG";
    public static final String REGION_OF_TW = "TW";
    public static final String REGION_OF_IN = "IN";
    public static final String REGION_OF_PH = "PH";
    public static final String REGION_OF_TH = "TH";
    public static final String REGION_OF_MY = "MY";
    public static final String REGION_OF_ID = "ID";
    public static final String REGION_OF_VN = "VN";

    /**
     * Every instance method forwards to this delegate, built once in the constructor and never
     * replaced.
     */
    private IAdStrategyLoader mIAdStrategyLoader ;

    /**
     * Initialization method; only the app id is used.
     *
     * @param context
     * @param appId
     * @param brand
     * @param region  one of the supported regions, e.g. AdStrategyLoader.REGION_OF_CN
     */
    public static void init(Context context, String appId, String brand, String region){
        // Only the app id is stored; context, brand and region are ignored by this overload.
        Utils.setAppId(appId);
    }

    /**
     * @param context context
     * @param appId unique identification to differentiate business
     * @param brand brand, may be null
     * @param region one of the supported regions
     * @param initParams  initParams
     */
    public static void init(Context context, String appId, String brand, String region, InitParams initParams){
        // Null arguments are printed as "null" so the log line itself never throws on missing
        // values.
        Logger.log(TAG, "init context=" + (context == null ? "null" : context) + ",appId=" + (appId != null ? appId : "null" ) +
                ",brand=" + (brand == null ?  "null" : brand) + ",region=" + region + ",initParams="
                + (initParams == null ? "null" : initParams.toString()));
        // As in the shorter overload, only the app id reaches Utils; initParams is just logged.
        Utils.setAppId(appId);
    }

    /**
     * The delegate receives the application context taken in Builder, not the caller's context.
     */
    public AdStrategyLoader(Builder builder) {
        mIAdStrategyLoader = new AdStrategyLoaderImpl(builder.mContext, builder.appId);
    }

    /**
     * Initiate a strategy request.
     */
    @Override
    public void reqStrategy() {
        mIAdStrategyLoader.reqStrategy();
    }

    /**
     * Synchronously returns the strategy data.
     *
     * @return StrategyResponseData
     */
    @Override
    public StrategyResponseData obtainStrategy() {
        return mIAdStrategyLoader.obtainStrategy();
    }

    /**
     * Callback variant of obtainStrategy; the result is delivered through the callback instead of
     * being returned.
     */
    @Override
    public void obtainStrategy(StrategyCallback.StrategyRspCallback callback) {
        mIAdStrategyLoader.obtainStrategy(callback);
    }

    /**
     * Get a specified slot's strategy
     *
     * @param posId Local slot id
     * @return StrategyReportData
     */
    @Override
    public StrategyReportData getStrategyReportData(String posId) {
        return mIAdStrategyLoader.getStrategyReportData(posId);
    }

    /**
     * @return map of channel id to its app info
     */
    @Override
    public Map<Integer, ChannelAppInfoData> getChannelAppInfoDataMap() {
        return mIAdStrategyLoader.getChannelAppInfoDataMap();
    }

    /**
     * Callback variant of getChannelAppInfoDataMap.
     */
    @Override
    public void getChannelAppInfoDataMap(StrategyCallback.ChannelAppInfoCallback callback) {
        mIAdStrategyLoader.getChannelAppInfoDataMap(callback);
    }

    /**
     * Chooses the channel and creative for the local posId.
     *
     * @param posId Local posid
     * @return array holding the channel at index 0 and the creative at index 1
     */
    @Override
    public int[] getChannelAndCreative(String posId, int sdkRenderMode){
        return mIAdStrategyLoader.getChannelAndCreative(posId, sdkRenderMode);
    }

    /**
     * Returns the slot info for the local posId as provided by the delegate.
     */
    @Override
    public PosIdInfoData getPosIdInfoData(String posId) {
        return mIAdStrategyLoader.getPosIdInfoData(posId);
    }

    /**
     * Checks whether the channel and creative are valid.
     *
     * @param posIdChannelAndCreative value returned by getChannelAndCreative
     * @return whether they are valid
     */
    @Override
    public boolean isValidChannelAndCreative(int[] posIdChannelAndCreative) {
        return mIAdStrategyLoader.isValidChannelAndCreative(posIdChannelAndCreative);
    }

    /**
     * Get the third-party posid for the given channel and creative.
     *
     * @param localPosId     Current local posID
     * @param posIdChannelId Third-party Channel ID
     * @param creative       Third-party creative
     * @return Third-party advertising posid
     */
    @Override
    public String getThirdPosIdByChannel(String localPosId, int posIdChannelId, int creative) {
        return mIAdStrategyLoader.getThirdPosIdByChannel(localPosId, posIdChannelId, creative);
    }

    /**
     * @param localPosId     current local posID
     * @param installApkPkgName installApkPkgName
     * @return 返回是否在白名单
     */
    @Override
    public boolean isApkInWhiteList(String localPosId, String installApkPkgName){
        return mIAdStrategyLoader.isApkInWhiteList(localPosId, installApkPkgName);
    }

    /**
     * @param localPosId current posId
     * @return 返回三方广告平台及其对应的概率
     */
    @Override
    public Map<Integer, Integer> getAllChannelPercentsByPosId(String localPosId) {
        return mIAdStrategyLoader.getAllChannelPercentsByPosId(localPosId);
    }

    /**
     * Picks the channel and creative from a caller-supplied map, e.g. one returned by
     * getAllChannelPercentsByPosId, instead of the stored percentages.
     */
    @Override
    public int[] getChannelAndCreativeByChannelPercents(String localPosId, Map<Integer, Integer> channelPercents) {
        return mIAdStrategyLoader.getChannelAndCreativeByChannelPercents(localPosId, channelPercents);
    }

    /**
     * Builds an AdStrategyLoader; it is the only way to get the context and app id into the
     * delegate.
     */
    public static class Builder {
        private Context mContext;
        private String appId;

        /**
         *
         * @param context context
         * @param appId 唯一标识用于区分业务
         */
        public Builder(Context context, String appId){
            // Keeping the application context avoids holding an Activity alive through this
            // loader; a null context throws NullPointerException here.
            this.mContext = context.getApplicationContext();
            this.appId = appId;
        }

        public AdStrategyLoader build(){
            return new AdStrategyLoader(this);
        }
    }
}
