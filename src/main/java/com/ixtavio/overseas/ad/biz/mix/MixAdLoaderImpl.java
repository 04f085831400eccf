/*
 * Fetches mixed ads for one ad position and hands the result to a listener. The static init stores
 * the app id and an own-mode flag shared by all instances, and in own mode it also sets up the
 * strategy loader and a main-thread handler; init therefore has to run before any instance is
 * built. The strategy-driven request reads the server URL, timeout and third-party position id
 * from the strategy, then calls the asynchronous request. That request runs a blocking HTTP call
 * as a task on the thread pool and waits on it, optionally with a timeout. The blocking call
 * builds the body, gzips it when large, and posts it; the reply is decoded and parsed, invalid or
 * already-installed ads are filtered out, events are recorded, and the listener is called.
 */
package com.ixtavio.overseas.ad.biz.mix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.acs.st.STManager;
import com.ixtavio.cmn.biz.ext.BrandTool;
import com.ixtavio.cmn.biz.ext.RegionHelper;
import com.ixtavio.cmn.biz.ext.RouteDataUtils;
import com.ixtavio.acs.core.engine.NetEngine2;
import com.ixtavio.acs.core.params.NetReqParams2;
import com.ixtavio.acs.core.params.NetResponse2;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.SslSocketFactories;
import com.ixtavio.cmn.biz.monitor.MonitorManager;
import com.ixtavio.cmn.base.util.pkg.PackageHelper;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.thread.ThreadPoolTool;
import com.ixtavio.cmn.third.id.IdUtils;
import com.ixtavio.overseas.ad.api.strategy.AdStrategyLoader;
import com.ixtavio.overseas.ad.biz.mix.api.IMixAdLoader;
import com.ixtavio.overseas.ad.biz.mix.api.IMixAdLoaderListener;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdRequest;
import com.ixtavio.overseas.ad.biz.mix.api.MixAdResponse;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.AdData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.AdPosData;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MixParams;
import com.ixtavio.overseas.ad.biz.mix.interapi.utils.ProtocolUtils;
import com.ixtavio.overseas.ad.biz.mix.interapi.utils.STEventUtils;
import com.ixtavio.overseas.ad.biz.mix.interapi.utils.Utils;
import com.ixtavio.overseas.ad.biz.strategy.data.StrategyReportData;
import com.ixtavio.overseas.ad.biz.strategy.data.response.StrategyResponseData;
import com.ixtavio.overseas.ad.biz.strategy.listener.StrategyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLSocketFactory;

public class MixAdLoaderImpl implements IMixAdLoader{

    private static final String TAG = "MixAdLoaderImpl";
    /**
     * Written only by init and read by every later constructor, so an instance built before init
     * gets a strategy loader for a null app id.
     */
    private static String APP_ID;
    private AdStrategyLoader mAdStrategyLoader;
    /**
     * Created only by an own-mode init. While it is null, listeners are called on whatever thread
     * produced the response.
     */
    private static Handler sNotifyHandler;
    private static boolean sIsOwn;
    private MixParams mMixParams;
    private Context mContext;
    private String mPosId;
    /**
     * -1 means the timeout is not known yet; the strategy callback retries reading it and fails
     * with 10002 if it is still -1.
     */
    private int mAdReqTimeout = -1;
    private String mAdServerUrl = null;

