/*
 * Loads native, banner and rewarded ads from the Google, Facebook and Vungle SDKs, hands them to
 * an INativeAdListener and records load, impression, play, click and close events through
 * STEventUtils. A request gets its channel and creative from AdStrategyLoader or from the caller.
 * The SDK call then runs on a ThreadPoolTool thread, the main-thread handler or the calling
 * thread, and SDK callbacks end in notifyOnAdLoaded, notifyOnRewardAdLoad or notifyOnError.
 * Cache-mode loads park ads in two static lists shared by all instances, and later cache requests
 * for the same placement drain them. Trace ids captured from one recorded event feed later events.
 */
package com.ixtavio.overseas.ad.interapi.nt;

import com.ixtavio.cmn.biz.ext.RegionHelper;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.cmn.base.thread.ThreadPoolTool;
import com.ixtavio.cmn.biz.ext.BrandTool;
import com.ixtavio.overseas.ad.api.nt.params.INativeAdListener;
import com.ixtavio.overseas.ad.api.nt.params.IVideoLifecycleListener;
import com.ixtavio.overseas.ad.api.nt.params.NativeAd;
import com.ixtavio.overseas.ad.api.nt.params.NativeParams;
import com.ixtavio.overseas.ad.api.nt.params.ReqAdParams;
import com.ixtavio.overseas.ad.api.nt.params.VideoParams;
import com.ixtavio.overseas.ad.api.strategy.AdStrategyLoader;
import com.ixtavio.overseas.ad.biz.strategy.data.response.ChannelAppInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.PosIdInfoData;
import com.ixtavio.overseas.ad.biz.strategy.listener.StrategyCallback;
import com.ixtavio.overseas.ad.biz.third.nv.utils.STEventUtils;
import com.ixtavio.overseas.ad.biz.third.nv.utils.Utils;
import com.ixtavio.overseas.ad.interapi.nt.params.FbRewardedAd;
import com.ixtavio.overseas.ad.interapi.nt.params.GlRewardedAd;
import com.ixtavio.overseas.ad.interapi.nt.params.IRewardAdReport;
import com.ixtavio.overseas.ad.interapi.nt.params.IRewardedAd;
import com.ixtavio.overseas.ad.interapi.nt.params.InterNativeAd;
import com.ixtavio.overseas.ad.interapi.nt.params.VgRewardedAd;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also implements IRewardAdReport. The Google and Vungle rewarded wrappers built in loadRewardAd
 * are handed this instance, while the Facebook rewarded listener calls the report methods itself.
 * Either way, exposure, play, click and close reports for rewarded ads come back through the
 * methods at the end of this class.
 */
public class ThirdAdLoaderImpl implements IThirdAdLoader ,IRewardAdReport{

    private static final String TAG = "ThirdAdLoaderImpl";
    /**
     * Set only by init when isOwn is true, and never cleared. While it is true, postErr and
     * reportExp post listener calls to the main-thread handler; otherwise they call the listener
     * on whatever thread the SDK or pool callback is running on. It is static, so the choice
     * applies to every instance.
     */
    private static boolean mIsSingleModule;
    /**
     * Threshold checked by both cache-mode loadAd overloads before starting a fresh request. The
     * add paths drop the oldest entry when the size is above 10 and then add, so a list tops out
     * at 11 entries. A cache-mode load therefore stops fetching only when 11 native ads are
     * already held (11 > 10), and goes on at 10.
     */
    private static final int MAX_CACHE_COUNT = 10;
    private Context mContext;
    private INativeAdListener mINativeAdListener;
    private String mPosId;
    /**
     * Static and created once, by the first constructor, on the main looper. Every main-thread
     * post in this class goes through it, and exit removes whatever is still queued, for all
     * instances at once.
     */
    private static Handler sNotifyListenerHandler; //listener 回调主线程
    /**
     * Static cache of native and banner ads loaded in cache mode, shared by every instance and
     * every placement id; entries are told apart only by their posId. It is created lazily in
     * notifyOnAdLoaded and is read or changed under NATIVE_CACHE_LOCK, except for the unlocked
     * size checks in the load and lookup paths.
     */
    private static List<NativeAd> mNativeAdList;
    private NativeParams mNativeParams;
    private IVideoLifecycleListener mIVideoLifecycleListener;
    /**
     * Filled by initThirdSdk from the value of map key 6. initVungle reuses it to retry the Vungle
     * init when a rewarded load finds the SDK not initialized.
     */
    private static String sVungleAppId = "";
    /**
     * Starts false and becomes true once initThirdSdk receives a non-empty map. No code path sets
     * it back to false, and exit leaves it alone. Every load path checks it through
     * checkInitIfNeed before touching an SDK.
     */
    private static boolean sIsSdkInit;
    private AdStrategyLoader mAdStrategyLoader;
    /**
     * Each request on this instance overwrites this value. It is used only to compute cost figures
     * for the adTrace log lines.
     */
    private long mStartTime;//开始获取广告时间
    /**
     * Written just before the SDK request starts. notifyOnAdLoaded logs its total cost against it,
     * so with overlapping requests the figure is measured from the most recent start.
     */
    private long mStartThirdTime;//第三方广告获取时间
    /**
     * Stored by the ITraceIdListener of every load success or failure record. The impression, play
     * and close events that follow pass it as their trace id, which links them to the last load
     * record of this instance.
     */
    private String mReqTraceId = "";
    /**
     * Stored by the trace callbacks of the impression records in notifyOnAdImpress and reportExp.
     * Click records read it, so a click links to the latest impression recorded by this instance.
     */
    private String mImpressionTraceId = "";
    /**
     * A fresh UUID is taken at the start of each request that resets timing. Every event recorded
     * afterwards by this instance carries it, including events for ads that came from an earlier
     * request.
     */
    private String mReqId = "";
    /**
     * Counterpart of mNativeAdList for rewarded ads. It is static, shared across instances,
     * matched by posId, and read or changed under REWARD_CACHE_LOCK.
     */
    private static List<IRewardedAd> mRewardAdList;
    /**
     * Zero-length arrays used only as monitors. There is one per cache, so native cache work and
     * rewarded cache work do not wait on each other.
     */
    private static final byte[] NATIVE_CACHE_LOCK = new byte[0];
    private static final byte[] REWARD_CACHE_LOCK = new byte[0];

    /**
     * The constructor keeps the application context and falls back to no-op listeners. It makes
     * sure the shared main-thread handler exists and tries the SDK init once a channel map is
     * available.
     */
    public ThirdAdLoaderImpl(Context context, String posId, INativeAdListener listener, NativeParams nativeParams, AdStrategyLoader adStrategyLoader){
        mContext = context.getApplicationContext();
        mPosId = posId;
        mINativeAdListener = listener;
        mNativeParams = nativeParams;
        // IVideoLifecycleListener.NONE stands in when no listener was supplied, so the AdMob video
        // callbacks in setIVideoListener can forward to it without null checks.
        if(mNativeParams != null && mNativeParams.iVideoLifecycleListener != null){
            mIVideoLifecycleListener = mNativeParams.iVideoLifecycleListener;
        }else{
            mIVideoLifecycleListener = IVideoLifecycleListener.NONE;
        }
        // Only the first instance creates the handler; later instances reuse the static one.
        if(sNotifyListenerHandler == null){
            sNotifyListenerHandler = new Handler(Looper.getMainLooper());
        }
        // Without a supplied loader, a new one is built from Utils.getAppId(). That value comes
        // from one of the init methods, so init should run before the first loader is constructed
        // this way.
        if(adStrategyLoader != null)  {
            mAdStrategyLoader = adStrategyLoader;
        }
        else{
            mAdStrategyLoader = new AdStrategyLoader.Builder(mContext, Utils.getAppId()).build();
        }
        // This is an eager attempt that uses the map only if the loader can return it
        // synchronously. When that map is null, initialization waits until a load calls
        // checkInitIfNeed, which asks for the map through a callback.
        if(!sIsSdkInit && mAdStrategyLoader.getChannelAppInfoDataMap() != null){
            long start = System.currentTimeMillis();
            sIsSdkInit = initThirdSdk(mContext, mAdStrategyLoader.getChannelAppInfoDataMap());
            Logger.debug(TAG, "initThirdSdk cost time " + (System.currentTimeMillis() - start));
        }
    }

    /**
     * 设置 appId
     */
    public static void init(String appId){
        // Only stores the id. Loaders built later in the constructor read it through
        // Utils.getAppId.
        Utils.setAppId(appId);
    }

    /**
     * A null context returns before anything is stored, not even the app id. With isOwn false only
     * the app id is stored. With isOwn true the class switches to posting errors and exposure
     * callbacks on the main thread, stores brand and region, and starts a strategy request.
     */
    public static void init(Context context, String appId, String brand, String region, boolean isOwn){
        Logger.debug(TAG, "init context=" +context+",appId="+appId+",brand="+brand+",region="+region + ",isOwn=" +isOwn);
        long start = System.currentTimeMillis();
        if(context == null){
            Logger.warn(TAG, "init context=null");
            return;
        }
        Utils.setAppId(appId);
        Logger.debug(TAG, "ThirdAdLoader init cost time " + (System.currentTimeMillis() - start));
        if (isOwn) {
            mIsSingleModule = true;
            BrandTool.setBrand(context, brand);
            RegionHelper.setRegion(context, region);
            // This loader is a local variable and is not kept. Its only effect here is the
            // reqStrategy call; each constructor builds or receives its own loader.
            AdStrategyLoader mAdStrategyLoader = new AdStrategyLoader.Builder(context, appId).build();
            mAdStrategyLoader.reqStrategy();
        }
    }

