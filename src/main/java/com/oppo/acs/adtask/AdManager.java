/*
 * Serves the ad calls an app makes: it builds splash, carousel and inline banner units, answers
 * entity lookups from the cache provider, and starts background work through AdService intents.
 * The timed online path runs one request on its own thread and waits a bounded time. It then
 * parses the optionally gzipped proto response into an AdEntity and keeps it only if the entity
 * passes the caller's filter and its material file already exists locally. Whatever the outcome,
 * that path sends one show stat whose ret code, costTime and adId tell how it ended. Missing
 * materials start a background download instead of producing a result.
 */
package com.oppo.acs.adtask;

import android.content.Context;
import android.content.Intent;

import com.ixtavio.acs.util.AdUtils;
import com.oppo.acs.ACSConfig;
import com.oppo.acs.ad.CarouselAd;
import com.oppo.acs.ad.ICarouselAd;
import com.oppo.acs.ad.IInlineBannerAd;
import com.oppo.acs.ad.ISplashAd;
import com.oppo.acs.ad.InlineBannerAd;
import com.oppo.acs.ad.SplashAd;
import com.ixtavio.acs.core.InitState;
import com.ixtavio.acs.core.engine.NetEngine2;
import com.ixtavio.acs.core.engine.ThreadPoolEngine2;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.NetResponse2;
import com.ixtavio.acs.core.params.ThreadPoolParams2;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.ixtavio.acs.entity.DLFileEntity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.ixtavio.overseas.ad.biz.own.splash.proto.AdInfo;
import com.ixtavio.overseas.ad.biz.own.splash.proto.AdListResponse;
import com.oppo.acs.service.AdService;
import com.oppo.acs.st.STManager;
import com.oppo.acs.util.AcsUtils;
import com.oppo.acs.util.AppConfig;
import com.ixtavio.acs.util.AppJumper;
import com.oppo.acs.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 描述：联盟平台客户端提供给开发者进行调度的接口的实现类
 *
 */

public final class AdManager implements AdService2 {

    private static final String logTag = "a";

    /**
     * Keys of the stat map: ret holds the outcome set by fetchAdEntity, exp the outcome set by
     * checkExpiration, and costTime the milliseconds spent waiting for the online request.
     */
    private static final String KEY_RET = "ret";
    private static final String KEY_EXP = "exp";
    private static final String KEY_COST_TIME = "costTime";

    /**
     * CODE_SUCCESS is written under ret and CODE_NONE under exp. Both have the value "0", so only
     * the key tells them apart.
     */
    private static final String CODE_SUCCESS = "0";
    private static final String CODE_UNKNOWN = "-1";
    private static final String CODE_NONE = "0";
    private static final String CODE_ONE = "1";

    private Context context;
    /**
     * cacheManager answers every cached lookup, while onlineLoader performs the online request in
     * getTimedAdEntity and receives the stop calls.
     */
    private AdEntityProvider cacheManager;
    private com.ixtavio.acs.request.DownloadService onlineLoader;

    public AdManager(Context context) {
        // The context is kept for service intents, stats, the network engine and the ad units
        // created here.
        this.context = context;
        this.cacheManager = new AdEntityQuery(context);
        this.onlineLoader = new com.ixtavio.acs.request.AdListLoader(context);
    }

    @Override
    public void init(final ACSConfig acsConfig) {
        // Only schedules the ad list request through AdService; with no network nothing is
        // scheduled.
        startReqAdListTask(acsConfig);
    }

    @Override
    public void reportShow(AdStatEntity statEntity) {
        ShowStatReporter.getInstance(context).reportShow(statEntity);
    }

    @Override
    public void stop() {
    }

    @Override
    public void preloadAds(List<String> linkList) {
        // A null or empty list is ignored. Otherwise the links go to STManager with the fixed type
        // "1".
        if (linkList != null && linkList.size() > 0) {
            STManager.getInstance().triggerMonitorLinkUrls(context, "1", linkList);
        }
    }

