/*
 * Implements the SDK's ad service by delegating to a local query source, a network source, the
 * NetEngine2 and ThreadPoolEngine2 singletons, and the AdService Android service. List refreshes
 * and material downloads go to AdService as Intents whose "taskType" extra picks the job: 0 for a
 * list refresh, 1 for pictures, 2 for templates. The timed online query runs a network request on
 * its own thread and waits up to a caller-given timeout. It then parses a possibly gzip-compressed
 * protobuf response, keeps only the first ad, and checks it against the filter, the target-app
 * rules and the cached material. Each timed query ends by sending a stat event whose "ret" field
 * records which branch produced the result.
 */
package com.ixtavio.acs.request;

import android.content.Context;
import android.content.Intent;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.ad.ISplashAd;
import com.ixtavio.acs.ad.SplashAd;
import com.ixtavio.acs.core.InitState;
import com.ixtavio.acs.core.engine.NetEngine2;
import com.ixtavio.acs.core.engine.ThreadPoolEngine2;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.NetResponse2;
import com.ixtavio.acs.core.params.ThreadPoolParams2;
import com.ixtavio.acs.entity.AdEntity;
import com.ixtavio.acs.entity.AdStatEntity;
import com.ixtavio.acs.entity.DLFileEntity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.ixtavio.acs.service.AdService;
import com.oppo.acs.st.STManager;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.AppJumper;
import com.ixtavio.cmn.biz.monitor.MonitorManager;
import com.ixtavio.overseas.ad.biz.own.splash.BooleanConstants;
import com.ixtavio.overseas.ad.biz.own.splash.proto.AdInfo;
import com.ixtavio.overseas.ad.biz.own.splash.proto.AdListResponse;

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
import java.util.concurrent.TimeoutException;

/**
 * 广告总入口（SDK总入口）
 */
public final class AcsManagerImpl implements AdService2 {

    private static final String TAG = "a";

    private Context context;

    /**
     * 广告对外数据源（本地）
     */
    private AdEntityQuery localSource;
    /**
     * 广告数据源（网络）
     */
    private DownloadService netSource;

    /**
     * Both data sources share this context. Nothing touches the network or starts a service until
     * initConfig or a query is called.
     */
    public AcsManagerImpl(Context context) {
        this.context = context;
        this.localSource = new LocalAdEntityQuery(context);
        this.netSource = new AdListLoader(context);
    }

    @Override
    public final void init() {
        // The logging flag is a static shared by every AcsLogger caller, so init turns logging on
        // process-wide and never turns it off.
        if (!AcsLogger.enabled) {
            AcsLogger.enabled = true;
        }
        // Records initialization in the process-wide InitState singleton.
        InitState.getInstance().markInitialized();
    }

    @Override
    public final void initConfig(ACSConfig config) {
        // The only effect of initConfig is to schedule a list refresh, and the config is handed on
        // unchanged.
        startReqAdListTask(config);
    }

    @Override
    public final void destroy() {
    }

    /**
     * 启动请求广告列表任务
     */
    private void startReqAdListTask(ACSConfig config) {
        AcsLogger.debug(TAG, "startReqAdListTask.");
        // With no network the refresh is skipped, not deferred; nothing here retries it later.
        if (AdUtils.isNetworkConnected(context)) {
            //有网络则进行广告列表请求更新动作
            AcsLogger.debug(TAG, "has net,do task.");
            Intent intent = new Intent(context, AdService.class);
            // Task type 0 selects the list refresh in AdService; startDownloadService uses 1 and 2
            // for material downloads.
            intent.putExtra("taskType", 0);
            // The config travels as an Intent extra, so AdService reads it back under the
            // "acsConfig" key.
            intent.putExtra("acsConfig", config);
            context.startService(intent);
        } else {
            //无网则什么都不做
            AcsLogger.debug(TAG, "has no net,do nothing.");
        }
    }

    /**
     * 获取开屏接口
     *
     * @param adPositionId 广告位ID
     * @return ISplashAd
     */
    @Override
    public final ISplashAd getSplashAd(String adPositionId, ACSConfig config) {
        AcsLogger.warn(TAG, "obtainSplashAdWithConfig:pId=" + adPositionId +
                ",acsConfig=" + ((null != config) ? config.toString() : ""));
        // Builds a new SplashAd on every call; no instance is cached or reused.
        return new SplashAd(context, adPositionId, config);
    }

