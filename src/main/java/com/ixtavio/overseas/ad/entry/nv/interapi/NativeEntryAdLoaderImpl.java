/*
 * Routes ad requests for one placement to a third-party ad loader or an ad-server ("mix") loader,
 * following a strategy fetched through AdStrategyLoader. loadAd reads the placement's strategy
 * type. Type 2 always asks the mix loader and, when no third-party ad is cached, also starts a
 * third-party load. Type 1 sends each request to exactly one loader. Results come back through
 * this object's INativeAdListener and IMixAdLoaderListener callbacks, which fall back to other
 * channels using a per-request map of remaining channel percents keyed by reqNum. Results and most
 * errors reach the caller's INativeEntryAdListener through a shared main-looper Handler and are
 * also recorded through STEventUtils, and the static init must run before instances are built.
 */
package com.ixtavio.overseas.ad.entry.nv.interapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.api.nt.ThirdAdLoader;
import com.ixtavio.overseas.ad.api.nt.params.INativeAdListener;
import com.ixtavio.overseas.ad.api.nt.params.NativeAd;
import com.ixtavio.overseas.ad.api.nt.params.ReqAdParams;
import com.ixtavio.overseas.ad.api.strategy.AdStrategyLoader;
import com.ixtavio.overseas.ad.biz.mix.MixAdLoaderImpl;
import com.ixtavio.overseas.ad.biz.mix.api.IMixAdLoaderListener;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdLoader;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdRequest;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdResponse;
import com.ixtavio.overseas.ad.biz.strategy.data.StrategyReportData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.PosIdInfoData;
import com.ixtavio.overseas.ad.entry.nv.api.params.NativeEntryParams;
import com.ixtavio.overseas.ad.entry.nv.api.params.ReqNativeAdParams;
import com.ixtavio.overseas.ad.interapi.nt.ThirdAdLoaderImpl;
import com.ixtavio.overseas.ad.interapi.nt.params.IRewardedAd;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves one mPosId. The third-party loader is built with this object as its
 * listener, so that loader's results arrive in onNativeAdLoaded, onRewardAdLoaded and onError, and
 * mix results arrive in onMixAdLoad.
 */
public class NativeEntryAdLoaderImpl implements INativeAdListener, IMixAdLoaderListener, INativeEntryAdLoader {
    public static final String TAG = "NativeEntryAdLoaderImpl";

    /**
     * Set only by init. Instances read it at construction and when recording events, so an
     * instance built before init passes a null app id to its AdStrategyLoader.
     */
    private static String mAppId;
    /**
     * Checked by loadAd. Nothing resets it, and exit leaves it true.
     */
    private static boolean sIsInit = false;
    /**
     * Shared by all instances and created lazily on the main looper, so every callback posted
     * through it runs on the main thread. exit drops pending posts for all instances at once.
     */
    private static Handler sNotifyHandler;

    private String mPosId;
    private Context mContext;
    private AdStrategyLoader mAdStrategyLoader;
    private ThirdAdLoader mThirdAdLoader;
    private MixAdLoader mMixAdLoader;
    private INativeEntryAdListener mINativeEntryAdListener;
    // key: reqNum of the third-party request, value: its params
    private Map<Long, ReqAdParams> mReqThirdAdParamMap;
    /**
     * reqNum of the latest type-2 request that also started a third-party load. onMixAdLoad and
     * onError compare against it so that one extra full channel round is allowed only for that
     * newest request.
     */
    private long mCurrentAdServerFirstReqNum;

    /**
     * -1 here, and null in mAdServerUrl, mean the value has not been read from the strategy yet.
     * loadAd re-reads both when either is still unset.
     */
    private int mAdReqTimeout = -1;
    private String mAdServerUrl = null;
    // key: reqNum, value: remaining channel percents for that request
    private Map<Long, Map<Integer, Integer>> mChannelPercentsMap;