    @Override
    public ICarouselAd getCarouselAd(List<String> pIdSet, ACSConfig acsConfig) {
        Logger.info(logTag, "obtainCarouselAdWithConfig:pIdSet=" + pIdSet + ",acsConfig=" + (acsConfig == null ? "" : acsConfig.toString()));
        // A new unit is created on every call and nothing is reused. A null config is allowed and
        // is logged as an empty string.
        return new CarouselAd(context, pIdSet, acsConfig);
    }

    @Override
    public AdEntity getAdEntity(String pId) {
        return cacheManager.getAdEntity(pId);
    }

    @Override
    public ISplashAd getSplashAd(String pId, ACSConfig acsConfig) {
        Logger.info(logTag, "obtainSplashAdWithConfig:pId=" + pId + ",acsConfig=" + (acsConfig == null ? "" : acsConfig.toString()));
        return new SplashAd(context, pId, acsConfig);
    }

    /**
     * 功能：获取联盟平台客户端提供给开发者进行调度的版本号<br>
     *
     * @return 联盟平台客户端提供给开发者进行调度的版本号
     */
    @Override
    public String getVersion() {
        // Same literal as the sdkVersion that reportShowStat sends, so the two must be changed
        // together.
        return "152";
    }

    @Override
    public LinkedHashMap<String, AdEntity> getAdEntities(List<String> pIdSet) {
        return cacheManager.getAdEntities(pIdSet);
    }

    @Override
    public IInlineBannerAd getInlineBannerAd(String pId, ACSConfig acsConfig) {
        Logger.info(logTag, "obtainInlineBannerAdWithConfig:pId=" + pId + ",acsConfig=" + (acsConfig == null ? "" : acsConfig.toString()));
        return new InlineBannerAd(context, pId, acsConfig);
    }

    @Override
    public void reportEvent(String statCode, String targetUrl) {
        // Both values must be non-empty. "21" opens targetUrl as a web page, "23" hands it to
        // AppJumper, "24" only logs, and any other code is ignored.
        if (!AcsUtils.isEmpty(statCode) && !AcsUtils.isEmpty(targetUrl)) {
            if ("21".equals(statCode)) {
                AcsUtils.openWebPage(context, targetUrl);
            } else if ("23".equals(statCode)) {
                AppJumper.jump(context, targetUrl);
            } else if ("24".equals(statCode)) {
                Logger.debug(logTag, "TYPE_CODE_JUMP_PAGE_IN_SELF_APP,this should't happened.");
            }
        }
    }

    @Override
    public void setExecutorService(ExecutorService executorService) {
        // The executor goes to ThreadPoolEngine2, whose pool also runs downloadMaterials.
        ThreadPoolEngine2.getInstance().setThreadPoolExecutor(executorService);
    }

    @Override
    public void start2() {
        // Turns on the static debug flag and then marks InitState as initialized. Both are
        // process-wide and are not undone here.
        if (!Logger.debugEnabled) {
            Logger.debugEnabled = true;
        }

        InitState.getInstance().markInitialized();
    }

    @Override
    public LinkedHashMap<String, AdEntity> getFilteredAdEntities(List<String> pIdSet, boolean requestOnline, ACSConfig acsConfig,
                                                                 IAdEntityFilter adEntityFilter) {
        Logger.info(logTag, "obtainAdData:pIdSet=" + pIdSet + ",realtime=" + requestOnline + ",acsConfig="
                + (acsConfig == null ? "" : acsConfig.toString()));
        // When requestOnline is true, onlineLoader.stop is called with the converted config before
        // the cache read. The flag itself is also forwarded to cacheManager.
        if (requestOnline) {
            onlineLoader.stop(ACSConfig.toLoaderConfig(acsConfig));
        }
        return cacheManager.getFilteredAdEntities(pIdSet, requestOnline, adEntityFilter);
    }