    /**
     * 获取中间页接口
     *
     * @param adPositionId 广告id
     * @param realtime     是否是实时获取
     * @param config       acs配置
     * @param filter       广告素材过滤器
     * @return AdEntity 广告实体
     */
    @Override
    public final AdEntity queryAdEntity(String adPositionId, boolean realtime, ACSConfig config, IAdEntityFilter filter) {
        AcsLogger.warn(TAG, "obtainAdData:" + adPositionId + ",realtime=" + realtime +
                ",acsConfig=" + ((null != config) ? config.toString() : ""));

        // For realtime queries the network source is stopped with the caller's config before the
        // local source answers. The realtime flag is also passed on to the local query.
        if (realtime) {
            netSource.stop(config);
        }

        return localSource.queryAdEntity(adPositionId, realtime, filter);
    }

    /**
     * 获取中间页接口
     *
     * @param pIdSet   广告id列表
     * @param realtime 是否是实时获取
     * @param config   acs配置
     * @param filter   广告素材过滤器
     * @return 广告id与广告实体的映射
     */
    @Override
    public final LinkedHashMap<String, AdEntity> queryAdEntities(List<String> pIdSet, boolean realtime,
                                                           ACSConfig config, IAdEntityFilter filter) {
        AcsLogger.warn(TAG, "obtainAdData:pIdSet=" + pIdSet + ",realtime=" + realtime + ",acsConfig=" +
                ((null != config) ? config.toString() : ""));

        if (realtime) {
            netSource.stop(config);
        }

        // Same flow as the single-id query, but the local source returns a map keyed by position
        // id.
        return localSource.queryAdEntities(pIdSet, realtime, filter);
    }

    /**
     * 展示上报
     *
     * @param entity 展示上报实体
     */
    @Override
    public final void reportStat(AdStatEntity entity) {
        // Show events go through the ShowStatReporter singleton, not through reportShowEvent
        // below.
        ShowStatReporter.getInstance(context).onShowEvent(entity);
    }

    /**
     * 链接跳转模块预下载或预加载接口
     *
     * @param urls 链接跳转模块广告原始地址集合
     */
    @Override
    public final void preload(List<String> urls) {
        // A null or empty list does nothing. Each URL is reported on its own to MonitorManager,
        // with null as the third argument.
        if (null != urls && urls.size() > 0) {
            for (String url : urls) {
                MonitorManager.getInstance().report(context, url, null);
            }
        }
    }

    @Override
    public final boolean isDisabled() {
        // Returns a shared constant; nothing about the current state is checked.
        return BooleanConstants.trueValue;
    }

    /**
     * 设置属性
     *
     * @param key   属性名
     * @param value 属性值
     */
    @Override
    public final void setProperty(String key, String value) {

        // A blank key or blank value makes the call a no-op.
        if (AdUtils.isBlank(key) || AdUtils.isBlank(value)) {
            return;
        }

        // Key "21" opens a web activity with the value as its argument, and "23" passes the value
        // to AppJumper. "24" only logs, and any other key is ignored without a log.
        if ("21".equals(key)) {
            AdUtils.openWebActivity(context, value);
        } else if ("23".equals(key)) {
            AppJumper.jump(context, value);
        } else if ("24".equals(key)) {
            //此处不会发生，不应该启动任何activity
            AcsLogger.debug(TAG, "TYPE_CODE_JUMP_PAGE_IN_SELF_APP,this should't happened.");
        }

    }

    /**
     * 获取当前版本
     *
     * @return String 版本
     */
    @Override
    public final String getVersion() {
        // The same string is written as "sdkVersion" in reportShowEvent, so the two must change
        // together.
        return "181";
    }

    /**
     * 获取中间页接口
     *
     * @param adPositionId 广告id
     * @return AdEntity 广告实体
     */
    @Override
    public final AdEntity queryAdEntity(String adPositionId) {
        // Unlike the realtime overload, this goes straight to the local source without stopping
        // the network source and without a filter.
        return localSource.queryAdEntity(adPositionId);
    }

    /**
     * 获取中间页接口
     *
     * @param pIdSet 广告id列表
     * @return 广告id与广告实体的映射
     */
    @Override
    public final LinkedHashMap<String, AdEntity> queryAdEntities(List<String> pIdSet) {
        return localSource.queryAdEntities(pIdSet);
    }

    @Override
    public final void setListener(INetExecutor2 netExecutor) {
        // The executor is installed in the NetEngine2 singleton, so it serves every request made
        // through that engine, including the timed query here.
        NetEngine2.getInstance(context).setNetExecutor(netExecutor);
    }