    /**
     * Starts a strategy request and builds both loaders. A failure while building is only logged
     * and leaves a loader null, which loadAd then reports as an error instead of throwing.
     */
    public NativeEntryAdLoaderImpl(Context context, String mPosId, NativeEntryParams nativeEntryParams, INativeEntryAdListener iNativeEntryAdListener) {
        // Only the application context is kept, so a passed-in Activity is not held by this
        // instance.
        this.mContext = context.getApplicationContext();
        this.mPosId = mPosId;
        this.mAdStrategyLoader = new AdStrategyLoader.Builder(mContext, mAppId).build();
        this.mAdStrategyLoader.reqStrategy();
        mINativeEntryAdListener = iNativeEntryAdListener;

        if(sNotifyHandler == null){
            sNotifyHandler = new Handler(Looper.getMainLooper());
        }

        try {
            mThirdAdLoader = new ThirdAdLoader.Builder(context.getApplicationContext(), this.mPosId, this)
                    .withNativeParams(nativeEntryParams.getNativeParams())
                    .setAdStrategy(mAdStrategyLoader)
                    .build();
            mMixAdLoader = new MixAdLoader.Builder(context, this.mPosId)
                    .setMixParams(nativeEntryParams.getMixParams())
                    .build();

            // obtainStrategy can return null at this point. In that case the sentinel values stay,
            // and loadAd tries again on each call.
            if(mAdStrategyLoader.obtainStrategy() != null) {
                mAdReqTimeout = mAdStrategyLoader.obtainStrategy().getAdserverRequestTimeout();
                mAdServerUrl = mAdStrategyLoader.obtainStrategy().getAdserverUrl();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Must run before constructing instances and before loadAd. It sets the static app id and init
     * flag, initializes the strategy loader, requests a strategy once and initializes both
     * underlying loaders, logging the time each step takes.
     */
    public static void init(Context context, String appId,String region,String local) {
        sIsInit = true;
        mAppId = appId;

        long t0 = System.currentTimeMillis();
        AdStrategyLoader.init(context, appId,region,local);

        long t1 = System.currentTimeMillis();
        Logger.debug(TAG, "AdStrategyLoader init cost time "+(t1-t0));

        new AdStrategyLoader.Builder(context, appId).build().reqStrategy();
        long t2 = System.currentTimeMillis();
        Logger.debug(TAG, "AdStrategyLoader reqStrategy cost time "+(t2 - t1));

        ThirdAdLoaderImpl.init(appId);
        long t3 = System.currentTimeMillis();
        Logger.debug(TAG, "ThirdAdLoader init cost time "+(t3 - t2));

        MixAdLoaderImpl.init(context, appId,region,local, false);
        Logger.debug(TAG, "MixAdLoader init cost time "+(System.currentTimeMillis() - t3));

    }

    /**
     * Only pending posts are removed. A callback that is already running finishes, and sIsInit
     * stays true.
     */
    public static void exit() {
        if(sNotifyHandler != null){
            sNotifyHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void loadAd(ReqNativeAdParams params) {
        Logger.debug(TAG, "loadAd posId>>" + mPosId + " reqNativeEntryAdParams>>" + (params != null ? params.toString() : "null"));

        // With no listener there is nowhere to report a result, so the request is dropped.
        if(mINativeEntryAdListener == null){
            Logger.debug(TAG, "mINativeEntryAdListener == null");
            return;
        }

        if (!sIsInit) {
            mINativeEntryAdListener.onError(1099, "SDK is not init!", NativeEntryUtils.getUUID());
            return;
        }
        ReqNativeAdParams reqNativeEntryAdParams = params;
        // A null argument is replaced by default params so that chainId can be read below without
        // further null checks.
        if (reqNativeEntryAdParams == null) {
            reqNativeEntryAdParams = new ReqNativeAdParams.Builder().build();
        }

        if(mMixAdLoader == null){
            sNotifyHandler.post(new ErrRunnable(-1, "MixAdLoader is null", 0, reqNativeEntryAdParams.chainId, mINativeEntryAdListener));
            return;
        }
        if(mThirdAdLoader == null){
            sNotifyHandler.post(new ErrRunnable(-1, "mThirdAdLoader is null", 0, reqNativeEntryAdParams.chainId, mINativeEntryAdListener));
            return;
        }

        // Without placement info no strategy type can be chosen, so the request ends with error
        // 10003.
        PosIdInfoData posIdInfoData = mAdStrategyLoader.getPosIdInfoData(mPosId);
        if (posIdInfoData == null) {
            sNotifyHandler.post(new ErrRunnable(10003, "mPosId>>" + mPosId + " Strategy PosIdInfoData is null", 0, reqNativeEntryAdParams.chainId, mINativeEntryAdListener));
            return;
        }

        MixAdRequest mixAdRequest = reqNativeEntryAdParams.getMixAdRequest();
        ReqAdParams reqThirdAdParams = reqNativeEntryAdParams.getReqAdParams();
        Logger.debug(TAG, "reqThirdAdParams=" + (reqThirdAdParams != null ? reqThirdAdParams.toString() : "null"));

        try {
            if (reqThirdAdParams == null) {
                reqThirdAdParams = new ReqAdParams.Builder().build();
            }
            reqThirdAdParams.reset();

            if ((mAdReqTimeout == -1 || mAdServerUrl == null) && mAdStrategyLoader.obtainStrategy() != null) {
                mAdReqTimeout = mAdStrategyLoader.obtainStrategy().getAdserverRequestTimeout();
                mAdServerUrl = mAdStrategyLoader.obtainStrategy().getAdserverUrl();
            }
            // strategy type 2: ad server first, type 1: third-party channel by strategy
            if (posIdInfoData.getStrategyType() == 2) {
                // Channel 5 is the one getAdSource labels "adServer". The mix loader is asked with
                // the third-party id for that channel.
                String thirdPosId = mAdStrategyLoader.getThirdPosIdByChannel(mPosId, 5, 0);

                if (mixAdRequest == null) {
                    mixAdRequest = new MixAdRequest.Builder().build();
                }
                mixAdRequest.setReqThirdParamNum(reqThirdAdParams.reqNum);
                // When a third-party ad is already cached, only the mix request is made. Otherwise
                // a third-party load is started alongside it.
                mixAdRequest.setHasThirdAd(mThirdAdLoader.hasAdCache(mPosId));
                if (!mixAdRequest.isHasThirdAd()) {
                    int[] result = mAdStrategyLoader.getChannelAndCreative(mPosId, 0);
                    // result holds an error code, a channel and a creative at indexes 0, 1 and 2,
                    // as the logging in loadThirdAdByChannelAndCreative shows. A channel-5 pick is
                    // skipped here because the mix request below already covers that channel.
                    if (result != null
                            && mAdStrategyLoader.isValidChannelAndCreative(result)
                            && result[1] != 5) {

                        long currentReqNum = reqThirdAdParams.reqNum;
                        // Kept so that later mix and third-party failures can tell whether they
                        // belong to the newest type-2 request.
                        mCurrentAdServerFirstReqNum = reqThirdAdParams.reqNum;
                        // The percents map that drives channel fallback is built only for requests
                        // that use the cache. Without it, onError does not switch channels.
                        if (reqThirdAdParams.isUseCache) {
                            initChannelPercentsMap(currentReqNum);
                        }
                        reqThirdAdParams.setInnerReq(true);
                        loadThirdAdByChannelAndCreative(reqThirdAdParams, result);
                        Logger.debug(TAG, "ADSERVERFRIST:third ad is not Ad, to request third ad!");
                    } else {
                        Logger.debug(TAG, "ADSERVERFRIST:third ad is not Ad, isValidChannelAndCreative is false!");
                    }
                } else {
                    Logger.debug(TAG, "ADSERVERFRIST: has third ad!");
                }
                // The mix request is sent in every type-2 case, after any third-party load has
                // been started.
                mMixAdLoader.reqMixAd(thirdPosId, mixAdRequest, mAdServerUrl, mAdReqTimeout, this);

                if (mReqThirdAdParamMap == null) {
                    mReqThirdAdParamMap = new HashMap<>(2);
                }
                Logger.debug(TAG, "reqMixAd reqThirdAdParams.reqNum>>" + reqThirdAdParams.reqNum);
                // Stored under reqNum so that onMixAdLoad, which gets the same number back through
                // setReqThirdParamNum, can recover these params. The entry is removed when the mix
                // response arrives.
                mReqThirdAdParamMap.put(reqThirdAdParams.reqNum, reqThirdAdParams);
            } else if (posIdInfoData.getStrategyType() == 1) {
                int[] result = mAdStrategyLoader.getChannelAndCreative(mPosId, 0);
                // Type 1 sends the request to one loader only. Channels 1, 2 and 6 go to the
                // third-party loader, channel 5 goes to the mix loader, and any other channel is
                // reported as error 10006.
                if (mAdStrategyLoader.isValidChannelAndCreative(result)) {
                    String thirdPosId = mAdStrategyLoader.getThirdPosIdByChannel(mPosId, result[1], result[2]);
                    switch (result[1]) {
                        case 1:
                        case 2:
                        case 6:
                            long currentReqNum = reqThirdAdParams.reqNum;
                            if (reqThirdAdParams.isUseCache) {
                                initChannelPercentsMap(currentReqNum);
                            }
                            loadThirdAdByChannelAndCreative(reqThirdAdParams, result);
                            break;
                        case 5:
                            // No params are stored in mReqThirdAdParamMap on this path. A failed
                            // mix response under type 1 is passed to the listener as is, because
                            // onMixAdLoad retries third-party channels only for type 2.
                            mMixAdLoader.reqMixAd(thirdPosId, mixAdRequest, mAdServerUrl, mAdReqTimeout, this);
                            break;
                        default:
                            sNotifyHandler.post(new ErrRunnable(10006, "Strategy is invalid channel " + result[1], 0, reqNativeEntryAdParams.chainId, mINativeEntryAdListener));
                            break;
                    }
                } else {
                    sNotifyHandler.post(new ErrRunnable(-1, "Strategy is invalid channel " + result[1] + " creative " + result[2], 0, reqNativeEntryAdParams.chainId, mINativeEntryAdListener));
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
            sNotifyHandler.post(new ErrRunnable(-1, e.getLocalizedMessage(), 0, reqNativeEntryAdParams.chainId, mINativeEntryAdListener));
        }

    }

    /**
     * Marks the chosen channel as tried in the percents map before loading, so a later onError
     * picks from the remaining channels. A rewarded request with creative 10 goes to loadRewardAd
     * after the third-party id and channel are set on its params. Any other request goes to
     * loadAd, and null params are loaded with the cache flag on.
     */
    private void loadThirdAdByChannelAndCreative(ReqAdParams reqThirdAdParams, int[] result) {
        try {
            if (mAdStrategyLoader.isValidChannelAndCreative(result)) {
                PosIdInfoData posIdInfo = mAdStrategyLoader.getPosIdInfoData(mPosId);
                String thirdPosId = mAdStrategyLoader.getThirdPosIdByChannel(mPosId, result[1], result[2]);

                long currentReqNum = reqThirdAdParams != null ? reqThirdAdParams.reqNum : -1;

                // With null params the reqNum is -1, so the update only acts if a -1 entry exists.
                if (reqThirdAdParams == null || reqThirdAdParams.isUseCache) {
                    updateChannelPercentsMap(currentReqNum, result[1]);
                }

                switch (result[1]) {
                    case 1:
                    case 2:
                    case 6:
                        if (reqThirdAdParams != null) {
                            if (reqThirdAdParams.isRewardAd && result[2] == 10) {
                                reqThirdAdParams.setThirdId(thirdPosId);
                                reqThirdAdParams.setChannel(result[1]);
                                mThirdAdLoader.loadRewardAd(reqThirdAdParams, posIdInfo);
                            }else {
                                mThirdAdLoader.loadAd(reqThirdAdParams, reqThirdAdParams.isUseCache, result, thirdPosId);
                            }
                        } else {
                            mThirdAdLoader.loadAd(null, true, result, thirdPosId);
                        }
                        break;
                    default:
                        Logger.debug(TAG, "loadThirdAdByChannelAndCreative unknown channel.");
                        break;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }

        Logger.debug(TAG, "loadThirdAdByChannelAndCreative reqAdParams="+(reqThirdAdParams != null ? reqThirdAdParams.toString() : "null")+",errCode="+result[0]+",channel="+result[1]+",creative="+result[2]);
    }

    /**
     * Stores this placement's channel-to-percent map under reqNum, without channel 5, at most once
     * per reqNum. Calling it again for a reqNum that still has an entry keeps the shrunk map, so
     * channels already tried are not restored.
     */
    private void initChannelPercentsMap(long reqNum) {
        try {
            if (mChannelPercentsMap == null) {
                mChannelPercentsMap = new HashMap<>(3);
            }
            if (!mChannelPercentsMap.containsKey(reqNum)) {
                Map<Integer, Integer> tempMap = mAdStrategyLoader.getAllChannelPercentsByPosId(mPosId);
                // the ad server channel is not a third-party fallback
                if (tempMap != null) {
                    tempMap.remove(Integer.valueOf(5));
                }
                mChannelPercentsMap.put(reqNum, tempMap);
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        Logger.debug(TAG, "initChannelPercentsMap reqNum="+reqNum+",tempMap="+mChannelPercentsMap.get(reqNum));
    }


    /**
     * Example: if the remaining channels are {1, 2, 6} and channel 2 is selected, {1, 6} is left.
     * When the last channel is removed, or the stored map is null, the reqNum entry is dropped,
     * and that is what makes onError stop switching channels.
     */
    private void updateChannelPercentsMap(long currentReqNum, int selectChannel) {
        try {
            if (mChannelPercentsMap == null) {
                return;
            }
            Logger.debug(TAG, "updateChannelPercentsMap before="+mChannelPercentsMap.toString()+",lastSelectChannel="+selectChannel);
            if (mChannelPercentsMap.containsKey(currentReqNum)) {
                Map<Integer, Integer> tempMap = mChannelPercentsMap.get(currentReqNum);

                Logger.debug(TAG, "tempMap before="+(tempMap != null ? tempMap.toString() : "null")+",lastSelectChannel="+selectChannel);

                if(tempMap != null && tempMap.size() > 0){
                    tempMap.remove(Integer.valueOf(selectChannel));
                }

                Logger.debug(TAG, "tempMap after="+(tempMap != null ? tempMap.toString() : "null")+",lastSelectChannel="+selectChannel);

                if(tempMap == null || tempMap.size() == 0){
                    Logger.debug(TAG, "updateChannelPercentsMap tempMap is null or size=0,remove from ChannelPercentsMap.");
                    mChannelPercentsMap.remove(currentReqNum);
                }else{
                    mChannelPercentsMap.put(currentReqNum, tempMap);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }

        Logger.debug(TAG, "updateChannelPercentsMap after="+mChannelPercentsMap.toString()+",lastSelectChannel="+selectChannel);
    }

    @Override
    public boolean isApkInWhitelist(String packageName, String signature) {
        return mAdStrategyLoader.isApkInWhiteList(packageName, signature);
    }

    @Override
    public void onMixAdLoad(MixAdResponse mixAdResponse) {
        // A null response carries no chain id, so an empty one is reported with channel 5.
        if (mixAdResponse == null){
            sNotifyHandler.post(new ErrRunnable(1101, "mixAdResponse is null", 5, "", mINativeEntryAdListener));
            return;
        }
        try {
            if (mixAdResponse.getRet() != 0) {
                Logger.debug(TAG, "onMixAdLoad errCode=" + mixAdResponse.getRet() + ",errMsg=" + mixAdResponse.getMsg()+",reqThirdAdParams.reqNum>>"+mixAdResponse.getReqThirdParamNum());

                if (mReqThirdAdParamMap == null || mReqThirdAdParamMap.size() == 0 || mAdStrategyLoader == null) {
                    sNotifyHandler.post(new ErrRunnable(mixAdResponse.getRet(), mixAdResponse.getMsg(), 5, mixAdResponse.getChainId(), mINativeEntryAdListener));
                    return;
                }

                ReqAdParams reqThirdAdParams =  mReqThirdAdParamMap.remove(Long.valueOf(mixAdResponse.getReqThirdParamNum()));
                // Rewarded requests get no third-party fallback after a mix failure, and the mix
                // error is reported instead.
                if (reqThirdAdParams == null || reqThirdAdParams.isRewardAd) {
                    sNotifyHandler.post(new ErrRunnable(mixAdResponse.getRet(), mixAdResponse.getMsg(), 5, mixAdResponse.getChainId(), mINativeEntryAdListener));
                    return;
                }

                PosIdInfoData posIdInfoData = mAdStrategyLoader.getPosIdInfoData(mPosId);
                if (posIdInfoData == null) {
                    sNotifyHandler.post(new ErrRunnable(10002, "obtain strategy is null.", 5, mixAdResponse.getChainId(), mINativeEntryAdListener));
                    return;
                }

                if (posIdInfoData.getStrategyType() == 2) {
                    int[] result;
                        long currentReqNum = reqThirdAdParams.reqNum;
                        // An existing entry means the third-party load started in loadAd still has
                        // channels left, so the next pick comes from those. Setting the retry flag
                        // only for the newest request lets onError start one more full round once
                        // these channels run out.
                        if (mChannelPercentsMap != null && mChannelPercentsMap.containsKey(currentReqNum)) {
                            Map<Integer, Integer> tempMap = mChannelPercentsMap.get(currentReqNum);
                            result = mAdStrategyLoader.getChannelAndCreativeByChannelPercents(mPosId, tempMap);
                            Logger.debug(TAG, "onMixAdLoad third ad is null, request third ad percents.");
                            reqThirdAdParams.setInnerReq(false);

                            if (reqThirdAdParams.reqNum == mCurrentAdServerFirstReqNum) {
                                Logger.debug(TAG, "onMixAdLoad no new mix ad request");
                                reqThirdAdParams.setNeedRetry(true);
                            } else {
                                reqThirdAdParams.setNeedRetry(false);
                            }
                        } else {
                            // No entry means no fallback state exists for this request: either it
                            // does not use the cache or its channels are used up. A fresh pick is
                            // made, and for the newest cached request the percents map is rebuilt
                            // so that fallback can work again.
                            result = mAdStrategyLoader.getChannelAndCreative(mPosId, 0);
                            if (reqThirdAdParams.isUseCache && reqThirdAdParams.reqNum == mCurrentAdServerFirstReqNum) {
                                Logger.debug(TAG, "onMixAdLoad initChannelPercentsMap reqAdParams.reqNum == mCurrentAdServerFirstReqNum.");
                                initChannelPercentsMap(currentReqNum);
                            }
                            reqThirdAdParams.setInnerReq(false);
                            reqThirdAdParams.setNeedRetry(false);
                            Logger.debug(TAG, "onMixAdLoad second time request third ad all.");
                        }
                        // A channel-5 pick cannot be served by the third-party loader, so it is
                        // reported as error 10006.
                        if (mAdStrategyLoader.isValidChannelAndCreative(result) && result[1] != 5) {
                            loadThirdAdByChannelAndCreative(reqThirdAdParams, result);
                        } else {
                            Logger.debug(TAG, "onMixAdLoad...Strategy Err!");
                            sNotifyHandler.post(new ErrRunnable(10006, "unknown channel.", 5, mixAdResponse.getChainId(), mINativeEntryAdListener));
                        }
                } else {
                    sNotifyHandler.post(new ErrRunnable(mixAdResponse.getRet(), mixAdResponse.getMsg(), 5, mixAdResponse.getChainId(), mINativeEntryAdListener));
                }
            } else {

                Logger.debug(TAG, "onMixAdLoad success reqMixAd reqThirdAdParams.reqNum>>" + mixAdResponse.getReqThirdParamNum());
                if(mReqThirdAdParamMap != null && mReqThirdAdParamMap.size() > 0) {
                    mReqThirdAdParamMap.remove(Long.valueOf(mixAdResponse.getReqThirdParamNum()));
                }
                postSuccess(new NativeEntryData(1, mixAdResponse));
            }


        } catch (Exception e) {
            Logger.error(TAG, "", e);
            sNotifyHandler.post(new ErrRunnable(-1, e.getMessage(), 5, mixAdResponse.getChainId(), mINativeEntryAdListener));
        }

    }

    @Override
    public void notifyOnAdClose(NativeAd nativeAd) {
        // Close and impression notices are forwarded only to the third-party loader.
        if(mThirdAdLoader != null){
            mThirdAdLoader.notifyOnAdClose(nativeAd);
        }
    }

    @Override
    public void notifyOnAdImpress(NativeAd nativeAd) {
        if(mThirdAdLoader != null){
            mThirdAdLoader.notifyOnAdImpress(nativeAd);
        }

    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (nativeAd == null) {
            if(mChannelPercentsMap != null) {
                mChannelPercentsMap.clear();
            }
            Logger.debug(TAG, "onNativeAdLoaded nativeAd is null clear channelPercentsMap");
            return;
        }
        Logger.debug(TAG, "onNativeAdLoaded NativeAd posId=" + nativeAd.getPosId());

        postSuccess(new NativeEntryData(0, nativeAd));
    }

    @Override
    public void onRewardAdLoaded(IRewardedAd iRewardedAd) {
        if (iRewardedAd == null) {
            if(mChannelPercentsMap != null) {
                mChannelPercentsMap.clear();
            }
            Logger.debug(TAG, "onRewardAdLoaded iRewardedAd is null clear channelPercentsMap");
            return;
        }
        Logger.debug(TAG, "onNativeAdLoaded RewardedAd posId=" + iRewardedAd.getPosId());

        postSuccess(new NativeEntryData(2, iRewardedAd));
    }

    @Override
    public void onError(int errCode, String errMsg, int channel, boolean isUseCache, ReqAdParams reqAdParams) {
        Logger.debug(TAG, "onError errCode:" + errCode + ",errMsg=" + errMsg + ",channel=" + channel + ",isUseCache=" + isUseCache + ",reqAdParams" + (reqAdParams != null ? reqAdParams.toString() : "null"));

        if(mINativeEntryAdListener == null){
            Logger.debug(TAG, "mINativeEntryAdListener == null");
            return;
        }

        if (isUseCache) {

            if (reqAdParams == null) {
                Logger.debug(TAG, "reqAdParams == null, don't need request third ad any more.");
                return;
            }
            long currentReqNum = reqAdParams.reqNum;
            if (mChannelPercentsMap != null && mChannelPercentsMap.containsKey(currentReqNum) && mAdStrategyLoader != null) {
                // try the next remaining channel for this request
                Map<Integer, Integer> tempMap = mChannelPercentsMap.get(currentReqNum);
                int[] result = mAdStrategyLoader.getChannelAndCreativeByChannelPercents(mPosId, tempMap);
                Logger.debug(TAG, "\u5207\u6362\u6e20\u9053\uff0c\u91cd\u65b0\u8bf7\u6c42\u4e09\u65b9\u5e7f\u544a mChannelPercentsMap has reqNum="+currentReqNum+",keep request third ad,errCode="+result[0]+",channel="+result[1]+",creative="+result[2]);
                reqAdParams.setInnerReq(true);
                loadThirdAdByChannelAndCreative(reqAdParams, result);
            }else{
                Logger.debug(TAG, "don't need request third ad any more.");
                if(reqAdParams.isNeedRetry() && reqAdParams.reqNum == mCurrentAdServerFirstReqNum){
                    Logger.debug(TAG, "adserver need retry load third ad!");
                    int[] result = mAdStrategyLoader.getChannelAndCreative(mPosId, 0);
                    if (mAdStrategyLoader.isValidChannelAndCreative(result) && result[1] != 5) {
                        if (reqAdParams.isUseCache) {
                            initChannelPercentsMap(currentReqNum);
                        }
                        reqAdParams.setInnerReq(true);
                        // Clearing the flag means that running out of channels a second time ends
                        // without another round.
                        reqAdParams.setNeedRetry(false);
                        loadThirdAdByChannelAndCreative(reqAdParams, result);
                        Logger.debug(TAG, "third ad is null, request third ad all.");
                    }
                }
            }
        } else {
            if (reqAdParams == null) {
                sNotifyHandler.post(new ErrRunnable(errCode, errMsg, channel, "", mINativeEntryAdListener));
            } else {
                sNotifyHandler.post(new ErrRunnable(errCode, errMsg, channel, reqAdParams.chainId, mINativeEntryAdListener));
            }
        }

    }

    @Override
    public void onAdClick(NativeAd nativeAd) {
        Logger.debug(TAG, "onAdClick");
    }

    @Override
    public void onAdImpression(int channelItsInfo, int channel) {
        Logger.debug(TAG, "onAdImpression");
    }


    /**
     * Records a success event with the chain ids, source label and placement id taken from
     * whichever payload is set, checking the mix response first, then the native ad, then the
     * rewarded ad. Afterwards it posts onSuccess to the main thread. Nothing is recorded or posted
     * when there is no listener.
     */
    private void postSuccess(final NativeEntryData nativeEntryData) {
        Logger.debug(TAG, "postSuccess mINativeEntryAdListener=" + mINativeEntryAdListener+",nativeEntryData="+nativeEntryData);
        if (mINativeEntryAdListener != null) {
            if(nativeEntryData != null){
                String chainId = "";
                String dspChainId = "";
                String channel = "";
                String posId = "";
                if (nativeEntryData.getMixAdResponse() != null) {
                    chainId = nativeEntryData.getMixAdResponse().getChainId();
                    channel = "adServer";
                    posId = nativeEntryData.getMixAdResponse().getMixPosId();
                    // A mix response has a single chain id, which is used for both chain fields of
                    // the event.
                    dspChainId = chainId;
                } else if (nativeEntryData.getNativeAd() != null) {
                    chainId = nativeEntryData.getNativeAd().getChainId();
                    dspChainId = nativeEntryData.getNativeAd().getLastChainId();
                    channel = getAdSource(nativeEntryData.getNativeAd().getChannel());
                    posId = nativeEntryData.getNativeAd().getPosId();
                }else if(nativeEntryData.getOpRewardAd() != null){
                    chainId = nativeEntryData.getOpRewardAd().getChainId();
                    dspChainId = nativeEntryData.getOpRewardAd().getLastChainId();
                    channel = getAdSource(nativeEntryData.getOpRewardAd().getChannel());
                    posId = nativeEntryData.getOpRewardAd().getPosId();
                }
                StrategyReportData strategyReportData = null;
                if(mAdStrategyLoader != null) {
                    strategyReportData = mAdStrategyLoader.getStrategyReportData(mPosId);
                }
                STEventUtils.recordAdResEvent(mContext, mAppId, chainId, dspChainId, posId, true, 0, channel, strategyReportData);
            }

            sNotifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the field is read only when the post runs.
                    if (mINativeEntryAdListener != null) {
                        mINativeEntryAdListener.onSuccess(nativeEntryData);
                    }
                }
            });
        }
    }

    /**
     * Maps a channel number to the source label used in result events. A number with no label
     * falls back to its decimal text, for example channel 7 gives "7".
     */
    private String getAdSource(int channel) {
        String adSource = "";
        if (1 == channel) {
            adSource = "google";
        } else if (2 == channel) {
            adSource = "facebook";
        } else if (5 == channel) {
            adSource = "adServer";
        } else if (channel == 6){
            adSource = "vungle";
        } else if (channel == 0) {
            adSource = "CHANNEL_UNKNOWN";
        } else {
            adSource = channel + "";
        }
        Logger.debug(TAG, "getAdSource="+adSource);
        return adSource;
    }


    /**
     * Posted to sNotifyHandler to deliver one error on the main thread and then record a failure
     * event for this placement. As an inner class it reads the enclosing instance's strategy
     * loader, context and mPosId when it runs. The single chain id is used for both chain fields
     * of the event.
     */
    public class ErrRunnable implements Runnable {

        INativeEntryAdListener iNativeEntryAdListener;
        int errCode;
        String errMsg;
        int channel;
        String chainId;

        public ErrRunnable(int errCode, String errMsg, int channel, String chainId, INativeEntryAdListener iNativeEntryAdListener) {
            this.errCode = errCode;
            this.errMsg = errMsg;
            this.channel = channel;
            this.chainId = chainId;
            this.iNativeEntryAdListener = iNativeEntryAdListener;
        }

        @Override
        public void run() {
            if (iNativeEntryAdListener != null) {
                iNativeEntryAdListener.onError(errCode, errMsg, chainId);
            }
            // The failure event is recorded even when no listener was given.
            StrategyReportData strategyReportData = null;
            if(mAdStrategyLoader != null) {
                strategyReportData = mAdStrategyLoader.getStrategyReportData(mPosId);
            }
            STEventUtils.recordAdResEvent(mContext, mAppId, chainId, chainId, mPosId, false, errCode, getAdSource(channel), strategyReportData);
        }
    }
}