    @Override
    public AdEntity getFilteredAdEntity(String pId, boolean requestOnline, ACSConfig acsConfig, IAdEntityFilter adEntityFilter) {
        Logger.info(logTag, "obtainAdData:" + pId + ",realtime=" + requestOnline + ",acsConfig=" + (acsConfig == null ? "" : acsConfig.toString()));
        if (requestOnline) {
            onlineLoader.stop(ACSConfig.toLoaderConfig(acsConfig));
        }
        return cacheManager.getFilteredAdEntity(pId, requestOnline, adEntityFilter);
    }

    @Override
    public AdEntity getTimedAdEntity(final String pId, final ACSConfig config, long timeout, IAdEntityFilter adEntityFilter) {
        // Collects stat fields through the whole call and is reported once at the end, including
        // on failure.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("adposId", pId);

        // The same task code goes to the loader and is cancelled on NetEngine2 in fetchAdEntity's
        // finally block.
        final long taskCode = NetEngine2.getInstance(context).nextTaskCode();
        FutureTask<NetResponse2> task = new FutureTask<NetResponse2>(new Callable<NetResponse2>() {
            @Override
            public NetResponse2 call() {
                NetResponse2 netResponse = null;
                try {
                    netResponse = onlineLoader.getDownloadInfo(taskCode, pId, ACSConfig.toLoaderConfig(config));
                } catch (Exception e) {
                    Logger.debugThrowable(logTag, "", e);
                }
                return netResponse;
            }
        });
        // Each call starts a fresh thread named after pId rather than using the pool. A timed-out
        // wait below does not stop it.
        new Thread(task, "acs_thread_obtainAdDataOnline_" + pId).start();

        long startTime = System.currentTimeMillis();
        Logger.debug(logTag, "obtainAdDataOnline::startTime=" + startTime);
        // The wait is the timeout minus 50 ms, floored at 0. For example, 500 gives 450 and 40
        // gives 0. With 0, get returns only if the task is already done and otherwise times out at
        // once.
        long doubleTime = timeout - 50L;
        timeout = doubleTime > 0 ? doubleTime : 0;
        NetResponse2 netResponse = null;
        try {
            // A timeout, interrupt or execution failure leaves netResponse null, which
            // fetchAdEntity records as ret "1".
            netResponse = task.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.debugThrowable(logTag, "", e);
        }
        // costTime covers only the wait for the response, not parsing or validation.
        long costTime = System.currentTimeMillis() - startTime;
        Logger.debug(logTag, "obtainAdDataOnline::endTime=" + System.currentTimeMillis());
        paramMap.put(KEY_COST_TIME, String.valueOf(costTime));
        Logger.debug("acsdev", "obtainAdDataOnline::costTime=" + costTime);
        AdEntity adEntity = null;
        try {
            adEntity = fetchAdEntity(taskCode, pId, adEntityFilter, netResponse, paramMap);
            if (adEntity != null) {
                // adId is added only when an entity survives every check.
                paramMap.put("adId", adEntity.adId + "");
            }
        } catch (Exception e) {
            Logger.debugThrowable(logTag, "", e);
        }

        // 无adEntity类型格式转换，转成paramMap的数据进行上报
        reportShowStat(paramMap);

        return adEntity;
    }

    @Override
    public void setNetExecutor(INetExecutor2 netExecutor) {
        NetEngine2.getInstance(context).setNetExecutor(netExecutor);
    }