    @Override
    public final ThreadPoolParams2 getConfig() {
        return ThreadPoolEngine2.getInstance().getThreadPoolParams();
    }

    @Override
    public final void setExecutor(ExecutorService threadPoolExecutor) {
        // Replaces the pool used by ThreadPoolEngine2, which also runs downloadAdFiles.
        ThreadPoolEngine2.getInstance().setThreadPoolExecutor(threadPoolExecutor);
    }

    private void reportShowEvent(final Map<String, String> map) {
        // Writes into the caller's map, so the "dataType" and "sdkVersion" entries are added to
        // the fields the query collected.
        map.put("dataType", "bd-show");
        //加入sdk版本号
        map.put("sdkVersion", "181");
        try {
            // Failures in the stat call are logged and swallowed, so reporting can never turn a
            // finished query into an exception.
            STManager.getInstance().onEvent(context, map);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "", e);
        }
    }

    /**
     * 获取单个广告对象
     */
    @Override
    public final AdEntity queryAdEntity(final String adpositionId, final ACSConfig acsConfig, long timeout,
                                  IAdEntityFilter filter) {
        // The result stays null unless a response arrives in time, parses to an ad that passes
        // both checks, and its picture material is already cached.
        NetResponse2 netResponse = null;
        AdEntity entity = null;
        // Collects stat fields: "adposId" now, then "costTime", a "ret" code, and "adId" when an
        // ad is returned.
        Map<String, String> map = new HashMap<String, String>(5);
        map.put("adposId", adpositionId);
        // The same task code goes to the request and to the cancel in handleNetResponse, which
        // pairs each request with its cleanup.
        final long taskCode = NetEngine2.getInstance(context).nextTaskCode();
        FutureTask<NetResponse2> futureTask = new FutureTask<>(new Callable<NetResponse2>() {
            @Override
            public NetResponse2 call() {
                return doRequest();
            }

            private NetResponse2 doRequest() {
                NetResponse2 netResponse = null;
                try {
                    // Any exception in the request is logged and turned into a null response,
                    // which handleNetResponse records as ret "1".
                    netResponse = netSource.getDownloadInfo(taskCode, adpositionId, acsConfig);
                } catch (Exception e) {
                    AcsLogger.debug(TAG, "", e);
                }
                return netResponse;
            }
        });
        Runnable runnable = futureTask;
        // Each call starts a fresh thread named after the position id, outside ThreadPoolEngine2.
        // The thread is not interrupted if the wait below times out.
        new Thread(runnable, "acs_thread_obtainAdDataOnline_" + adpositionId).start();
        long startTime = System.currentTimeMillis();
        AcsLogger.debug(TAG, "obtainAdDataOnline::startTime=" + startTime);
        //超时时间不超过50毫秒时不等待
        if (timeout - 50 <= 0) {
            // Timeouts of 50 ms or less become 0, so get returns only an already finished result.
            // For example, 50 becomes 0 and 51 stays 51; the 50 is not subtracted.
            timeout = 0;
        }
        try {
            // On a timeout or any other failure netResponse stays null, and the flow still goes on
            // to handleNetResponse and the stat report.
            netResponse = futureTask.get(timeout, TimeUnit.MILLISECONDS);
        } catch (TimeoutException te) {
            AcsLogger.debug(TAG, "", te);
        } catch (Exception e) {
            AcsLogger.debug(TAG, "", e);
        }
        // Measured from after the thread start, so it covers the wait plus the log line. With a
        // clamped timeout and an unfinished request it is near 0.
        long costTime = System.currentTimeMillis() - startTime;
        AcsLogger.debug(TAG, "obtainAdDataOnline::endTime=" + System.currentTimeMillis());
        map.put("costTime", String.valueOf(costTime));
        // Uses its own tag rather than TAG.
        AcsLogger.debug("lshxjtu", "obtainAdDataOnline::costTime=" + costTime);
        try {
            //处理网络请求数据
            entity = handleNetResponse(taskCode, adpositionId, filter, netResponse, map);
            if (null != entity) {
                map.put("adId", entity.adId + "");
            }
        } catch (Exception e) {
            AcsLogger.debug(TAG, "", e);
        }
        // Sent on every outcome: success, timeout, HTTP error or rejection.
        reportShowEvent(map);
        return entity;
    }

    /**
     * 处理网络请求数据
     */
    private AdEntity handleNetResponse(long taskCode, final String adpositionId, IAdEntityFilter filter, NetResponse2 response,
                                       Map<String, String> map) {
        // Sets "ret" in the map: "1" for no response, the HTTP status for anything but 200, and
        // "2" when no ad could be parsed. "4" means the ad was rejected by the filter or target
        // checks, "3" that its picture material is missing, and "0" is success. If an exception is
        // thrown, "ret" may be left unset.
        AdEntity adEntity = null;
        boolean needUnCompress = false;
        try {
            if (null == response) {
                AcsLogger.debug(TAG, "netResponse is null");
                map.put("ret", "1");
            } else if (200 != response.code) {
                int errorCode = response.code;
                AcsLogger.debug(TAG, "netResponse.code=" + errorCode);
                map.put("ret", String.valueOf(errorCode));
            } else {
                //解析广告实体并且返回
                Map<String, String> headers = response.headers;
                if (null != headers && headers.size() > 0) {
                    // Decompression is turned on only by a "gzip" Content-Encoding in any letter
                    // case. A missing header or an empty or null header map leaves it off.
                    String contentEncoding = headers.get("Content-Encoding");
                    //判断是否是gzip压缩类型
                    needUnCompress = "gzip".equalsIgnoreCase(contentEncoding);
                    AcsLogger.debug(TAG, "needUnCompress=" + needUnCompress);
                    String setCookie = headers.get("Set-Cookie");
                    // The cookie value itself is never logged, only whether it was present.
                    AcsLogger.debug(TAG, "setCookie=" + ((null == setCookie) ? "null" : "***"));
                }

                adEntity = parseAdEntity(response, needUnCompress);
                AcsLogger.debug(TAG, "parseAndGetAdEntity=" + ((null != adEntity) ? adEntity.toString() : "null"));
                if (null != adEntity) {
                    if (!isValidAdEntity(adEntity, filter)) {
                        //非法广告实体不返回
                        map.put("ret", "4");
                        AcsLogger.debug(TAG, "not valid adEntity=" + adEntity.toString());
                        adEntity = null;
                    } else {
                        AcsLogger.debug(TAG, "adEntity valid=" + adEntity.toString());
                        if (!isValidAdFile(adEntity)) {
                            //直接下载开屏资源文件（模版素材，图片素材）：放在线程中
                            AcsLogger.debug(TAG, "ad mat file not exists,try download mat file " +
                                    "sync,req ad data online fail!=" + adEntity.toString());
                            map.put("ret", "3");
                            // Downloads run in the background and the entity is dropped now. This
                            // call fails, but a later query may find the material cached.
                            downloadAdFiles(adEntity);
                            //素材文件不存在时不返回广告实体
                            adEntity = null;
                        } else {
                            AcsLogger.debug(TAG, "ad mat file valid,req ad data online success!=" + adEntity.toString());
                            map.put("ret", "0");
                        }
                    }
                } else {
                    map.put("ret", "2");
                    AcsLogger.debug(TAG, "ret adEntity= null");
                }
            }
        } catch (Exception e) {
            AcsLogger.debug(TAG, "", e);
        } finally {
        	try {
	            // Runs on every path, including success, error and a timed-out request, so
	            // NetEngine2 always releases the task code. A failing cancel is only logged.
	            NetEngine2.getInstance(context).cancel(taskCode);
        	} catch (Exception e) {
        		AcsLogger.debug(TAG, "", e);
        	}
        }
        return adEntity;
    }

    /**
     * 解析广告实体
     */
    private AdEntity parseAdEntity(NetResponse2 response, boolean isCompress) {
        AdEntity adEntity = null;
        // The whole body is read into memory, and the gzip flag is applied before decoding. Only a
        // server code of 0 with a non-empty ad list yields an entity, built from the first AdInfo.
        InputStream responseData = response.inputStream;
        if (null != responseData) {
            //从输入流转换成字节数组
            byte[] byteArr = AdUtils.readStreamToBytes(responseData);
            //进行gzip解压
            if (isCompress) {
                byteArr = AdUtils.gzipDecompress(byteArr);
            }
            try {
                // One check rejects both an empty read and an empty result after decompression.
                if (null != byteArr && byteArr.length != 0) {
                    AdListResponse proto = AdListResponse.ADAPTER.decode(byteArr);
                    if (null != proto) {
                        // A missing code falls back to AdListResponse.DEFAULT_CODE, and only 0
                        // counts as success; any other value logs the server's msg.
                        int retCode = (null != proto.code) ? proto.code : AdListResponse.DEFAULT_CODE;
                        if (0 == retCode) {
                            List<AdInfo> adInfoList = proto.adList;
                            //只取第一个广告
                            if (null != adInfoList && adInfoList.size() > 0) {
                                AdInfo adInfo = adInfoList.get(0);
                                if (null != adInfo) {
                                    AcsLogger.debug(TAG, "adInfo=" + adInfo.toString());
                                    adEntity = convertToAdEntity(adInfo);
                                }
                            } else {
                                AcsLogger.debug(TAG, "ad list is null.");
                            }
                        } else {
                            String msg = (null != proto.msg) ? proto.msg : "";
                            AcsLogger.warn(TAG, "ret=" + retCode + ",msg=" + msg);
                        }
                    }
                } else {
                    AcsLogger.debug(TAG, "responseData is null.");
                }
            } catch (Exception e) {
                AcsLogger.debug(TAG, "", e);
            }
        } else {
            AcsLogger.debug(TAG, "inputStream is null.");
        }
        return adEntity;
    }

    /**
     * 转换为广告实体类
     */
    private AdEntity convertToAdEntity(AdInfo adInfo) {
        AdEntity.Builder builder = new AdEntity.Builder();
        // Missing proto fields map to 0, "" or the AdInfo defaults, so these builder fields are
        // never given null.
        builder.setAdId((null != adInfo.adId) ? adInfo.adId : 0);
        builder.setPlanId((null != adInfo.planId) ? adInfo.planId : 0);
        builder.setTypeCode((null != adInfo.typeCode) ? adInfo.typeCode : "");
        builder.setCreativeCode((null != adInfo.creativeCode) ? adInfo.creativeCode : "");
        builder.setTitle((null != adInfo.title) ? adInfo.title : "");
        builder.setDesc((null != adInfo.desc) ? adInfo.desc : "");
        builder.setTargetUrl((null != adInfo.targetUrl) ? adInfo.targetUrl : "");

        List<String> picUrlList = adInfo.picUrls;
        //只取第一个图片
        String picUrl = "";
        //md5Key
        String md5 = "";
        List<String> picMd5Keys = adInfo.picMd5s;
        // A picture is used only when both lists are non-empty and of equal length. For example, 2
        // URLs with 1 MD5 gives no picture, no MD5 and no storeUri.
        if (null != picUrlList && picUrlList.size() > 0 && null != picMd5Keys && picMd5Keys.size() > 0 && picUrlList.size() == picMd5Keys.size()) {
            picUrl = picUrlList.get(0);
            md5 = picMd5Keys.get(0);
            if (!AdUtils.isBlank(picUrl)) {
                builder.setPicUrl(picUrl);
                builder.setPicMd5(md5);

                // This storeUri is the path that isValidAdFile and downloadAdFiles test for the
                // picture's material.
                String storeUri = AdUtils.getCachePath(picUrl);
                //服务关联的storeUri
                builder.setStoreUri(storeUri);
            }
        }

        // These URL lists are passed on as they are and may be null.
        builder.setExposeBeginUrls(adInfo.exposeBeginUrls);
        builder.setExposeEndUrls(adInfo.exposeEndUrls);
        builder.setClickUrls(adInfo.clickUrls);

        //背景是否为透明图，传递到广告位上
        builder.setTransparent((null != adInfo.transparent) ? adInfo.transparent : "");
        //开屏页的显示时长
        builder.setShowTime((null != adInfo.showTime) ? adInfo.showTime : 0);
        //广告本地缓存的过期时间
        builder.setAdExpirationTime((null != adInfo.adExpirationTime) ? adInfo.adExpirationTime : 0);
        //广告计划本地缓存的过期时间
        builder.setPlanExpirationTime((null != adInfo.planExpirationTime) ? adInfo.planExpirationTime : 0);
        //是否展示logo
        builder.setShowLogo((null != adInfo.showLogo) ? adInfo.showLogo : AdInfo.DEFAULT_SHOWLOGO);

        String templateUrl = (null != adInfo.templateUrl) ? adInfo.templateUrl : "";
        if (!AdUtils.isBlank(templateUrl)) {
            builder.setTemplateUrl(templateUrl);

            // Templates use getCacheBasePath while pictures use getCachePath. This path is what
            // isValidTemplateFolder checks before a template download.
            String templateStoreUri = AdUtils.getCacheBasePath(templateUrl);
            builder.setTemplateStoreUri(templateStoreUri);
        }
        // The MD5 and data are set even when the template URL is blank, falling back to "".
        builder.setTemplateMd5((null != adInfo.templateMd5) ? adInfo.templateMd5 : "");
        builder.setTemplateData((null != adInfo.templateData) ? adInfo.templateData : "");

        //广告订单类型
        builder.setOrderType(null != adInfo.orderType ? adInfo.orderType : AdInfo.DEFAULT_ORDERTYPE);
        //颜色类型
        builder.setColorType(null != adInfo.colorType ? adInfo.colorType : AdInfo.DEFAULT_COLORTYPE);
        builder.setExt(null != adInfo.ext ? adInfo.ext : "");
        builder.setTargetPkgName(null != adInfo.pkgName ? adInfo.pkgName : "");
        builder.setTargetMinAppVer(null != adInfo.minAppVer ? adInfo.minAppVer : AdInfo.DEFAULT_MINAPPVER);
        builder.setTargetMaxAppVer(null !=  adInfo.maxAppVer ? adInfo.maxAppVer : AdInfo.DEFAULT_MAXAPPVER);
        builder.setSkipText(null != adInfo.skipText ? adInfo.skipText : "");

        return builder.build();
    }

    /**
     * 是否合法的广告实体
     */
    private boolean isValidAdEntity(AdEntity adEntity, IAdEntityFilter filter) {
        boolean flag = false;
        // Both the ext filter and the target URL and app-version check must pass; a failed filter
        // skips the second check.
        if (null != adEntity && AdUtils.filterAdEntity(adEntity.ext, filter) && AdUtils.isValidTargetUrl(context,adEntity.typeCode, adEntity.targetPkgName,
                adEntity.targetMinAppVer, adEntity.targetMaxAppVer)) {
            flag = true;
        }
        AcsLogger.debug(TAG, "isValidAdEntity=" + flag);
        return flag;
    }

    /**
     * 判断广告素材文件是否有效
     */
    private boolean isValidAdFile(AdEntity adEntity) {
        boolean flag = false;
        //判断广告素材文件是否存在
        if (null != adEntity && AdUtils.isMatInfoExists(adEntity.storeUri)) {
            flag = true;
        }
        AcsLogger.debug(TAG, "isValidAdFile=" + flag);
        return flag;
    }

    /**
     * 下载广告素材文件
     *
     * @param adEntity 广告实体
     */
    private void downloadAdFiles(final AdEntity adEntity) {
        // Runs on the shared pool, so the caller returns before any Intent is sent. Picture and
        // template are each re-checked, and up to two separate Intents may go out.
        ThreadPoolEngine2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AcsLogger.debug(TAG, "doDownloadTaskIfNeeded=" + ((null != adEntity) ? adEntity.toString() : "null"));
                    if (null != adEntity) {
                        if (!AdUtils.isMatInfoExists(adEntity.storeUri)) {
                            final ArrayList<DLFileEntity> picUrls = new ArrayList<>();
                            DLFileEntity picEntity = new DLFileEntity();
                            picEntity.setUrl(adEntity.picUrl);
                            picEntity.setMd5(adEntity.picMd5);
                            picUrls.add(picEntity);
                            // Task type 1 sends the picture list under the "picUrls" key.
                            startDownloadService(1, "picUrls", picUrls);
                        }
                        if (!AdUtils.isValidTemplateFolder(adEntity.templateStoreUri)) {
                            final ArrayList<DLFileEntity> tempUrls = new ArrayList<>();
                            DLFileEntity tempEntity = new DLFileEntity();
                            tempEntity.setUrl(adEntity.templateUrl);
                            tempEntity.setMd5(adEntity.templateMd5);
                            tempUrls.add(tempEntity);
                            // Task type 2 sends the template list under the "templateUrls" key.
                            startDownloadService(2, "templateUrls", tempUrls);
                        }

                    }
                } catch (Exception e) {
                    AcsLogger.debug(TAG, "", e);
                }
            }
        });
    }

    /** 开启下载素材文件服务
     * @param taskType  任务类型
     * @param downloadKey   下载档案类型
     * @param fileList  待下载文件列表
     */
    private void startDownloadService(int taskType, String downloadKey, ArrayList<DLFileEntity> fileList) {
        // A null list sends nothing. The list goes as a Parcelable array extra, and AdService
        // reads it back under the given key.
        if (null != fileList) {
            Intent intent = new Intent(context, AdService.class);
            intent.putExtra("taskType", taskType);
            intent.putParcelableArrayListExtra(downloadKey, fileList);
            context.startService(intent);
        }
    }

}