    /**
     * 初始化第三方 SDK
     */
    private boolean initThirdSdk(Context context, Map<Integer, ChannelAppInfoData> channelAppInfoDataMap){
        if(context == null){
            return false;
        }
        if(channelAppInfoDataMap == null || channelAppInfoDataMap.size() <= 0){
            Logger.debug(TAG, "initThirdSdk false");
            return false;
        }
        for (Map.Entry<Integer, ChannelAppInfoData> entry : channelAppInfoDataMap.entrySet()) {
            switch (entry.getKey()){
                case 2: //Facebook
                    Logger.debug(TAG, "init facebook sdk.");
                    // The isInitialized check keeps repeated calls from initializing Facebook
                    // again.
                    if(!AudienceNetworkAds.isInitialized(context.getApplicationContext())){
                        AudienceNetworkAds.initialize(context.getApplicationContext());
                    }
                    break;
                case 6: //Vungle
                    // The id is stored before the isInitialized check, so initVungle has it later
                    // even if Vungle was already initialized through another route. Init errors
                    // are only logged, and the method still returns true.
                    sVungleAppId = entry.getValue().getAppId();
                    Logger.debug(TAG, "init vungle sdk. AppId>>" + sVungleAppId);
                    if(!Vungle.isInitialized()){
                        Vungle.init(sVungleAppId, context, new InitCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.debug(TAG, "init vungle sdk success.");
                            }

                            @Override
                            public void onError(VungleException exception) {
                                Log.d(TAG, "init vungle sdk error " + (exception != null ? exception.getMessage() : null));
                            }

                            @Override
                            public void onAutoCacheAdAvailable(String placementId) {
                                Logger.debug(TAG,  "init vungle sdk onAutoCacheAdAvailable " + placementId);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
        Logger.debug(TAG, "initThirdSdk true");
        return true;
    }

    /**
     * 检查第三方 sdk 是否已初始化，未初始化时尝试初始化
     */
    private boolean checkInitIfNeed(){
        if(!sIsSdkInit && mContext != null && mAdStrategyLoader != null){
            mAdStrategyLoader.getChannelAppInfoDataMap(new StrategyCallback.ChannelAppInfoCallback() {
                @Override
                public void channelAppInfoCallback(Map<Integer, ChannelAppInfoData> channelAppInfoDataMap) {
                    if(!sIsSdkInit){
                        long start = System.currentTimeMillis();
                        sIsSdkInit = initThirdSdk(mContext, channelAppInfoDataMap);
                        Logger.debug(TAG, "initThirdSdk cost time " + (System.currentTimeMillis() - start));
                    }
                }
            });
        }
        Log.d(TAG,"check sdk init...sIsSdkInit=" + sIsSdkInit);
        return sIsSdkInit;
    }

    /**
     * 清除回调与缓存的广告
     */
    public static void exit(){
        if(sNotifyListenerHandler != null){
            sNotifyListenerHandler.removeCallbacksAndMessages(null);
        }

        synchronized (REWARD_CACHE_LOCK) {
            if(mRewardAdList != null){
                mRewardAdList.clear();
            }
        }
        synchronized (NATIVE_CACHE_LOCK) {
            if(mNativeAdList != null){
                mNativeAdList.clear();
            }
        }
    }

    /**
     * 初始化 vungle sdk ，只做初始化功能
     */
    private void initVungle(Context context) {
        if(context != null){
            Logger.debug(TAG, "init Vungle sdk");
            Vungle.init(sVungleAppId, context.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    Logger.debug(TAG, "init vungle sdk success.");
                }

                @Override
                public void onError(VungleException exception) {
                    if (exception != null) Logger.debug(TAG, "InitCallback - onError: " + exception.getLocalizedMessage());
                    else Logger.debug(TAG, "Throwable is null");
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    Logger.debug(TAG,  "init vungle sdk onAutoCacheAdAvailable " + placementId);
                }
            });
        }
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    @Override
    public void loadAd(final ReqAdParams reqAdParams) {
        // Forwards to the strategy-based overload with caching off, so a loaded ad goes straight
        // to the listener on the main thread.
        loadAd(reqAdParams, false);
    }

    @Override
    public void loadRewardAd(final ReqAdParams reqAdParams, final PosIdInfoData posIdInfoData) {
        if (reqAdParams == null) {
            notifyOnError(0, 1201, "loadRewardAd reqAdParams == null", 0, false, null);
            return;
        }
        final int channel = reqAdParams.getChannel();
        if (!checkInitIfNeed()) {
            notifyOnError(channel, 1203, "third sdk is not init!", 0, false, null);
            return;
        }
        Logger.debug(TAG, "loadRewardAd reqAdParams>>" + reqAdParams.toString());
        boolean isReqInCellNet = true;
        // Without posIdInfoData the timing and mReqId from the previous request stay in place, and
        // mobile data is allowed. With it, the posIdInfoData setting for this channel decides
        // whether a load may run without Wi-Fi.
        if (posIdInfoData != null) {
            mStartTime = System.currentTimeMillis();
            mReqId = generateReqId();
            isReqInCellNet = posIdInfoData.isReqRewardAdbyCell(reqAdParams.getChannel());
        }
        // Inner requests never read the cache. Note that getRewardAdCache reports its own 1202 or
        // 1205 error when nothing usable is found, and the fresh load below still starts.
        if (reqAdParams.isUseCache && !reqAdParams.isInnerReq()) {//从缓存中获取广告
            getRewardAdCache(reqAdParams);
        }
        final String thirdId = reqAdParams.getThirdId();
        if (TextUtils.isEmpty(thirdId)) {
            notifyOnError(channel, 10001, "loadRewardAd thirdId is null!", 0, reqAdParams.isUseCache, reqAdParams);
            return;
        }
        // For example, when posIdInfoData forbids mobile data and Wi-Fi is off, the request stops
        // here with 1204. If either condition is false, it goes on.
        if (!isReqInCellNet && !AdUtils.isWifiConnected(mContext)) {
            Logger.debug(TAG, "isReqInCellNet>>false, isWifiActive>>false");
            notifyOnError(channel, 1204, "no wifi and can not req rewardAd by cellphone connection", 0,
                    reqAdParams.isUseCache, reqAdParams);
            return;
        }
        // Captured once, so every callback below reports its cost as the time between this point
        // and its own arrival.
        final long requestStart = System.currentTimeMillis();
        if (channel == 1) {// Google RewardedAd
            // The Google wrapper is given this instance as its IRewardAdReport, so its exposure,
            // play, click and close reports come back into the report methods below.
            final RewardedAd rewardedAd = new RewardedAd(mContext, thirdId);
            final GlRewardedAd glRewardedAd = new GlRewardedAd(rewardedAd, this);
            glRewardedAd.setLastChainId(reqAdParams.chainId);
            glRewardedAd.setPosId(mPosId);
            RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    Logger.debug(TAG, "GOOGLE onRewardedAdLoaded ");
                    glRewardedAd.setCostTime(System.currentTimeMillis() - requestStart);
                    notifyOnRewardAdLoad(glRewardedAd, reqAdParams.isUseCache);
                }

                @Override
                public void onRewardedAdFailedToLoad(int errCode) {
                    String googleErrMsg = Utils.getGoogleErrMsg(errCode);
                    Log.d(TAG, "GOOGLE onRewardedAdFailedToLoad errCode>>" + errCode + ",errMsg>>" + googleErrMsg);
                    notifyOnError(channel, errCode, "GOOGLE rewarded video ad failed to load: " + googleErrMsg,
                            System.currentTimeMillis() - requestStart, reqAdParams.isUseCache, reqAdParams);
                }
            };
            //google test device
            AdRequest.Builder builder = new AdRequest.Builder();
            // Every id in testDeviceList is added to this request's builder. An empty or null list
            // builds an ordinary request.
            if(reqAdParams.testDeviceList != null && reqAdParams.testDeviceList.size() > 0){
                for(String id : reqAdParams.testDeviceList){
                    builder.addTestDevice(id);
                }
            }
            rewardedAd.loadAd(builder.build(), loadCallback);
        } else if (channel == 2) {// Facebook RewardedAd
            // When Facebook is not ready, its init is started and the request fails at once with
            // 1203. The caller has to request again once the SDK is up; nothing is retried here.
            if (!AudienceNetworkAds.isInitialized(mContext)) {
                AudienceNetworkAds.initialize(mContext);
                notifyOnError(channel, 1203, "loadRewardAd facebook is not init!", 0,
                        reqAdParams.isUseCache, reqAdParams);
                return;
            }
            final RewardedVideoAd facebookRewardAd = new RewardedVideoAd(mContext, thirdId);
            //fackbook test device
            if(reqAdParams.testDeviceList != null && reqAdParams.testDeviceList.size() > 0){
                for(String id : reqAdParams.testDeviceList){
                    com.facebook.ads.AdSettings.addTestDevice(id);
                }
            }
            final FbRewardedAd fbRewardedAd = new FbRewardedAd(facebookRewardAd);
            fbRewardedAd.setPosId(mPosId);
            fbRewardedAd.setLastChainId(reqAdParams.chainId);
            // Facebook events are mapped onto the reporting methods. An impression triggers both
            // an exposure and a play-start record. A completed video triggers the wrapper's reward
            // notice, a close is reported through reportClose, and a missing AdError turns into a
            // 1201 error.
            RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (adError != null) {
                        Log.d(TAG, "Facebook Rewarded video ad failed to load: " + adError.getErrorMessage());
                        notifyOnError(channel, adError.getErrorCode(), "Facebook rewarded video ad failed to load: "
                                + adError.getErrorMessage(), System.currentTimeMillis() - requestStart, reqAdParams.isUseCache, reqAdParams);
                    } else {
                        Log.d(TAG, "Facebook Rewarded video ad failed to load: error is null!");
                        notifyOnError(channel, 1201, "Facebook rewarded video ad failed to load: error is null!",
                                System.currentTimeMillis() - requestStart, reqAdParams.isUseCache, reqAdParams);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.debug(TAG, "Facebook Rewarded video ad is loaded and ready to be displayed!");
                    fbRewardedAd.setCostTime(System.currentTimeMillis() - requestStart);
                    notifyOnRewardAdLoad(fbRewardedAd, reqAdParams.isUseCache);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Logger.debug(TAG, "Facebook Rewarded video ad clicked!");
                    reportClick(fbRewardedAd);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Logger.debug(TAG, "Facebook Rewarded video ad impression logged!");
                    reportExp(fbRewardedAd);
                    reportPlay(fbRewardedAd);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    Logger.debug(TAG, "Facebook Rewarded video completed!");
                    fbRewardedAd.notifyReward();
                }

                @Override
                public void onRewardedVideoClosed() {
                    Logger.debug(TAG, "Facebook Rewarded video ad closed!");
                    reportClose(fbRewardedAd);
                }
            };
            facebookRewardAd.setAdListener(rewardedVideoAdListener);
            facebookRewardAd.loadAd();

        } else if (channel == 6) {// Vungle RewardedAd
            // Same pattern as Facebook: the init is retried and the current request fails with
            // 1203, leaving the caller to ask again.
            if (!Vungle.isInitialized()) {
                initVungle(mContext);
                notifyOnError(channel, 1203, "loadRewardAd Vungle is not init!", 0, reqAdParams.isUseCache, reqAdParams);
                return;
            }
            Logger.debug(TAG, " load Vungle RewardAd");
            // Inside the anonymous callback, this would refer to the callback object, so the
            // loader is captured here for the Vungle wrapper's reporting.
            final ThirdAdLoaderImpl thisLoader = this;
            Vungle.loadAd(thirdId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    Logger.debug(TAG, "Vungle onAdLoad placementReferenceId>>" + id);
                    // The wrapper is built only on success, from the placement id the callback
                    // reports, and then receives the same posId, chain id and cost treatment as
                    // the other channels.
                    VgRewardedAd vgRewardedAd = new VgRewardedAd(id, thisLoader);
                    vgRewardedAd.setPosId(mPosId);
                    vgRewardedAd.setLastChainId(reqAdParams.chainId);
                    vgRewardedAd.setCostTime(System.currentTimeMillis() - requestStart);
                    notifyOnRewardAdLoad(vgRewardedAd, reqAdParams.isUseCache);
                }

                @Override
                public void onError(String id, VungleException exception) {
                    if (exception != null) {
                        Log.d(TAG, "Vungle onAdLoad placementReferenceId>>" + id + " errMsg>>" + exception.getLocalizedMessage());
                        notifyOnError(channel, 1201, "Vungle rewarded ad failed to load: " + exception.getMessage(),
                                System.currentTimeMillis() - requestStart, reqAdParams.isUseCache, reqAdParams);
                    } else {
                        notifyOnError(channel, 1201, "errMsg is Null",
                                System.currentTimeMillis() - requestStart, reqAdParams.isUseCache, reqAdParams);
                    }
                }
            });
        } else {
            // Unlike the other failures in this method, this one sends cache mode false and null
            // request parameters to the listener.
            Logger.debug(TAG, "loadRewardAd unkonw channel");
            notifyOnError(channel, 10006, "unkonw channel ", 0, false, null);
            return;
        }
    }

    @Override
    public void loadAd(final ReqAdParams reqAdParams, final boolean isUseCache){
        if(isUseCache){//从缓存中获取广告
            Logger.debug(TAG, "onNativeAdLoaded= " +(reqAdParams == null ? "null" : reqAdParams.toString()));
            // A null reqAdParams counts as an outer request, so it still reads the cache.
            if(reqAdParams == null || !reqAdParams.isInnerReq()) {
                getCacheData(reqAdParams);
            }
            // For example, a list of 11 entries returns here with no new request, while a list of
            // 10 goes on to fetch one more ad.
            if(mNativeAdList != null && mNativeAdList.size() > MAX_CACHE_COUNT){
                return;
            }
        }
        if(!checkInitIfNeed()) {
            notifyOnError(0, 1203, "third sdk is not init!", 0, isUseCache, reqAdParams);
            return;
        }
        // Both the loader and mPosId are needed, because the strategy lookup and
        // getThirdPosIdByChannel use them.
        if(mAdStrategyLoader != null && mPosId != null){
            mStartTime = System.currentTimeMillis();
            Logger.debug("adTrace", "loadAd startTime=" + mStartTime);
            mReqId = generateReqId();
            ThreadPoolTool.execute(new Runnable() {
                @Override
                public void run() {
                    // The strategy array is read below as [0] a status code, [1] the channel and
                    // [2] the creative. Any exception thrown in this runnable becomes a 10001
                    // error.
                    try{
                        //获取策略
                        final int[] channelAndCreative = mAdStrategyLoader.getChannelAndCreative(mPosId, 0);
                        //调用第三方广告获取接口
                        if(mAdStrategyLoader.isValidChannelAndCreative(channelAndCreative)){
                            mStartThirdTime = System.currentTimeMillis();
                            // A final copy of the start time is kept for the callbacks, because
                            // mStartThirdTime may be overwritten by a later request before this
                            // one finishes.
                            final long requestTime = mStartThirdTime;
                            Logger.debug("adTrace", "loadAd start load third ad time=" + mStartThirdTime +" cost time="+(mStartThirdTime-mStartTime));
                            switch (channelAndCreative[1]){
                                case 1: //Google
                                    // This listener has no AdView, so its onAdLoaded only marks an
                                    // ad that has already been attached. The NativeAd itself is
                                    // built in onUnifiedNativeAdLoaded below and attached with
                                    // setAdMobNativeAd, so impressions and opens can be reported
                                    // against it.
                                    final AdMobListener adMobListener = new AdMobListener(channelAndCreative[2], isUseCache);
                                    adMobListener.setReqAdParams(reqAdParams);
                                    adMobListener.setRequestTime(requestTime);
                                    AdLoader.Builder builder = new AdLoader.Builder(mContext,
                                            getThirdPosIdByChannel(1, channelAndCreative[2]))
                                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                                @Override
                                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                                                    // The wrapper is tagged with channel 1 and the
                                                    // strategy's creative. The video listener is set
                                                    // before the ad goes to the listener or the cache,
                                                    // so the first video events are not missed.
                                                    InterNativeAd interNativeAd = new InterNativeAd(ad, 1, channelAndCreative[2]);
                                                    NativeAd nativeAd = new NativeAd(interNativeAd);
                                                    nativeAd.setPosId(mPosId);
                                                    nativeAd.setLastChainId(reqAdParams == null? "" :reqAdParams.chainId);
                                                    nativeAd.setCostTime(System.currentTimeMillis() - requestTime);
                                                    setIVideoListener(nativeAd);
                                                    notifyOnAdLoaded(nativeAd, isUseCache);
                                                    adMobListener.setAdMobNativeAd(nativeAd);

                                                }
                                            })
                                            .withAdListener(adMobListener);
                                    //option
                                    if(mNativeParams != null){
                                        // Native ad options are set only when NativeParams were
                                        // supplied. Missing VideoParams fall back to
                                        // VideoParams.NONE, so the video options always have
                                        // explicit values.
                                        VideoParams videoParams = mNativeParams.videoParams;
                                        VideoOptions videoOptions;
                                        if(videoParams != null){
                                            videoOptions = new VideoOptions.Builder()
                                                    .setClickToExpandRequested(videoParams.clickToExpandRequested)
                                                    .setCustomControlsRequested(videoParams.customControlsRequested)
                                                    .setStartMuted(videoParams.startMuted)
                                                    .build();
                                        }else{
                                            videoOptions = new VideoOptions.Builder()
                                                    .setClickToExpandRequested(VideoParams.NONE.clickToExpandRequested)
                                                    .setCustomControlsRequested(VideoParams.NONE.customControlsRequested)
                                                    .setStartMuted(VideoParams.NONE.startMuted)
                                                    .build();
                                        }
                                        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                                                .setAdChoicesPlacement(mNativeParams.adChoicesPlacement)
                                                .setImageOrientation(mNativeParams.imageOrientation)
                                                .setVideoOptions(videoOptions)
                                                .build());
                                    }
                                    AdLoader adLoader = builder.build();
                                    // Test devices are applied the same way as for rewarded ads. A
                                    // null reqAdParams simply skips them.
                                    AdRequest.Builder adBuilder = new AdRequest.Builder();
                                    //google test device
                                    if (reqAdParams != null && reqAdParams.testDeviceList != null && reqAdParams.testDeviceList.size() > 0) {
                                        for (int i = 0; i < reqAdParams.testDeviceList.size(); i++) {
                                            Logger.debug(TAG, "addTestDevice=" + reqAdParams.testDeviceList.get(i));
                                            adBuilder.addTestDevice(reqAdParams.testDeviceList.get(i));
                                        }
                                    }
                                    AdRequest adRequest = adBuilder.build();
                                    Logger.debug(TAG, "isTestDevice=" + adRequest.isTestDevice(mContext));
                                    adLoader.loadAd(adRequest);
                                    break;
                                case 2: //Facebook
                                    // Facebook objects are created and loaded on the main thread.
                                    // Creative 8 uses NativeBannerAd, and 3, 4 and 5 use an AdView
                                    // that is always 50 high on this path. Everything else is a
                                    // Facebook native ad. These listeners never receive
                                    // reqAdParams, so their results carry an empty chain id and
                                    // null request parameters.
                                    sNotifyListenerHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(channelAndCreative[2] == 8) {
                                                NativeBannerAd mFbBannerAd  = new NativeBannerAd(mContext, getThirdPosIdByChannel(2, channelAndCreative[2]));
                                                FbAdListener adListener = new FbAdListener(mFbBannerAd, channelAndCreative[2], isUseCache);
                                                adListener.setRequestTime(System.currentTimeMillis());
                                                mFbBannerAd.setAdListener(adListener);
                                                mFbBannerAd.loadAd();
                                            }else if(channelAndCreative[2] == 3 || channelAndCreative[2] == 4 || channelAndCreative[2] == 5) {
                                                AdView banner = new AdView(mContext, getThirdPosIdByChannel(2, channelAndCreative[2]), AdSize.BANNER_HEIGHT_50);
                                                FbAdListener adListener = new FbAdListener(banner, channelAndCreative[2], isUseCache);
                                                adListener.setRequestTime(System.currentTimeMillis());
                                                banner.setAdListener(adListener);
                                                banner.loadAd();
                                            }else {
                                                com.facebook.ads.NativeAd fbAd = new com.facebook.ads.NativeAd(mContext, getThirdPosIdByChannel(2, channelAndCreative[2]));
                                                FbAdListener adListener = new FbAdListener(fbAd, channelAndCreative[2], isUseCache);
                                                adListener.setRequestTime(System.currentTimeMillis());
                                                fbAd.setAdListener(adListener);
                                                fbAd.loadAd();
                                            }
                                        }
                                    });
                                    break;
                                default:
                                    // A channel that passed validation but is neither 1 nor 2 ends
                                    // here with 10006.
                                    notifyOnError(0, 10006, "unknown channel.", 0, false, reqAdParams);
                                    break;
                            }
                        }else{
                            // An invalid array is decoded into an error. For example, [10000, 0,
                            // x] gives 10006, [10000, 2, 0] gives 10007 on channel 2, and [10000,
                            // 2, 5] gives 10001. Any other status, such as [123, 2, 5], is passed
                            // on as the error code 123 with the message "obtain strategy is
                            // null.".
                            if(10000 == channelAndCreative[0]){
                                if(channelAndCreative[1] == 0){
                                    notifyOnError(0, 10006, "unknown channel.", 0, false, reqAdParams);
                                }else{
                                    if(channelAndCreative[2]==0){
                                        notifyOnError(channelAndCreative[1], 10007, "unknown creative.", 0, false, reqAdParams);
                                    }else{
                                        notifyOnError(0, 10001, "unknown error.", 0, false, reqAdParams);
                                    }
                                }
                            }else{
                                Logger.error(TAG, "test notifyOnError:"+ com.ixtavio.overseas.ad.biz.strategy.utils.Utils.getErrorMsgByCode(10001));
                                notifyOnError(0, channelAndCreative[0], "obtain strategy is null.", 0, false, reqAdParams);
                            }
                        }
                    }catch (Exception e){
                        Logger.error(TAG, "", e);
                        notifyOnError(0, 10001, "unknown error.", 0, false, reqAdParams);
                    }
                }
            });
        }else{
            // Without a loader or posId nothing runs on the pool thread, and 10001 is reported
            // right away with the caller's cache flag.
            Logger.debug(TAG, "loadAd mAdStrategyLoader = null or mPosId = null");
            notifyOnError(0, 10001, "loadAd mAdStrategyLoader = null or mPosId = null", 0, isUseCache, reqAdParams);
        }
    }

    @Override
    public void loadAd(final ReqAdParams reqAdParams, final boolean isUseCache, final int[] channelAndCreative, final String thirdPosId){
        if(isUseCache){//从缓存中获取广告
            if(reqAdParams == null || !reqAdParams.isInnerReq()) {
                getCacheData(reqAdParams);
            }
            if(mNativeAdList != null && mNativeAdList.size() > MAX_CACHE_COUNT){
                return;
            }
        }
        if(!checkInitIfNeed()) {
            notifyOnError(0, 1203, "third sdk is not init!", 0, isUseCache, reqAdParams);
            return;
        }
        // A null loader and an array rejected by isValidChannelAndCreative both end in the same
        // 10001 error on channel 0.
        if(mAdStrategyLoader != null && mAdStrategyLoader.isValidChannelAndCreative(channelAndCreative)) {
            // The position id is checked only after the array is known to be valid, so
            // channelAndCreative[1] can be read safely for the error's channel.
            if(TextUtils.isEmpty(thirdPosId)){
                Logger.debug("adTrace", "loadAd thirdPosId = null");
                notifyOnError(channelAndCreative[1], 10001, "loadAd thirdPosId = null or posIdInfoData = null!",
                        0, isUseCache, reqAdParams);
                return;
            }
            Logger.debug(TAG, "isUseCache=" + isUseCache + ",thirdPosId="+thirdPosId+",channel="+channelAndCreative[1]+",creative="+channelAndCreative[2]);
            mStartTime = System.currentTimeMillis();
            Logger.debug("adTrace", "loadAd startTime=" + mStartTime);
            mReqId = generateReqId();
            ThreadPoolTool.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        mStartThirdTime = System.currentTimeMillis();
                        Logger.debug("adTrace", "loadAd start load third ad time=" + mStartThirdTime +"cost  time= "+(mStartThirdTime-mStartTime));
                        switch (channelAndCreative[1]){
                            case 1: //Google
                                // A single AdRequest, carrying any test devices, is shared by the
                                // banner branch and the native branch.
                                AdRequest.Builder builder = new AdRequest.Builder();
                                //google test device
                                if(reqAdParams != null && reqAdParams.testDeviceList != null && reqAdParams.testDeviceList.size() > 0){
                                    for(int i=0; i<reqAdParams.testDeviceList.size(); i++){
                                        Logger.debug(TAG, "addTestDevice=" + reqAdParams.testDeviceList.get(i));
                                        builder.addTestDevice(reqAdParams.testDeviceList.get(i));
                                    }
                                }
                                final AdRequest adRequest = builder.build();
                                // Creatives 3 to 9, except 8, go to an AdMob AdView, which is
                                // created on the main thread. The listener is given the AdView, so
                                // its onAdLoaded builds and delivers the NativeAd itself, sized by
                                // getGlBannerByCreative.
                                if (isBannerAd(channelAndCreative[2])) {
                                    sNotifyListenerHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            long startTime = System.currentTimeMillis();
                                            Logger.debug(TAG, "google start time" + startTime);
                                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(mContext);
                                            final AdMobListener adMobListener = new AdMobListener(adView, channelAndCreative[2], isUseCache);
                                            adMobListener.setReqAdParams(reqAdParams);
                                            adMobListener.setRequestTime(startTime);
                                            adView.setAdSize(getGlBannerByCreative(channelAndCreative[2]));
                                            adView.setAdListener(adMobListener);
                                            adView.setAdUnitId(thirdPosId);
                                            adView.loadAd(adRequest);
                                            Logger.debug(TAG, "google end time" + (System.currentTimeMillis() - startTime));
                                        }
                                    });

                                } else {
                                    // This native branch mirrors the strategy path but uses the
                                    // caller's thirdPosId. The timing for its cost is taken here,
                                    // not in the runnable above.
                                    final long requestTime = System.currentTimeMillis();
                                    final AdMobListener adMobListener = new AdMobListener(channelAndCreative[2], isUseCache);
                                    adMobListener.setReqAdParams(reqAdParams);
                                    adMobListener.setRequestTime(requestTime);
                                    AdLoader.Builder builder1 = new AdLoader.Builder(mContext, thirdPosId)
                                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                                @Override
                                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                                                    InterNativeAd interNativeAd = new InterNativeAd(ad, 1, channelAndCreative[2]);
                                                    NativeAd nativeAd = new NativeAd(interNativeAd);
                                                    nativeAd.setPosId(mPosId);
                                                    nativeAd.setLastChainId(reqAdParams == null? "" :reqAdParams.chainId);
                                                    nativeAd.setCostTime(System.currentTimeMillis()-requestTime);
                                                    setIVideoListener(nativeAd);
                                                    notifyOnAdLoaded(nativeAd, isUseCache);
                                                    adMobListener.setAdMobNativeAd(nativeAd);
                                                }
                                            })
                                            .withAdListener(adMobListener);
                                    //option
                                    if(mNativeParams != null){
                                        VideoParams videoParams = mNativeParams.videoParams;
                                        VideoOptions videoOptions;
                                        if(videoParams != null){
                                            videoOptions = new VideoOptions.Builder()
                                                    .setClickToExpandRequested(videoParams.clickToExpandRequested)
                                                    .setCustomControlsRequested(videoParams.customControlsRequested)
                                                    .setStartMuted(videoParams.startMuted)
                                                    .build();
                                        }else{
                                            videoOptions = new VideoOptions.Builder()
                                                    .setClickToExpandRequested(VideoParams.NONE.clickToExpandRequested)
                                                    .setCustomControlsRequested(VideoParams.NONE.customControlsRequested)
                                                    .setStartMuted(VideoParams.NONE.startMuted)
                                                    .build();
                                        }
                                        builder1.withNativeAdOptions(new NativeAdOptions.Builder()
                                                .setAdChoicesPlacement(mNativeParams.adChoicesPlacement)
                                                .setImageOrientation(mNativeParams.imageOrientation)
                                                .setVideoOptions(videoOptions)
                                                .build());
                                    }
                                    AdLoader adLoader = builder1.build();
                                    Logger.debug(TAG, "isTestDevice=" + adRequest.isTestDevice(mContext));
                                    adLoader.loadAd(adRequest);
                                }
                                break;
                            case 2: //Facebook
                                // Facebook loads run on the main thread, as in the strategy path,
                                // but here each listener receives reqAdParams, and banner sizes
                                // come from getFbBannerByCreative. Test device ids are added to
                                // the global AdSettings before the ad object is created.
                                sNotifyListenerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        long startTime = System.currentTimeMillis();
                                        //fackbook test device
                                        if (reqAdParams != null && reqAdParams.testDeviceList != null && reqAdParams.testDeviceList.size() > 0) {
                                            for (String id : reqAdParams.testDeviceList) {
                                                AdSettings.addTestDevice(id);
                                            }
                                        }
                                        Logger.debug(TAG, "facebook start time" + startTime);
                                        if(channelAndCreative[2] == 8) {
                                            NativeBannerAd mFbBannerAd  = new NativeBannerAd(mContext, thirdPosId);
                                            FbAdListener adListener = new FbAdListener(mFbBannerAd, channelAndCreative[2], isUseCache);
                                            adListener.setReqAdParams(reqAdParams);
                                            adListener.setRequestTime(startTime);
                                            mFbBannerAd.setAdListener(adListener);
                                            mFbBannerAd.loadAd();
                                        }else if(channelAndCreative[2] == 3 || channelAndCreative[2] == 4 || channelAndCreative[2] == 5) {
                                            AdView banner = new AdView(mContext, thirdPosId, getFbBannerByCreative(channelAndCreative[2]));
                                            FbAdListener adListener = new FbAdListener(banner, channelAndCreative[2], isUseCache);
                                            adListener.setReqAdParams(reqAdParams);
                                            adListener.setRequestTime(startTime);
                                            banner.setAdListener(adListener);
                                            banner.loadAd();
                                        }else {
                                            com.facebook.ads.NativeAd fbAd = new com.facebook.ads.NativeAd(mContext, thirdPosId);
                                            FbAdListener adListener = new FbAdListener(fbAd, channelAndCreative[2], isUseCache);
                                            adListener.setReqAdParams(reqAdParams);
                                            adListener.setRequestTime(startTime);
                                            fbAd.setAdListener(adListener);
                                            fbAd.loadAd();
                                        }
                                        Logger.debug(TAG, "facebook end time" + (System.currentTimeMillis() - startTime));
                                    }
                                });
                                break;
                            default:
                                // Unlike the strategy path, the error keeps the channel value and
                                // the caller's cache flag.
                                notifyOnError(channelAndCreative[1], 10006, "unknown channel.", 0, isUseCache, reqAdParams);
                                break;
                        }
                    }catch (Exception e){
                        // Any exception while starting the load is reported as 1201 on the
                        // requested channel.
                        Logger.error(TAG, "", e);
                        notifyOnError(channelAndCreative[1], 1201, "unknown error.", 0, isUseCache, reqAdParams);
                    }
                }
            });
        } else{
            notifyOnError(0, 10001, "loadAd Strategy is null or invalidChannelAndCreative", 0, isUseCache, reqAdParams);
        }
    }

    /**
     * Removes and delivers the first valid cached native ad for mPosId, synchronously on the
     * calling thread. On the way it drops null entries and expired entries for this placement.
     * When nothing usable is found, it reports 1205 if an expired match was dropped and 1202
     * otherwise. Inner requests get no error. Entries for other placements are left in place.
     */
    private void getCacheData(ReqAdParams reqAdParams){
        NativeAd nativeAd = null;
        boolean isExist = true;
        // The unlocked size check only decides whether to scan; the scan and every removal happen
        // under the lock.
        if(mNativeAdList != null && mNativeAdList.size() > 0){
            synchronized (NATIVE_CACHE_LOCK){
                Iterator<NativeAd> infoIterator = mNativeAdList.iterator();
                while (infoIterator.hasNext()){
                    NativeAd temp = infoIterator.next();
                    if(temp == null){
                        infoIterator.remove();
                    }else{
                        // Only entries whose posId equals this instance's placement are
                        // considered. The first one that isAdValid accepts ends the scan, so later
                        // entries, valid or not, stay untouched.
                        if(!TextUtils.isEmpty(mPosId) && mPosId.equals(temp.getPosId())){
                            if(temp.isAdValid()) {
                                infoIterator.remove();
                                nativeAd = temp;

                                break;
                            }else{
                                isExist = false;
                                infoIterator.remove();
                            }
                        }
                    }
                }
            }
            if(nativeAd != null){
                // The cached ad gets the chain id of the request that is consuming it, not the one
                // it was loaded with, and it is delivered on the calling thread rather than
                // posted.
                nativeAd.setChainId(reqAdParams == null ? null: reqAdParams.chainId);
                getINativeAdListener().onNativeAdLoaded(nativeAd);
                return;
            }else{
                // An inner request that finds nothing gets no error.
                if(reqAdParams != null && reqAdParams.isInnerReq()) {
                    return;
                }
                // For example, if the only entry for this placement is expired, it is removed and
                // 1205 is reported. If the list holds only ads for other placements, the result is
                // 1202.
                if(!isExist){
                    postErr(1205, "ad is overdue, so it is invalid!", 0, false, reqAdParams);
                    return;
                }
            }
        }else{
            if(reqAdParams != null && reqAdParams.isInnerReq()) {
                return;
            }
        }
        // Reached when the cache is empty or holds no entry for this placement. The error is sent
        // through postErr with channel 0 and cache mode false.
        postErr(1202, "third ad is null", 0, false, reqAdParams);
    }

    /**
     * Rewarded counterpart of getCacheData. It uses isLoaded instead of isAdValid and an empty
     * chain id when reqAdParams is null. The size check is repeated under the lock. There is no
     * inner-request check here, because loadRewardAd skips the lookup for inner requests.
     */
    private void getRewardAdCache(ReqAdParams reqAdParams){
        IRewardedAd ad = null;
        boolean isExist = true;
        if(mRewardAdList != null && mRewardAdList.size() > 0){
            synchronized (REWARD_CACHE_LOCK){
                if(mRewardAdList != null && mRewardAdList.size() > 0){
                    Iterator<IRewardedAd> infoIterator = mRewardAdList.iterator();
                    while (infoIterator.hasNext()){
                        IRewardedAd temp = infoIterator.next();
                        if(temp == null){
                            infoIterator.remove();
                        }else{
                            if(!TextUtils.isEmpty(mPosId) && mPosId.equals(temp.getPosId())){
                                if(temp.isLoaded()) {
                                    infoIterator.remove();
                                    ad= temp;
                                    break;
                                }else{
                                    infoIterator.remove();
                                    isExist = false;
                                }
                            }
                        }
                    }
                }
            }
            if(ad != null){
                ad.setChainId(reqAdParams == null ? "":reqAdParams.chainId);
                getINativeAdListener().onRewardAdLoaded(ad);
                return;
            }else{
                if(!isExist){
                    postErr(1205, "Ad is overdue, so it is invalid!", 0, false, reqAdParams);
                    return;
                }
            }
        }
        postErr(1202, "third ad is null", 0, false, reqAdParams);
    }

    @Override
    public boolean hasAdCache(final String posId){
        if(TextUtils.isEmpty(posId)){
            Logger.debug(TAG, "posId is null, hasAdCache is false!");
            return false;
        }
        synchronized (NATIVE_CACHE_LOCK) {
            if(mNativeAdList != null && mNativeAdList.size() > 0){
                for (NativeAd ad: mNativeAdList) {
                    if(ad != null && posId.equals(ad.getPosId())){
                        Logger.debug(TAG, "hasAdCache is true, has native ad!");
                        return true;
                    }
                }
            }
        }
        synchronized (REWARD_CACHE_LOCK) {
            if (mRewardAdList != null && mRewardAdList.size() > 0) {
                for (IRewardedAd ad : mRewardAdList) {
                    if (ad != null && posId.equals(ad.getPosId())) {
                        Logger.debug(TAG, "hasAdCache is true, has reward ad!");
                        return true;
                    }
                }
            }
        }
        Logger.debug(TAG, "hasAdCache is false!");
        return false;
    }

    /**
     * 根据渠道号返回第三方id
     */
    private String getThirdPosIdByChannel(int channel, int creative){
        try{
            if(mAdStrategyLoader != null){
                return mAdStrategyLoader.getThirdPosIdByChannel(mPosId, channel, creative);
            }
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
        Logger.debug(TAG, "getThirdPosIdByChannel channel="+channel+",third posId=");
        return "";
    }

    /**
     * INativeAdListener.NONE replaces a missing listener, so every delivery path can call it
     * without a null check.
     */
    private INativeAdListener getINativeAdListener() {
        return mINativeAdListener != null ? mINativeAdListener : INativeAdListener.NONE;
    }

    /**
     * A null ad becomes a 1201 error. Otherwise the success is recorded first, with the ad's own
     * chain id, posId and cost. The ad is then either added to the rewarded cache, with only a
     * null signal sent to the listener, or posted to the listener on the main thread. Recording
     * failures are logged and never block delivery.
     */
    private void notifyOnRewardAdLoad(final IRewardedAd rewardedAd, boolean isUseCache) {
        if(rewardedAd == null){
            Logger.debug(TAG, "notifyOnRewardAdLoad rewardedAd == null");
            postErr(1201, "notifyOnRewardAdLoad rewardedAd == null", 0, isUseCache, null);
            return;
        }
        try{
            STEventUtils.recordAdShowEvent(
                    mContext,//context
                    rewardedAd.getLastChainId(),//chainid
                    rewardedAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(rewardedAd.getPosId()),//strategyreportdata
                    getAdSource(rewardedAd.getChannel()),//adsource
                    true,//isSuccess
                    "",//errcode
                    mReqId,//reqid
                    rewardedAd.getAdId(),//adid
                    true,//isVideo
                    rewardedAd.getCostTime(),//costtime
                    null, new STEventUtils.ITraceIdListener() {
                        @Override
                        public void onRecord(String trace) {
                            mReqTraceId = trace;
                            Logger.debug(TAG, "mReqTraceId=" + (mReqTraceId != null ? mReqTraceId : "null"));
                        }
                    });
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
        if(isUseCache){
            {//存在缓存队列中
                {
                    synchronized (REWARD_CACHE_LOCK) {
                        if(mRewardAdList == null){
                            mRewardAdList = new ArrayList<>();
                        }
                        // For example, with 11 entries the oldest is removed, leaving 10, and the
                        // new ad makes 11 again, so the list never grows past 11.
                        if (mRewardAdList.size() > 10) {
                            mRewardAdList.remove(0);
                        }
                        mRewardAdList.add(rewardedAd);
                    }
                }
                // The listener gets null on the SDK callback thread, as a sign that the cache has
                // grown. The ad itself reaches the app only through a later cache request.
                Logger.debug(TAG, "notifyOnRewardAdLoad rewardAd缓存广告数量》》" + mRewardAdList.size());
                getINativeAdListener().onRewardAdLoaded(null);
            }
        }else {
            // Copying the load-time chain id into the active chain id makes the exposure, play,
            // click and close reports for this ad use its own request's chain.
            rewardedAd.setChainId(rewardedAd.getLastChainId());
            sNotifyListenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getINativeAdListener().onRewardAdLoaded(rewardedAd);
                    } catch (Exception e) {
                        Logger.error(TAG, "", e);
                    }
                }
            });

        }

    }

    /**
     * Stamps the ad with its arrival time and a fresh UUID of its own, separate from mReqId. It
     * then caches the ad or posts it to the listener, and records the success afterwards. The
     * order is the reverse of the rewarded path, so listener delivery never waits on the recording
     * call.
     */
    private void notifyOnAdLoaded(final NativeAd nativeAd, boolean isUseCache) {
        if(nativeAd == null){
            Logger.debug("adTrace", "notifyOnAdLoaded nativeAd == null");
            postErr(1201, "notifyOnAdLoaded nativeAd == null", 0, isUseCache, null);
            return;
        }
        long endTime = System.currentTimeMillis();
        nativeAd.setObtainAdTime(endTime);
        String uuid = Utils.getUUID();
        nativeAd.setReqId(uuid);
        Logger.debug("adTrace", "notifyOnAdLoaded time=" + endTime);
        Logger.debug("adTrace", "loadThirdAd to notifyOnAdLoaded total cost  time=" + (endTime-mStartThirdTime));
        if(isUseCache){
            {//存在缓存队列中
                {
                    synchronized (NATIVE_CACHE_LOCK) {
                        if(mNativeAdList == null){
                            mNativeAdList = new ArrayList<>();
                        }
                        // The same trimming as the rewarded cache applies: above 10 entries the
                        // oldest goes, so at most 11 are held.
                        if (mNativeAdList.size() > 10) {
                            mNativeAdList.remove(0);
                        }
                        mNativeAdList.add(nativeAd);
                    }
                }
                Logger.debug(TAG, "三方缓存广告数量》》" + mNativeAdList.size());
                // As with rewarded ads, the listener gets null on the current thread. The cached
                // ad is handed out later by getCacheData.
                getINativeAdListener().onNativeAdLoaded(null);
            }
        }else{
            // The load-time chain id becomes the active one, which notifyOnAdClick,
            // notifyOnAdImpress and notifyOnAdClose use when recording.
            nativeAd.setChainId(nativeAd.getLastChainId());
            sNotifyListenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        getINativeAdListener().onNativeAdLoaded(nativeAd);
                    }catch (Exception e){
                        Logger.error(TAG, "", e);
                    }
                }
            });
        }

        // The success record's trace id replaces mReqTraceId, so this ad's later impression, play
        // and close events are linked to this load.
        try{
            STEventUtils.recordAdShowEvent(
                    mContext,//context
                    nativeAd.getLastChainId(),//chainid
                    nativeAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(nativeAd.getPosId()),//strategyreportdata
                    getAdSource(nativeAd.getChannel()),//adsource
                    true,//isSuccess
                    "",//errcode
                    mReqId,//reqid
                    nativeAd.getAdId(),//adid
                    nativeAd.isVideo(),
                    nativeAd.getCostTime(),//costtime
                    null, new STEventUtils.ITraceIdListener() {
                        @Override
                        public void onRecord(String trace) {
                            mReqTraceId = trace;
                            Logger.debug(TAG, "mReqTraceId=" + (mReqTraceId != null ? mReqTraceId : "null"));
                        }
                    });
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
    }

    /**
     * Every failure goes through here. The failure is recorded against this instance's placement,
     * with an empty ad id, isVideo false and the error code as a string. Its trace id replaces
     * mReqTraceId, and the error is then delivered through postErr. An exception while recording
     * is only logged, so the listener still receives the error.
     */
    private void notifyOnError(int channel, int errorCode, String errorMsg, long costtime, boolean isUseCache, ReqAdParams reqAdParams){
        Log.d(TAG, "notifyOnError channel=" + channel + "errCode=" + errorCode + ",errMsg=" + (errorMsg != null ? errorMsg:"null"));
        try{
            String chainId = reqAdParams == null ? "" : reqAdParams.chainId;
            STEventUtils.recordAdShowEvent(
                    mContext,//context
                    chainId,//chainid
                    mPosId,//posid
                    mAdStrategyLoader.getStrategyReportData(mPosId),//strategyreportdata
                    getAdSource(channel),//adsource
                    false,//isSuccess
                    String.valueOf(errorCode),//errcode
                    mReqId,//reqid
                    "",//adid
                    false,//isVideo
                    costtime,//costtime
                    null, new STEventUtils.ITraceIdListener() {
                        @Override
                        public void onRecord(String trace) {
                            mReqTraceId=trace;
                            Logger.debug(TAG, "mReqTraceId="+(mReqTraceId!=null?mReqTraceId:"null"));
                        }
                    });
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
        postErr(errorCode, errorMsg, channel, isUseCache, reqAdParams);
    }

    /**
     * 三方sdk回调广告点击事件
     */
    private void notifyOnAdClick(final NativeAd nativeAd) {
        if(nativeAd == null){
            Logger.debug(TAG, "error notifyOnAdClick nativeAd = null");
            return;
        }
        Logger.debug(TAG, "notifyOnAdClick channel=" + nativeAd.getChannel()+" creative="+nativeAd.getCreative());
        try{
            nativeAd.onAdClick(nativeAd.getChannel(), nativeAd.getCreative());

            STEventUtils.recordAdClickEvent(
                    mContext,//context
                    nativeAd.getChainId(),//chainid
                    nativeAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(nativeAd.getPosId()),//strategyreportdata
                    mImpressionTraceId,//traceid
                    getAdSource(nativeAd.getChannel()),//adsource
                    "",//adurl
                    getAdSpec(nativeAd.getCreative()),//adspec
                    nativeAd.getPrice(),//price
                    "",//action
                    "",//exttraceid
                    true,//isSuccess
                    mReqId,//reqid
                    null,//thirdrequrl
                    nativeAd.isVideo());//isAdVideo
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
    }

    /**
     * 三方sdk回调 视频开始播放
     */
    private void notifyOnVideoPlayStart(final NativeAd nativeAd){
        if(nativeAd == null){
            Logger.debug(TAG, "error notifyOnVideoPlayStart nativeAd=null");
            return;
        }
        Logger.debug(TAG, "notifyOnVideoPlayStart channel="+nativeAd.getChannel());
        try{
            STEventUtils.recordVideoPlayStartEvent(
                    mContext,//context
                    nativeAd.getChainId(),//chainid
                    nativeAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(nativeAd.getPosId()),//strategyreportdata
                    mReqTraceId,//traceid
                    getAdSource(nativeAd.getChannel()),//adsource
                    "",//adurl
                    getAdSpec(nativeAd.getCreative()),//adspec
                    nativeAd.getPrice(),//price
                    mReqId,//reqid
                    null);//thirdrequrl
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
    }

    @Override
    public void notifyOnAdClose(NativeAd nativeAd) {
        if(nativeAd == null){
            Logger.debug("adTrace", "notifyOnAdClose nativeAd == null");
            return;
        }
        try{
            STEventUtils.recordAdCloseEvent(
                    mContext,//context
                    nativeAd.getChainId(),//chainid
                    nativeAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(nativeAd.getPosId()),//strategyreportdata
                    mReqTraceId,//traceid
                    getAdSource(nativeAd.getChannel()),//adsource
                    nativeAd.getAdId(),//adid
                    "",//adurl
                    getAdSpec(nativeAd.getCreative()),//adspec
                    nativeAd.getPrice(),//price
                    mReqId,//reqid
                    nativeAd.isVideo(),//isAdVideo
                    false,//isRewardAdPlayfinished
                    null);//thirdrequrl
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
    }

    @Override
    public void notifyOnAdImpress(final NativeAd nativeAd) {
        if(nativeAd == null){
            Logger.debug("adTrace", "error notifyOnGlAdImpress nativeAd == null");
            return;
        }
        Logger.debug(TAG, "notifyOnAdImpress channel="+nativeAd.getChannel() + " creative="+nativeAd.getCreative());
        try{
            STEventUtils.recordAdExpEvent(
                    mContext,//context
                    nativeAd.getChainId(),//chainid
                    nativeAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(nativeAd.getPosId()),//strategyreportdata
                    mReqTraceId,//traceid
                    getAdSource(nativeAd.getChannel()),//adsource
                    nativeAd.getAdId(),//adid
                    "",//adurl
                    getAdSpec(nativeAd.getCreative()),//adspec
                    nativeAd.getPrice(),//price
                    mReqId,//reqid
                    null,//thirdrequrl
                    nativeAd.isVideo(), new STEventUtils.ITraceIdListener() {
                        @Override
                        public void onRecord(String trace) {
                            mImpressionTraceId=trace;
                            Logger.debug(TAG, "mImpressionTraceId="+(mImpressionTraceId!=null?mImpressionTraceId:"null"));
                        }
                    });
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
        sNotifyListenerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getINativeAdListener().onAdImpression(nativeAd.getChannel(), nativeAd.getCreative());
                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                }
            }
        });
    }

    /**
     * The single-module flag picks the thread. When it is set, the error is posted to the main
     * thread, with listener exceptions logged. When it is not set, the listener runs on the
     * current thread, which may be a pool or SDK thread, and its exceptions are not caught here.
     */
    private void postErr(final int errorCode, final String errorMsg, final int channel, final boolean isUseCache, final ReqAdParams reqAdParams){
        if(mIsSingleModule) {
            if (sNotifyListenerHandler != null) {
                sNotifyListenerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getINativeAdListener().onError(errorCode, errorMsg, channel, isUseCache, reqAdParams);
                        } catch (Exception e) {
                            Logger.error(TAG, "", e);
                        }
                    }
                });
            }
        } else {
            getINativeAdListener().onError(errorCode, errorMsg, channel, isUseCache, reqAdParams);
        }
    }

    /**
     * 获取广告分类来源
     */
    private String getAdSource(int channel){
        String adSource = "";
        if(1 == channel){
            adSource = "google";
        }else if(2 == channel){
            adSource = "facebook";
        }else if(5 == channel){
            adSource = "adServer";
        }else if(6 == channel){
            adSource = "vungle";
        }else if(channel == 0){
            adSource = "CHANNEL_UNKNOWN";
        }else{
            adSource = (new StringBuilder().append(channel)).toString();
        }
        Logger.debug(TAG, "getAdSource=" + adSource);
        return adSource;
    }

    /**
     * 获取广告样式
     */
    private String getAdSpec(int creative){
        String adSpec = "";
        try {
            adSpec = Integer.toString(creative);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return adSpec;
    }

    /**
     * 生成reqid
     */
    private String generateReqId(){
        String reqId = Utils.getUUID();
        Logger.debug(TAG, "generateReqId=" + reqId);
        return reqId;
    }

    /**
     * 设置iVideoLifecycleListener监听
     */
    private void setIVideoListener(final NativeAd nativeAd){
        if(nativeAd == null){
            Logger.debug(TAG, "error setIVideoListener nativeAd = null");
            return;
        }
        Logger.debug(TAG, "setIVideoListener nativeAd=" + nativeAd + ",mIVideoLifecycleListener=" + mIVideoLifecycleListener);
        if(nativeAd.getAdMobNativeAd() != null && nativeAd.getAdMobNativeAd().getVideoController() != null && nativeAd.getAdMobNativeAd().getVideoController().hasVideoContent()){
            //处理视频监听
            Logger.debug(TAG, "need setIVideoListener");
            VideoController.VideoLifecycleCallbacks videoLifecycleCallbacks = new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoStart() {
                    // Only the start event is also recorded as a play start. End, mute, pause and
                    // play are forwarded to the lifecycle listener without any record.
                    Logger.debug(TAG, "onVideoStart");
                    notifyOnVideoPlayStart(nativeAd);
                    mIVideoLifecycleListener.onVideoStart();
                }

                @Override
                public void onVideoEnd() {
                    Logger.debug(TAG, "onVideoEnd");
                    mIVideoLifecycleListener.onVideoEnd();
                }

                @Override
                public void onVideoMute(boolean isMute) {
                    Logger.debug(TAG, "onVideoMute isMute="+isMute);
                    mIVideoLifecycleListener.onVideoMute(isMute);
                }

                @Override
                public void onVideoPause() {
                    Logger.debug(TAG, "onVideoPause");
                    mIVideoLifecycleListener.onVideoPause();
                }

                @Override
                public void onVideoPlay() {
                    Logger.debug(TAG, "onVideoPlay");
                    mIVideoLifecycleListener.onVideoPlay();
                }
            };
            nativeAd.getAdMobNativeAd().getVideoController().setVideoLifecycleCallbacks(videoLifecycleCallbacks);
        }
    }



    /**
     * Google ad listener shared by native and banner loads. With an AdView it builds and delivers
     * the NativeAd itself when the banner loads. Without one it relies on setAdMobNativeAd to
     * attach the ad built in onUnifiedNativeAdLoaded. Impressions and opens are reported against
     * whichever ad is attached.
     */
    public class AdMobListener extends AdListener {
        private com.google.android.gms.ads.AdView mAdView = null;
        private NativeAd mAdMobNativeAd;
        private int mCreative;
        private boolean mIsUseCache;
        private ReqAdParams mReqAdParams;
        private long requestTime;

        public AdMobListener(int creative, boolean isUseCache){
            mCreative = creative;
            mIsUseCache = isUseCache;
        }

        public AdMobListener(com.google.android.gms.ads.AdView adView, int creative, boolean isUseCache){
            mAdView = adView;
            mCreative = creative;
            mIsUseCache = isUseCache;
        }

        public void setReqAdParams(ReqAdParams reqAdParams){
            mReqAdParams = reqAdParams;
        }

        public void setAdMobNativeAd(NativeAd nativeAd){
            mAdMobNativeAd = nativeAd;
        }

        public void setRequestTime(long time){
            requestTime = time;
        }

        @Override
        public void onAdLoaded() {
            // Banner path: the AdView is wrapped with channel 1 and the listener's creative, and
            // then delivered through notifyOnAdLoaded like a native ad.
            if (mAdView != null) {
                Logger.debug(TAG, "google banner onNativeAdLoaded != null");
                InterNativeAd interNativeAd = new InterNativeAd(mAdView, 1, mCreative);
                mAdMobNativeAd = new NativeAd(interNativeAd);
                mAdMobNativeAd.setPosId(mPosId);
                mAdMobNativeAd.setCostTime(System.currentTimeMillis()-requestTime);
                mAdMobNativeAd.setLastChainId(mReqAdParams == null? "" :mReqAdParams.chainId);
                notifyOnAdLoaded(mAdMobNativeAd, mIsUseCache);
            }
            // The ad is marked loaded only if it has already been attached, either by the banner
            // branch above or by setAdMobNativeAd.
            if(mAdMobNativeAd != null){
                mAdMobNativeAd.setAdLoaded(true);
            }
        }

        @Override
        public void onAdFailedToLoad(int errCode) {
            String googleErrMsg = Utils.getGoogleErrMsg(errCode);
            if(mAdMobNativeAd != null){
                mAdMobNativeAd.setAdLoaded(false);
            }
            Log.d(TAG,"onAdFailedToLoad>>" + googleErrMsg);
            notifyOnError(1, errCode, googleErrMsg, System.currentTimeMillis()-requestTime, mIsUseCache, mReqAdParams);
        }

        @Override
        public void onAdClicked() {
            // Only logged; Google clicks are reported from onAdOpened.
            Logger.debug(TAG, "google ad onAdClicked");
        }

        @Override
        public void onAdImpression() {
            Logger.debug(TAG, "google ad onAdImpression");
            // Before an ad is attached this passes null, and notifyOnAdImpress ignores it.
            notifyOnAdImpress(mAdMobNativeAd);
        }

        @Override
        public void onAdClosed() {
            Logger.debug(TAG, "google ad onAdClosed");
            super.onAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            Logger.debug(TAG, "google ad onAdLeftApplication");
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            Logger.debug(TAG, "google ad onAdOpened");
            // An open counts as the click for both the ad's onAdClick and the click record.
            super.onAdOpened();
            notifyOnAdClick(mAdMobNativeAd);
        }
    }

    /**
     * Facebook listener for the three Facebook ad types. Each constructor sets exactly one of the
     * three target fields, and onAdLoaded wraps whichever target is the same object as the loaded
     * ad. Clicks and impressions are reported against that wrapper, so they are ignored until a
     * load has succeeded.
     */
    public class FbAdListener implements NativeAdListener {

        private NativeBannerAd mFbBannerAd = null;
        private com.facebook.ads.NativeAd mFbNativeAd = null;
        private AdView mFbAdView = null;
        private NativeAd mFacebookNativeAd = null;
        private int mCreative;
        private boolean mIsUseCache;
        private ReqAdParams mReqAdParams;
        private long mRequestTime;

        public FbAdListener(AdView adView, int creative, boolean isUseCache){
            mFbAdView = adView;
            mIsUseCache = isUseCache;
            mCreative = creative;
        }

        public FbAdListener(com.facebook.ads.NativeAd nativeAd, int creative, boolean isUseCache){
            mFbNativeAd = nativeAd;
            mIsUseCache = isUseCache;
            mCreative = creative;
        }

        public FbAdListener( NativeBannerAd nativeBannerAd, int creative, boolean isUseCache) {
            mFbBannerAd = nativeBannerAd;
            mIsUseCache = isUseCache;
            mCreative = creative;
        }

        public void setReqAdParams(ReqAdParams reqAdParams){
            mReqAdParams = reqAdParams;
        }

        public void setRequestTime(long requestTime){
            mRequestTime = requestTime;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
            Logger.debug(TAG, "onMediaDownloaded");
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // If an ad from an earlier load is still held, it is marked as not loaded. Without an
            // AdError the failure code becomes -1.
            if(mFacebookNativeAd != null){
                mFacebookNativeAd.setAdLoaded(false);
            }
            Log.d(TAG,"onError facebook>>" + (adError != null?adError.getErrorMessage() : ""));
            notifyOnError(2, adError != null ? adError.getErrorCode():-1, ",msg="+(adError != null ? adError.getErrorMessage():""),
                    System.currentTimeMillis()-mRequestTime, mIsUseCache, mReqAdParams);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Identity comparison picks the wrapper. A native banner is always tagged creative 8,
            // whatever creative the listener was built with, while the other two types keep
            // mCreative.
            if(mFbBannerAd != null && mFbBannerAd == ad) {
                Logger.debug(TAG, "mFbBannerAd != null && mFbBannerAd == ad");
                InterNativeAd interNativeAd = new InterNativeAd(mFbBannerAd, 2, 8);
                mFacebookNativeAd = new NativeAd(interNativeAd);
            }
            if(mFbNativeAd != null && mFbNativeAd == ad){
                Logger.debug(TAG, "mFbNativeAd != null && mFbNativeAd == ad");
                InterNativeAd interNativeAd = new InterNativeAd(mFbNativeAd, 2, mCreative);
                mFacebookNativeAd = new NativeAd(interNativeAd);
            }
            if(mFbAdView != null && mFbAdView == ad){
                Logger.debug(TAG, "mFbAdView != null && mFbAdView == ad");
                InterNativeAd interNativeAd = new InterNativeAd(mFbAdView, 2, mCreative);
                mFacebookNativeAd = new NativeAd(interNativeAd);
            }
            if(mFacebookNativeAd != null){
                mFacebookNativeAd.setPosId(mPosId);
                mFacebookNativeAd.setLastChainId(mReqAdParams == null ? "" : mReqAdParams.chainId);
                mFacebookNativeAd.setCostTime(System.currentTimeMillis()-mRequestTime);
                notifyOnAdLoaded(mFacebookNativeAd, mIsUseCache);
            }else{
                // A loaded ad that matches none of the three targets is reported as error -1,
                // "unknown ad".
                notifyOnError(2, -1, "unknown ad", System.currentTimeMillis()-mRequestTime, mIsUseCache, mReqAdParams);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.debug(TAG, "fb ad click!");
            notifyOnAdClick(mFacebookNativeAd);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Logger.debug(TAG, "fb ad onLoggingImpression!");
            notifyOnAdImpress(mFacebookNativeAd);
        }
    }

    /**
     * Tells AdMob banner creatives from native ones. Creative 8 is excluded and 3 to 9 otherwise
     * count. For example, 5 gives true, while 8, 2 and 10 give false.
     */
    private boolean isBannerAd(int creative) {
        if (creative == 8) {
            return false;
        }
        return creative >= 3 && creative <= 9;
    }

    /**
     * Facebook banner height by creative: 4 gives 90, 5 gives the 250 rectangle, and 3 or any
     * other value gives 50.
     */
    private AdSize getFbBannerByCreative(int creative) {
        if (creative == 4) {
            return AdSize.BANNER_HEIGHT_90;
        } else if (creative == 5) {
            return AdSize.RECTANGLE_HEIGHT_250;
        } else {
            return AdSize.BANNER_HEIGHT_50;
        }
    }

    /**
     * AdMob size by creative: 3 BANNER, 4 LARGE_BANNER, 5 MEDIUM_RECTANGLE, 6 FULL_BANNER and 7
     * LEADERBOARD. Creative 9 and every other value fall back to SMART_BANNER.
     */
    private com.google.android.gms.ads.AdSize getGlBannerByCreative(int creative) {
        if (creative == 3) {
            return com.google.android.gms.ads.AdSize.BANNER;
        } else if (creative == 5) {
            return com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
        } else if (creative == 4) {
            return com.google.android.gms.ads.AdSize.LARGE_BANNER;
        } else if (creative == 6) {
            return com.google.android.gms.ads.AdSize.FULL_BANNER;
        } else if (creative == 7) {
            return com.google.android.gms.ads.AdSize.LEADERBOARD;
        } else if (creative == 9) {
            return com.google.android.gms.ads.AdSize.SMART_BANNER;
        } else {
            return com.google.android.gms.ads.AdSize.SMART_BANNER;
        }
    }

    @Override
    public void reportExp(final IRewardedAd iRewardedAd) {
        if (iRewardedAd == null) {
            Logger.debug(TAG, "error RewardedAd reportExp iRewardedAd == null");
            return;
        }
        Logger.debug(TAG, "reportExp channel=" + iRewardedAd.getChannel());
        try{
            STEventUtils.recordAdExpEvent(
                    mContext,//context
                    iRewardedAd.getChainId(),//chainid
                    iRewardedAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(iRewardedAd.getPosId()),//strategyreportdata
                    mReqTraceId,//traceid
                    getAdSource(iRewardedAd.getChannel()),//adsource
                    iRewardedAd.getAdId(),//adid
                    "",//adurl
                    getAdSpec(10),//adspec
                    "",//price
                    mReqId,//reqid
                    null,//thirdrequrl
                    true, new STEventUtils.ITraceIdListener() {
                        @Override
                        public void onRecord(String trace) {
                            mImpressionTraceId=trace;
                            Logger.debug(TAG, "mImpressionTraceId="+(mImpressionTraceId!=null?mImpressionTraceId:"null"));
                        }
                    });
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
        if(mIsSingleModule) {
            sNotifyListenerHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getINativeAdListener().onAdImpression(iRewardedAd.getChannel(), 10);
                    } catch (Exception e) {
                        Logger.error(TAG, "", e);
                    }
                }
            });
        } else {
            try {
                getINativeAdListener().onAdImpression(iRewardedAd.getChannel(), 10);
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
        }
    }

    @Override
    public void reportPlay(IRewardedAd iRewardedAd) {
        if (iRewardedAd == null) {
            Logger.debug(TAG, "error RewardedAd reportPlay  iRewardedAd=null");
            return;
        }
        Logger.debug(TAG, "reportPlay channel=" + iRewardedAd.getChannel());
        try{
            STEventUtils.recordVideoPlayStartEvent(
                    mContext,//context
                    iRewardedAd.getChainId(),//chainid
                    iRewardedAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(iRewardedAd.getPosId()),//strategyreportdata
                    mReqTraceId,//traceid
                    getAdSource(iRewardedAd.getChannel()),//adsource
                    "",//adurl
                    getAdSpec(10),//adspec
                    "",//price
                    mReqId,//reqid
                    null);//thirdrequrl
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
    }

    @Override
    public void reportClick(IRewardedAd iRewardedAd) {
        if (iRewardedAd == null) {
            Logger.debug(TAG, "error RewardedAd reportClick iRewardedAd = null");
            return;
        }
        Logger.debug(TAG, "RewardedAd reportClick channel=" + iRewardedAd.getChannel());
        try{
            STEventUtils.recordAdClickEvent(
                    mContext,//context
                    iRewardedAd.getChainId(),//chainid
                    iRewardedAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(iRewardedAd.getPosId()),//strategyreportdata
                    mImpressionTraceId,//traceid
                    getAdSource(iRewardedAd.getChannel()),//adsource
                    "",//adurl
                    getAdSpec(10),//adspec
                    "",//price
                    "",//action
                    "",//exttraceid
                    true,//isSuccess
                    mReqId,//reqid
                    null,//thirdrequrl
                    true);//isAdVideo
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
    }

    @Override
    public void reportClose(IRewardedAd iRewardedAd) {
        if (iRewardedAd == null) {
            Logger.debug("adTrace", "RewardedAd reportClose  iRewardedAd == null");
            return;
        }
        try{
            STEventUtils.recordAdCloseEvent(
                    mContext,//context
                    iRewardedAd.getChainId(),//chainid
                    iRewardedAd.getPosId(),//posid
                    mAdStrategyLoader.getStrategyReportData(iRewardedAd.getPosId()),//strategyreportdata
                    mReqTraceId,//traceid
                    getAdSource(iRewardedAd.getChannel()),//adsource
                    iRewardedAd.getAdId(),//adid
                    "",//adurl
                    getAdSpec(10),//adspec
                    "",//price
                    mReqId,//reqid
                    true,//isAdVideo
                    iRewardedAd.isEarnedReward(),//isRewardAdPlayfinished
                    null);//thirdrequrl
        }catch (Exception e){
            Logger.error(TAG, "", e);
        }
    }

    @Override
    public void reportShow(IRewardedAd iRewardedAd) {

    }
}