    /**
     * 功能：获取广告数据<br>
     *
     * @param taskCode   任务码
     * @param pId        广告位id
     * @param netResponse 网络请求响应
     * @param paramMap   Map数据
     */
    private AdEntity fetchAdEntity(long taskCode, String pId, IAdEntityFilter adEntityFilter, NetResponse2 netResponse,
                                   Map<String, String> paramMap) {
        AdEntity adEntity = null;
        try {
            try {
                // Possible ret values: "1" for no response, the HTTP code for non-200, "2" when
                // parsing yields nothing, "4" when the filter rejects, "3" when the material is
                // missing, and "0" on success.
                if (netResponse == null) {
                    paramMap.put(KEY_RET, CODE_ONE);
                    Logger.debug(logTag, "netResponse is null");
                    return null;
                } else if (200 != netResponse.code) {
                    String code = String.valueOf(netResponse.code);
                    paramMap.put(KEY_RET, code);
                    Logger.debug(logTag, "netResponse.code=" + code);
                    return null;
                }

                boolean needUnCompress = false;
                Map<String, String> headerMap = netResponse.headers;
                // Decompression depends only on a Content-Encoding of gzip, compared
                // case-insensitively. Missing or empty headers mean the bytes are parsed as they
                // arrive.
                if (headerMap != null && headerMap.size() > 0) {
                    needUnCompress = "gzip".equalsIgnoreCase(headerMap.get("Content-Encoding"));
                    Logger.debug(logTag, "needUnCompress=" + needUnCompress);

                    // 只记录是否下发了Cookie，不输出其内容
                    String setCookie = headerMap.get("Set-Cookie");
                    Logger.debug(logTag, "setCookie=" + (setCookie == null ? "null" : "present"));
                }

                adEntity = parseAdEntity(netResponse, needUnCompress);
                Logger.debug(logTag, "parseAndGetAdEntity=" + (null != adEntity ? adEntity.toString() : "null"));
                if (adEntity != null) {
                    // The filter and target app check run first and the local material check
                    // second, so a rejected entity never starts a download.
                    if (!isValidAdEntity(adEntity, adEntityFilter)) {
                        paramMap.put(KEY_RET, "4");
                        Logger.debug(logTag, "not valid adEntity=" + adEntity.toString());
                        adEntity = null;
                    } else {
                        Logger.debug(logTag, "adEntity valid=" + adEntity.toString());

                        if (!isValidAdFile(adEntity)) {
                            Logger.debug(logTag, "ad mat file not exists,try download mat file sync,req ad data online fail!="
                                    + adEntity.toString());
                            paramMap.put(KEY_RET, "3");
                            // The download runs in the background and this call still returns
                            // null. A later lookup may then find the file.
                            downloadMaterials(adEntity);
                            adEntity = null;
                        } else {
                            Logger.debug(logTag, "ad mat file valid,req ad data online success!=" + adEntity.toString());
                            paramMap.put(KEY_RET, CODE_SUCCESS);
                        }
                    }
                } else {
                    paramMap.put(KEY_RET, "2");
                    Logger.debug(logTag, "ret adEntity= null");
                }
            } finally {
                // The finally block also runs on the early returns above, so the task code is
                // cancelled on every path through this method.
                NetEngine2.getInstance(context).cancel(taskCode);
            }
        } catch (Exception e) {
            Logger.debugThrowable(logTag, "", e);
        }

        return adEntity;
    }

    /**
     * 功能：解析返回的广告数据<br>
     *
     * @param netResponse     网络请求响应
     * @param isNeedUncompress    解压标记，是否需要解压
     */
    private AdEntity parseAdEntity(NetResponse2 netResponse, boolean isNeedUncompress) {
        // Returns null for a missing stream, empty data, a null decode, a non-zero response code
        // or an empty ad list. Otherwise only the first AdInfo is converted.
        AdEntity adEntity = null;
        InputStream inputStream = netResponse.inputStream;
        if (inputStream != null) {
            // get bytes data from inputStream
            byte[] responseData = AcsUtils.readStreamToBytes(inputStream);
            // The stream read and the gzip step sit outside the try below, so anything they throw
            // reaches fetchAdEntity's handler instead.
            if (isNeedUncompress) {
                responseData = AcsUtils.gzipDecompress(responseData);
            }

            try {

                if (responseData == null || responseData.length == 0) {
                    Logger.debug(logTag, "responseData is null.");
                    return adEntity;
                }

                AdListResponse adListRes = AdListResponse.ADAPTER.decode(responseData);
                if (adListRes == null) {
                    return adEntity;
                }

                // A missing code falls back to DEFAULT_CODE. Any non-zero result ends with null
                // after logging the message.
                int ret = adListRes.code != null ? adListRes.code : AdListResponse.DEFAULT_CODE;
                if (ret != 0) {
                    String msg = adListRes.msg != null ? adListRes.msg : "";
                    Logger.info(logTag, "ret=" + ret + ",msg=" + msg);
                    return adEntity;
                }

                List<AdInfo> adInfoList = adListRes.adList;
                if (adInfoList != null && adInfoList.size() > 0) {
                    // Only the first entry counts. If it is null the result is null even when
                    // later entries exist.
                    AdInfo adInfo = adInfoList.get(0);
                    if (adInfo != null) {
                        Logger.debug(logTag, "adInfo=" + adInfo.toString());
                        // 利用AdInfo创建AdEntity对象
                        adEntity = toAdEntity(adInfo);
                    }
                } else {
                    Logger.debug(logTag, "ad list is null.");
                }
            } catch (Exception e) {
                Logger.debugThrowable(logTag, "", e);
            }
        } else {
            Logger.debug(logTag, "inputStream is null.");
        }

        return adEntity;
    }