    /**
     * When context is null the constructor stops early, so mContext and mAdStrategyLoader stay
     * null and a later strategy-driven request answers with 10002.
     */
    public MixAdLoaderImpl(Context context, String posId, MixParams mixParams) {
        mPosId = posId;
        mMixParams = mixParams;
        if(context == null) {
            Logger.error(TAG, "MixAdLoaderImpl() context == null!");
            return;
        }
        mContext = context.getApplicationContext();
        if (mMixParams != null) {
            if (TextUtils.isEmpty(mMixParams.pkgName)) {
                mMixParams.pkgName = mContext.getPackageName();
            }
            // If either the version name is empty or the code is 0, both are overwritten from the
            // host package's own PackageInfo. A lookup failure is only printed and leaves the old
            // values in place.
            if (TextUtils.isEmpty(mMixParams.pkgVerName) || mMixParams.pkgVerCode == 0) {
                try {
                    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    mMixParams.pkgVerCode = pi.versionCode;
                    mMixParams.pkgVerName = pi.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mAdStrategyLoader = new AdStrategyLoader.Builder(context,APP_ID).build();
        // Outside own mode the timeout and URL stay unset here and are read from the strategy on
        // the first request.
        if(sIsOwn) {
            if (mAdStrategyLoader.obtainStrategy() != null) {
                mAdReqTimeout = mAdStrategyLoader.obtainStrategy().getAdserverRequestTimeout();
                mAdServerUrl = mAdStrategyLoader.obtainStrategy().getAdserverUrl();
            }
            Logger.debug(TAG, "mAdStrategyLoader == " + mAdStrategyLoader);
        }

    }

    /**
     * Shared configuration for all instances. In own mode the brand, region, ids and monitor are
     * set up, then AdStrategyLoader.init runs before a loader for the same app id asks for a fresh
     * strategy. The main-thread handler is created in the same branch, so own mode and a non-null
     * handler always go together.
     */
    public static void init(Context context, String appId, String appKey, String appSecret, boolean isOwn) {
        APP_ID = appId;
        sIsOwn = isOwn;
        if(isOwn) {
            BrandTool.setBrand(context,appKey);
            RegionHelper.setRegion(context,appSecret);
            IdUtils.refreshIds(context);
            MonitorManager.preInit();
            MonitorManager.init(context);
            AdStrategyLoader.init(context,appId,appKey,appSecret);
            AdStrategyLoader adStrategyLoader = new AdStrategyLoader.Builder(context,appId).build();
            adStrategyLoader.reqStrategy();
            sNotifyHandler = new Handler(Looper.getMainLooper());
            STManager.getInstance().init(context,appKey,appSecret);
        }
    }

    public static String getAppId() {
        return APP_ID;
    }

    /**
     * Resolves the request through the strategy, then delegates to the asynchronous overload with
     * the strategy's URL and timeout. A null listener makes the whole call a no-op, and every
     * failure before the network step is reported through notifyMixAdResponse with code 10002 or
     * 10003.
     */
    @Override
    public void reqMixAd(MixAdRequest mixAdRequest, IMixAdLoaderListener iMixAdLoaderListener) {
        if(iMixAdLoaderListener == null) {
            Logger.debug(TAG,"error>>iMixAdLoaderListener == null");
            return;
        }

        if (mAdStrategyLoader != null) {
            mAdStrategyLoader.obtainStrategy(new StrategyCallback.StrategyRspCallback() {
                @Override
                public void strategyRspCallback(StrategyResponseData strategyResponseData) {
                    if (strategyResponseData == null) {
                        notifyMixAdResponse(iMixAdLoaderListener, new MixAdResponse(10002, "error:strategyResponseData == null", null));
                        return;
                    }
                    // Values cached by the constructor are reused. Only when either one is missing
                    // are both re-read from the current strategy before the check is repeated.
                    if (mAdReqTimeout == -1 || TextUtils.isEmpty(mAdServerUrl)) {
                        mAdReqTimeout = mAdStrategyLoader.obtainStrategy().getAdserverRequestTimeout();
                        mAdServerUrl = mAdStrategyLoader.obtainStrategy().getAdserverUrl();
                        if(mAdReqTimeout == -1 || TextUtils.isEmpty(mAdServerUrl)) {
                            Logger.debug(TAG,"errMsg>>mAdReqTimeout == -1 || mAdServerUrl == null");
                            notifyMixAdResponse(iMixAdLoaderListener, new MixAdResponse(10002, "errMsg>>mAdReqTimeout == -1 || mAdServerUrl == null", null));
                            return;
                        }
                    }
                    // The third-party position id is looked up from this loader's own position id.
                    // An empty result ends the request with 10003 and nothing is sent.
                    String thirdPosId = mAdStrategyLoader.getThirdPosIdByChannel(mPosId, 5, 0);
                    Logger.debug(TAG, "get AdReqTimeout>>" + mAdReqTimeout + " and AdServerUrl>>" + mAdServerUrl + " thirdPosId>>" + thirdPosId);
                    if (!TextUtils.isEmpty(thirdPosId)) {
                        reqMixAd(thirdPosId, mixAdRequest, mAdServerUrl, mAdReqTimeout, iMixAdLoaderListener);
                    } else {
                        Logger.debug(TAG,"error>>thirdPosId is null");
                        notifyMixAdResponse(iMixAdLoaderListener, new MixAdResponse(10003, "error>>thirdPosId is null", null));
                    }
                }
            });
        } else {
            notifyMixAdResponse(iMixAdLoaderListener, new MixAdResponse(10002, "error:AdStrategyLoader==null", null));
        }

    }

    /**
     * A timeout of 0 means the caller waits for the network task with no limit.
     */
    @Override
    public void reqMixAd(String mixPosId, MixAdRequest mixAdRequest, final IMixAdLoaderListener iMixAdLoaderListener) {
        reqMixAd(mixPosId, mixAdRequest, 0, iMixAdLoaderListener);
    }

    /**
     * A null URL makes the blocking request fall back to the default fetch URL from Utils.
     */
    @Override
    public void reqMixAd(String mixPosId, MixAdRequest mixAdRequest, long timeOut, final IMixAdLoaderListener iMixAdLoaderListener) {
        reqMixAd(mixPosId, mixAdRequest, null, timeOut, iMixAdLoaderListener);
    }

    /**
     * Returns at once. All work runs on a pool thread, and the listener receives exactly one
     * non-null response: a successful, filtered response or an error coded 1101, 1102 or 1104.
     */
    @Override
    public void reqMixAd(final String mixPosId, final MixAdRequest request, final String url, final long timeout, final IMixAdLoaderListener iMixAdLoaderListener) {
        if(iMixAdLoaderListener == null) {
            Logger.debug(TAG,"iMixAdLoaderListener == null");
            return;
        }

        ThreadPoolTool.execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "mixPosId>" + mixPosId + " url>" + url + " timeout>" + timeout);
                // The blocking request runs as its own task so that it can be awaited with a timeout
                FutureTask<MixAdResponse> result = new FutureTask<>(new Callable<MixAdResponse>() {
                    @Override
                    public MixAdResponse call() throws Exception {
                        return callRequest();
                    }

                    private MixAdResponse callRequest() {
                        try {
                            MixAdResponse mixAdResponse = reqMixAd(mixPosId, url, request);
                            return mixAdResponse;
                        } catch (Exception e) {
                            Logger.error(TAG, "", e);
                        }
                        return null;
                    }
                });
                String chainId = "";
                MixAdResponse mixAdResponse = null;
                long startTime = System.currentTimeMillis();
                StrategyReportData strategyReportData = null;
                try {
                    // The request task goes to the pool while this thread blocks in get, so the
                    // timeout bounds only the wait here, measured in milliseconds.
                    ThreadPoolTool.execute(result);
                    if (timeout == 0) {
                        mixAdResponse = result.get();
                    } else {
                        mixAdResponse = result.get(timeout, TimeUnit.MILLISECONDS);
                    }
                    // The chain id is set before filtering because filterInvalidAd copies it onto
                    // every ad it keeps.
                    if (request != null && mixAdResponse != null) {
                        mixAdResponse.setChainId(request.chainId);
                    }
                    mixAdResponse = filterInvalidAd(mixAdResponse, startTime);
                } catch (TimeoutException e) {
                    Logger.error(TAG, "", e);
                    // cancel(true) interrupts the task if it is still running. The 1102 response
                    // replaces any late result.
                    result.cancel(true);
                    mixAdResponse = new MixAdResponse(1102, "request data Timeout", null);
                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                    mixAdResponse = new MixAdResponse(1101, e.getMessage(), null);
                } finally {
                    // After either catch the response is already non-null. This guard, and the
                    // chain id reapplied below, cover the freshly built error responses, which
                    // carry no chain id of their own.
                    if (mixAdResponse == null) {
                        mixAdResponse = new MixAdResponse(1101, "unknow error", null);
                    }
                    if (request != null) {
                        mixAdResponse.setChainId(request.chainId);
                        chainId = request.chainId;
                    }
                    if (mAdStrategyLoader != null) {
                        strategyReportData = mAdStrategyLoader.getStrategyReportData(mPosId);
                    }
                    // Failure events are recorded here only for 1101 and 1102, including the 1101
                    // responses built by filterInvalidAd. The 1104 outcome is logged per ad inside
                    // the filter instead.
                    if (mixAdResponse.getRet() == 1101 ||
                            mixAdResponse.getRet() == 1102) {
                        STEventUtils.recordAdShowEvent(mContext, chainId, mPosId, "", "", false,
                                mixAdResponse.getRet() + "", "", false, System.currentTimeMillis() - startTime, strategyReportData);
                    }
                }
                if (request != null) {
                    mixAdResponse.setReqThirdParamNum(request.getReqThirdParamNum());
                }
                mixAdResponse.setMixPosId(mixPosId);

                // The final copy lets the posted Runnable capture the response. The response event
                // is recorded only on the handler path, with success meaning ret 0.
                final MixAdResponse response = mixAdResponse;
                if (sNotifyHandler != null) {
                    STEventUtils.recordAdResEvent(mContext, chainId, mPosId, response.getRet() == 0, response.getRet(), strategyReportData);
                    sNotifyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            iMixAdLoaderListener.onMixAdLoad(response);
                        }
                    });
                } else {
                    iMixAdLoaderListener.onMixAdLoad(mixAdResponse);
                }
            }
        });
    }

    /**
     * Synchronous variant that blocks the calling thread and always uses the default fetch URL. It
     * can return null, as described on the private overload.
     */
    @Override
    public MixAdResponse reqMixAd(String mixPosId, MixAdRequest mixAdRequest) {
        return reqMixAd(mixPosId, null, mixAdRequest);
    }

    /**
     * In own mode the response is posted to the main thread; otherwise the listener runs directly
     * on the current thread, which for the strategy callback is whatever thread delivered it.
     */
    private void notifyMixAdResponse(final IMixAdLoaderListener iMixAdLoaderListener, final MixAdResponse response) {
        if(iMixAdLoaderListener == null || response == null) {
            return;
        }
        if(sIsOwn) {
            if (sNotifyHandler != null) {
                sNotifyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iMixAdLoaderListener.onMixAdLoad(response);
                    }
                });
            }
        } else {
            iMixAdLoaderListener.onMixAdLoad(response);
        }

    }
    /**
     * Performs the blocking HTTP exchange. It returns null when the params are missing, the
     * position id is empty or there is no network. Once a connection exists, the outer finally
     * guarantees a non-null result, using 1101 for any failure such as a null body, an HTTP error
     * or a parse failure.
     */
    private MixAdResponse reqMixAd(String mixPosId, String url, MixAdRequest mixAdRequest) {
        Logger.debug(TAG, "reqMixAd mixPosId = " + mixPosId+" url="+url
                +" mixAdRequest="+ (mixAdRequest != null ? mixAdRequest.toString() : "null"));
        MixAdResponse mixAdResponse = null;
        if (mMixParams == null) {
            Logger.debug(TAG, "reqMixAd mMixParams=null");
            return mixAdResponse;
        }
        if(TextUtils.isEmpty(mixPosId)) {
            Logger.debug(TAG, "reqMixAd mixPosId=null");
            return mixAdResponse;
        }
        if(AdUtils.isNetworkConnected(mContext)) {
            try {
                long startTime = System.currentTimeMillis();
                byte[] testData = prepareReqData(mixPosId, mixAdRequest);
                if(testData != null) {
                    // The server is always told it may reply in gzip; whether the reply is
                    // actually compressed is decided by its Content-Encoding header further down.
                    Map<String, String> headerMap = new HashMap<String, String>(5);
                    headerMap.put("Content-Type", "application/json");
                    headerMap.put("Accept-Encoding", "gzip");
                    byte[] data = testData;
                    // Bodies of 1 KB or more are sent gzip-compressed
                    if (data.length >= 1024) {
                        Logger.debug(TAG, "data.length >= 1024 ,need gzip compress.");
                        data = AdUtils.gzipCompress(testData);
                        headerMap.put("Content-Encoding", "gzip");
                    }
                    String routeData = RouteDataUtils.getRouteDataValue(mContext);
                    headerMap.put("Route-Data", routeData);
                    String realUrl = url;
                    // An explicit URL from the strategy wins over the default fetch URL.
                    if(TextUtils.isEmpty(url)) {
                        realUrl = com.ixtavio.overseas.ad.biz.mix.interapi.utils.Utils.getFetchMixAdUrl(mContext);
                    }

                    NetReqParams2.Builder requestBuilder = new NetReqParams2.Builder().setHttpMethod("POST").setUrl(realUrl)
                            .setData(data).setHeaderMap(headerMap);
                    // Non-dev endpoints get the SSL socket factory from the ext helper
                    if (!Utils.isFetchMixAdDevEnv(realUrl)) {
                        SSLSocketFactory sslSocketFactory = null;
                        // If the factory cannot be created, the error is logged and the request
                        // still goes out with the builder's default socket setup.
                        try {
                            sslSocketFactory = SslSocketFactories.createSslSocketFactory(mContext);
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage());
                        }
                        if (sslSocketFactory != null) {
                            requestBuilder.setSslSocketFactory(sslSocketFactory);
                        }
                    }
                    NetReqParams2 request = requestBuilder.build();

                    // The task code ties execute to the cancel in the finally block, so the engine
                    // task is cancelled whatever the outcome.
                    long token = NetEngine2.getInstance(mContext).nextTaskCode();
                    Logger.debug(TAG, "mixad req prepare time" + (System.currentTimeMillis() - startTime));
                    try {
                        NetResponse2 response = NetEngine2.getInstance(mContext).execute(token, request);
                        Logger.debug(TAG, "netResponse=" + (response != null ? response.toString() : "null"));
                        if (response != null) {
                            // Only HTTP 200 is parsed. Any other code is only logged, leaving the
                            // response null so the outer finally turns it into 1101.
                            if (200 == response.code) {
                                boolean needUnCompress = false;
                                Map<String, String> headerFileds = response.headers;
                                if (headerFileds != null && headerFileds.size() > 0) {
                                    // The body is un-gzipped only when the reply's
                                    // Content-Encoding is gzip, compared case-insensitively. An
                                    // empty or null decoded body is not parsed.
                                    needUnCompress = "gzip".equalsIgnoreCase(headerFileds.get("Content-Encoding"));
                                }
                                if (response.inputStream != null) {
                                    byte[] responseData = AdUtils.readStreamToBytes(response.inputStream);
                                    Logger.debug(TAG, "needUnCompress=" + needUnCompress);
                                    byte[] unCompressData = responseData;
                                    if (needUnCompress) {
                                        unCompressData = AdUtils.gzipDecompress(responseData);
                                    }
                                    if (unCompressData != null && unCompressData.length > 0 && mMixParams != null) {
                                        mixAdResponse = parseMixAdResponse(mixPosId, mMixParams.scenesId, unCompressData);
                                    }
                                }
                            } else {
                                String responseMssage = "null";
                                if (!(response.message == null)) {
                                    responseMssage = response.message;
                                }
                                Logger.error(TAG, "http code=" + response.code + ",msg=" + responseMssage);
                            }

                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "", e);
                    } finally {
                        NetEngine2.getInstance(mContext).cancel(token);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            } finally {
                if (mixAdResponse == null) {
                    mixAdResponse = new MixAdResponse(1101, "unknow error", null);
                }
            }
        }
        return mixAdResponse;
    }

    /**
     * Returns null when the context or params are missing or the protocol serializer throws. In
     * that case the caller sends nothing and reports 1101.
     */
    private byte[] prepareReqData(String mixPosId, MixAdRequest mixAdRequest) {
        if(mContext == null || mMixParams == null) {
            return null;
        }

        byte[] data = null;
        try {
            data = ProtocolUtils.parseRequest(mContext, mixPosId, mMixParams, mixAdRequest);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        Logger.debug(TAG, "prepareReqData=" + (data != null ? data.length : "null"));

        return data;
    }

    /**
     * Parse exceptions are swallowed and turned into null, which the caller maps to 1101. The
     * logged cost time includes failed parses.
     */
    private MixAdResponse parseMixAdResponse(String mixPosId, int scenesId, byte[] serData) {
        long startTime = System.currentTimeMillis();
        MixAdResponse mixAdResponse = null;
        try {
            mixAdResponse = ProtocolUtils.parseResponse(mixPosId, scenesId, serData);
        } catch (Exception e) {
            mixAdResponse = null;
            Logger.error(TAG, "", e);
        }
        Logger.debug(TAG, "parseMixAdResponse success costTime" + (System.currentTimeMillis() - startTime));

        return mixAdResponse;
    }

    /**
     * Checks the response in layers and returns a new 1101 response naming the first missing
     * level: response, mix data, position data, or an empty ad list. Otherwise it replaces the ad
     * list with only the kept ads, or returns 1104 when none survive.
     */
    private MixAdResponse filterInvalidAd(MixAdResponse mixAdResponse, long startTime) {
        if(mixAdResponse == null) {
            return new MixAdResponse(1101, "no ad, AdResponse is null!", null);
        }
        if(mixAdResponse.getMixAdData() == null) {
            return new MixAdResponse(1101, "no ad, MixAdData is null!", null);
        }
        AdPosData adPosData = mixAdResponse.getMixAdData().getPosData();
        if(adPosData != null) {
            List<AdData> valideAdDataList = null;
            try {
                List<AdData> adDataList = adPosData.getAds();
                if (adDataList != null && adDataList.size() > 0) {
                    StrategyReportData strategyReportData = null;
                    if(mAdStrategyLoader != null) {
                        strategyReportData = mAdStrategyLoader.getStrategyReportData(mPosId);
                    }
                    valideAdDataList = new ArrayList<AdData>();
                    Iterator<AdData> itr = adDataList.iterator();
                    // Measured once, so every ad event from this response reports the same elapsed
                    // time since the request started.
                    long costTime = System.currentTimeMillis() - startTime;
                    // Keep only valid ads whose app is not installed yet
                    while (itr.hasNext()) {
                        AdData adData = itr.next();
                        // Null entries are skipped without an event. They are not removed from the
                        // original list, but they never reach the kept list either.
                        if(adData != null) {
                            adData.setStrategyReportData(strategyReportData);
                            adData.setChainId(mixAdResponse.getChainId());
                            boolean hasPkgInstalled = false;
                            // The install check runs only for a non-empty package name, so an ad
                            // without a package counts as not installed.
                            if (!TextUtils.isEmpty(adData.getPkg())) {
                                hasPkgInstalled = PackageHelper.isPackageInstalled(mContext, adData.getPkg());
                            }
                            boolean isAdValid = adData.isAdValid();
                            Log.d(TAG, adData.getPkg() + " hasPkgInstalled=" + hasPkgInstalled + " and ad is valid=" + isAdValid);
                            // For example, with three ads where one app is installed and one ad is
                            // invalid, events 1105 and 1104 are recorded for those two and only
                            // the third is kept, with code 0 and the response's expiry.
                            if(!hasPkgInstalled && isAdValid) {
                                adData.setExpireMilliSeconds(mixAdResponse.getMixAdData().getExpireTimeMillis());
                                STEventUtils.recordAdShowEvent(mContext, 0, costTime, adData);
                                valideAdDataList.add(adData);
                            } else {
                                STEventUtils.recordAdShowEvent(mContext, hasPkgInstalled ? 1105 : 1104, costTime, adData);
                                Logger.debug(TAG, "pkg hasPkgInstalled or ad is invalid, remove!");
                                itr.remove();
                            }
                        }
                    }
                    // An empty kept list returns 1104 rather than 1101, and that code is not
                    // recorded again by the caller.
                    if(valideAdDataList.size() == 0) {
                        return new MixAdResponse(1104, "no valid ad", null);
                    }
                    adPosData.setAds(valideAdDataList);
                    mixAdResponse.getMixAdData().setPosData(adPosData);
                } else {
                    return new MixAdResponse(1101, "no ad, AdDataList is null!", null);
                }
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
        } else {
            return new MixAdResponse(1101, "no ad, PosData is null!", null);
        }

        return mixAdResponse;
    }
}