    /**
     * Missing proto fields become 0, "" or the AdInfo defaults. The monitor URL lists are passed
     * on as they are and may be null.
     */
    private AdEntity toAdEntity(AdInfo adInfo) {
        AdEntity.Builder builder = new AdEntity.Builder();
        // 设置广告唯一标识
        builder.setAdId(adInfo.adId != null ? adInfo.adId : 0);
        // 设置广告计划id
        builder.setPlanId(adInfo.planId != null ? adInfo.planId : 0);
        // 设置广告类型码
        builder.setTypeCode(adInfo.typeCode == null ? "" : adInfo.typeCode);
        // 设置广告模版码
        builder.setCreativeCode(adInfo.creativeCode == null ? "" : adInfo.creativeCode);
        // 设置广告标题内容
        builder.setTitle(adInfo.title == null ? "" : adInfo.title);
        // 设置广告详细信息
        builder.setDesc(adInfo.desc == null ? "" : adInfo.desc);
        // 设置广告跳转链接
        builder.setTargetUrl(adInfo.targetUrl == null ? "" : adInfo.targetUrl);

        // Picture fields are set only when both lists are non-empty and of equal length and the
        // first URL is non-empty. For example, two URLs with one MD5 leave picUrl, picMd5 and
        // storeUri unset.
        List<String> picUrls = adInfo.picUrls;
        List<String> picMd5s = adInfo.picMd5s;
        // 设置广告图片链接地址
        if (picUrls != null && picUrls.size() > 0 && picMd5s != null && picMd5s.size() > 0 && picUrls.size() == picMd5s.size()) {
            String picUrl = picUrls.get(0);
            String picUrlMd5 = picMd5s.get(0);
            if (!AcsUtils.isEmpty(picUrl)) {
                // 设置图片URL
                builder.setPicUrl(picUrl);
                // 设置图片Md5
                builder.setPicMd5(picUrlMd5);
                // 设置存储位置
                builder.setStoreUri(AdUtils.getCachePath(picUrl));
            }
        }

        // 设置广告曝光开始监测链接
        builder.setExposeBeginUrls(adInfo.exposeBeginUrls);
        // 设置广告曝光结束监测链接
        builder.setExposeEndUrls(adInfo.exposeEndUrls);
        // 设置广告点击监测链接
        builder.setClickUrls(adInfo.clickUrls);
        // 设置广告透传信息
        builder.setTransparent(adInfo.transparent == null ? "" : adInfo.transparent);
        // 设置广告图片停留时间
        builder.setShowTime(adInfo.showTime != null ? adInfo.showTime : 0);
        // 设置广告过期时间
        builder.setAdExpirationTime(adInfo.adExpirationTime != null ? adInfo.adExpirationTime : 0);
        // 设置计划过期时间
        builder.setPlanExpirationTime(adInfo.planExpirationTime != null ? adInfo.planExpirationTime : 0);
        // 设置开发者是否显示广告标记logo
        builder.setShowLogo(adInfo.showLogo != null ? adInfo.showLogo : AdInfo.DEFAULT_SHOWLOGO);

        // Template fields are set only for a non-empty URL. Its store URI uses the cache base
        // path, while the picture uses the full cache path.
        String templateUrl = adInfo.templateUrl != null ? adInfo.templateUrl : "";
        if (!AcsUtils.isEmpty(templateUrl)) {
            // 设置服务端模板原URL
            builder.setTemplateUrl(templateUrl);
            // 设置服务端模板原存储URI
            builder.setTemplateStoreUri(AdUtils.getCacheBasePath(templateUrl));
        }

        // 设置广告模板Md5
        builder.setTemplateMd5(adInfo.templateMd5 != null ? adInfo.templateMd5 : "");
        // 设置广告模板数据
        builder.setTemplateData(adInfo.templateData != null ? adInfo.templateData : "");
        // 设置广告订单类型
        builder.setOrderType(adInfo.orderType != null ? adInfo.orderType : AdInfo.DEFAULT_ORDERTYPE);
        // 设置广告按钮颜色类型
        builder.setColorType(adInfo.colorType != null ? adInfo.colorType : AdInfo.DEFAULT_COLORTYPE);
        // 设置广告附加信息
        builder.setExt(adInfo.ext != null ? adInfo.ext : "");
        // 设置广告的目标App的包名
        builder.setTargetPkgName(adInfo.pkgName != null ? adInfo.pkgName : "");
        // 设置广告的目标App的最小版本号
        builder.setTargetMinAppVer(adInfo.minAppVer != null ? adInfo.minAppVer : AdInfo.DEFAULT_MINAPPVER);
        // 设置广告的目标App的最大版本号
        builder.setTargetMaxAppVer(adInfo.maxAppVer != null ? adInfo.maxAppVer : AdInfo.DEFAULT_MAXAPPVER);
        // 设置deeplink url
        builder.setDeeplinkUrl(adInfo.deeplink != null ? adInfo.deeplink : "");
        return builder.build();
    }


    /**
     * exp is "1" for a null entity, "0" when the material file exists, and "2" when it is missing.
     * The entity is returned only in the "0" case.
     */
    private AdEntity checkExpiration(AdEntity adEntity, Map<String, String> paramMap) {
        AdEntity retEntity = null;
        String exp = CODE_SUCCESS;
        if (adEntity == null) {
            exp = CODE_ONE;
        } else {
            if (isValidAdFile(adEntity)) {
                // 有效缓存广告资源，直接命中
                exp = CODE_NONE;
                retEntity = adEntity;
            } else {
                // 资源缺失，走失败逻辑
                exp = "2";
            }
        }
        paramMap.put(KEY_EXP, exp);
        return retEntity;
    }

    private AdEntity loadCachedAd(String pid, IAdEntityFilter adEntityFilter) {
        // Cache-only lookup: requestOnline is passed as false.
        return cacheManager.getFilteredAdEntity(pid, false, adEntityFilter);
    }

    private void startDownloadService(int downType, String extraKey, ArrayList<DLFileEntity> downloadUrls) {
        // A null list starts nothing. downType is stored as taskType, and extraKey names the list
        // extra that the service reads.
        if (downloadUrls != null) {
            Intent intent = new Intent(context, AdService.class);
            intent.putExtra("taskType", downType);
            intent.putParcelableArrayListExtra(extraKey, downloadUrls);
            context.startService(intent);
        }
    }

    private void startReqAdListTask(ACSConfig acsConfig) {
        Logger.debug(logTag, "startReqAdListTask.");
        // Without network no intent is sent, and nothing shown here retries later.
        boolean isNetworkConnected = AcsUtils.isNetworkConnected(context);
        if (isNetworkConnected) {
            Logger.debug(logTag, "has net,do task.");
            Intent intent = new Intent(context, AdService.class);
            // taskType 0 requests the ad list, while downloadMaterials uses 1 for pictures and 2
            // for templates.
            intent.putExtra("taskType", 0);
            intent.putExtra("acsConfig", acsConfig);
            context.startService(intent);
        } else {
            Logger.debug(logTag, "has no net,do nothing.");
        }
    }

    private void reportShowStat(Map<String, String> paramMap) {
        // These two fields overwrite any entries already under the same keys before the map is
        // sent.
        paramMap.put("dataType", "bd-show");
        paramMap.put("sdkVersion", "152");
        STManager.getInstance().onEvent(context, paramMap);
    }

    /**
     * 判断广告资源是否存在
     *
     * @param adEntity 广告实体
     * @return true 存在；false 不存在
     */
    private boolean isValidAdFile(AdEntity adEntity) {
        boolean retVal = false;
        if (adEntity != null) {
            // Presence is judged only by storeUri. The template folder is not checked here.
            if (AcsUtils.isMatInfoExists(adEntity.storeUri)) {
                retVal = true;
            }
        }
        Logger.debug(logTag, "isValidAdFile=" + retVal);
        return retVal;
    }

    private boolean isValidAdEntity(AdEntity adEntity, IAdEntityFilter adEntityFilter) {
        boolean retVal = false;
        if (adEntity != null) {
            // The entity is valid only if the ext filter passes first and the target app check on
            // typeCode, package and version range also passes.
            if (AcsUtils.filterAdEntity(adEntity.ext, adEntityFilter)) {
                if (AcsUtils.isValidTargetUrl(context, adEntity.typeCode, adEntity.targetPkgName, adEntity.targetMinAppVer,
                        adEntity.targetMaxAppVer)) {
                    retVal = true;
                }
            }
        }
        Logger.debug(logTag, "isValidAdEntity=" + retVal);
        return retVal;
    }

    private void downloadMaterials(final AdEntity adEntity) {
        // Runs on the ThreadPoolEngine2 pool, and each missing resource gets its own service
        // intent. Failures are only logged.
        ThreadPoolEngine2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(logTag, "doDownloadTaskIfNeeded=" + (null != adEntity ? adEntity.toString() : "null"));

                    DLFileEntity dlFile;
                    ArrayList<DLFileEntity> downloadUrls;
                    if (adEntity != null) {
                        // The picture check repeats the file test on the pool thread, so a file
                        // that arrived in the meantime is not downloaded again.
                        if (!AcsUtils.isMatInfoExists(adEntity.storeUri)) {
                            downloadUrls = new ArrayList<DLFileEntity>();
                            dlFile = new DLFileEntity();
                            dlFile.setUrl(adEntity.picUrl);
                            dlFile.setMd5(adEntity.picMd5);
                            downloadUrls.add(dlFile);
                            // 启动下载服务进行素材资源的下载
                            startDownloadService(1, "picUrls", downloadUrls);
                        }
                        // The template check is independent of the picture check, so both
                        // downloads may start for one entity.
                        if (!AcsUtils.isValidTemplateFolder(adEntity.templateStoreUri)) {
                            downloadUrls = new ArrayList<DLFileEntity>();
                            dlFile = new DLFileEntity();
                            dlFile.setUrl(adEntity.templateUrl);
                            dlFile.setMd5(adEntity.templateMd5);
                            downloadUrls.add(dlFile);
                            // 启动下载服务进行模板资源的下载
                            startDownloadService(2, "templateUrls", downloadUrls);
                        }
                    }
                } catch (Exception e) {
                    Logger.debugThrowable(logTag, "", e);
                }
            }
        });
    }

    @Override
    public boolean isEnabled() {
        // Reads the static AppConfig flag at call time.
        return AppConfig.enabled;
    }

    @Override
    public ThreadPoolParams2 getThreadPoolParams2() {
        // Returns the params held by the ThreadPoolEngine2 instance.
        return ThreadPoolEngine2.getInstance().getThreadPoolParams();
    }
}
