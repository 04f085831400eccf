/*
 * Fetches ad lists from a server, stores the returned ads in the local database, and downloads the
 * image, video and template files they reference, reporting progress to an optional
 * IAdTaskListener. To build a request, device and config data go into a protobuf message, which is
 * signed with an MD5 over the body plus a timestamp, gzipped when it is 1024 bytes or more, and
 * POSTed. A 200 reply is decoded and replaces the stored ads; on the asynchronous path it also
 * yields lists of files still missing on disk, which reach the listener as event 0. A caller can
 * pass those lists to doReqAdMatAsyncTask and doReqAdTemplateAsyncTask, which fan each file out to
 * the thread pool and block on a counter-backed monitor until the count reaches zero or a timeout
 * passes. The static lock objects serialize work across every instance, while the retry counter,
 * pending lists and download counters belong to each instance.
 */
package com.oppo.acs.adtask;

import android.content.Context;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.common.engine.NetEngine;
import com.oppo.acs.common.engine.ThreadPoolEngine;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.entity.AdInfoEntity;
import com.oppo.acs.entity.AdRequestEntity;
import com.oppo.acs.entity.AdResponseEntity;
import com.oppo.acs.entity.DLFileEntity;
import com.oppo.acs.entity.MatInfoEntity;
import com.oppo.acs.entity.ShowSummaryEntity;
import com.oppo.acs.entity.ShowTimeEntity;
import com.oppo.acs.listener.IAdTaskListener;
import com.oppo.acs.proto.AdInfo2;
import com.oppo.acs.proto.AdListRequest2;
import com.oppo.acs.proto.AdListResponse2;
import com.oppo.acs.proto.AdMaterialDto;
import com.oppo.acs.proto.AdShowDto;
import com.oppo.acs.proto.ClientInfo;
import com.oppo.acs.proto.NetInfo;
import com.oppo.acs.st.STManager;
import com.oppo.acs.st.utils.ErrorContants;
import com.oppo.acs.util.AcsUtils;
import com.oppo.acs.util.AdLoader2;
import com.oppo.acs.util.Config;
import com.oppo.acs.util.DeviceUtils;
import com.oppo.acs.util.FileUtils2;
import com.oppo.acs.util.Logger;
import com.oppo.acs.util.Md5Util;
import com.oppo.acs.util.PreferenceUtils;
import com.oppo.acs.util.ZipUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AdTaskManager implements DownloadService {

    private static final String TAG = "d";

    /**
     * Checked as retryCount++ < MAX_RETRY_TIMES, so retries happen while the counter reads 0, 1
     * and 2, three in all. The counter is set back only in resetState, so the cap covers every
     * list request this instance makes, not just one call.
     */
    private static final int MAX_RETRY_TIMES = 3;// 最大重试次数
    /**
     * Attempts per material file in downloadMatWithRetry; after three failures the file is left
     * out and only the log records it.
     */
    private static final int MAX_DOWNLOAD_TIMES = 3;
    /**
     * Longest the material batch thread blocks on DOWNLOAD_LOCK before purging stale files and
     * reporting event 1, even if downloads are still running.
     */
    private static final long WAIT_TIMEOUT_MS = 60000L;

    /**
     * Missing or invalid files found by checkMatFiles during the latest list request. Each async
     * list task sets it to null first, and it is handed to the listener with event 0.
     */
    private List<DLFileEntity> matEntities = null;//素材
    /**
     * Prefetch picture count from the latest successful list response, or -1 when the server left
     * it out. It keeps its old value when a request fails.
     */
    private int preFetchPicCount = -1;
    /**
     * Zero-length arrays used only as monitors. Because they are static, list requests and
     * download batches are serialized across all AdTaskManager instances, not only within one.
     */
    private static final byte[] DOWNLOAD_LOCK = new byte[0];
    private static final byte[] REQ_AD_LOCK = new byte[0];
    private static final byte[] MAT_TASK_LOCK = new byte[0];
    /**
     * Material downloads submitted but not yet finished. Each is counted up before its task is
     * queued and counted down in that task's finally; reaching 0 wakes the batch thread waiting on
     * DOWNLOAD_LOCK.
     */
    private AtomicInteger matDownloadCount = new AtomicInteger(0);
    /**
     * Performs the actual file transfer for both materials and templates; set in resetState from
     * FileEngineFactory, so downloads depend on the constructor having run.
     */
    private AdRequestHandler fileDownloadEngine = null;
    private int retryCount;

    /**
     * Set by the list task entry points and nulled by resetState; reqAdList works from its
     * parameter, not from this field.
     */
    private ACSConfig acsConfig;
    /**
     * Optional; when null, the async tasks still run but report nothing.
     */
    private IAdTaskListener listener;
    private Context context;
    /**
     * Template batches wait at most 30 seconds, half the material timeout, before reporting event
     * 2.
     */
    private static final long TEMPLATE_WAIT_TIMEOUT_MS = 30000L;
    private static final int MAX_TEMPLATE_RETRY_TIMES = 3;
    private static final byte[] TEMPLATE_TASK_LOCK = new byte[0];
    private static final byte[] TEMPLATE_DOWNLOAD_LOCK = new byte[0];
    /**
     * Template archives that checkMatFiles found absent or failing their MD5 check; reset with
     * matEntities and passed to the listener with event 0.
     */
    private List<DLFileEntity> templateEntities = null;//模板
    /**
     * Same counting scheme as matDownloadCount, but paired with TEMPLATE_DOWNLOAD_LOCK and the
     * template batch thread.
     */
    private AtomicInteger templateDownloadCount = new AtomicInteger(0);

    public AdTaskManager(Context context) {
        this.context = context;
        // Must follow the context assignment, because resetState passes context to
        // FileEngineFactory.
        resetState();
    }

    public AdTaskManager(Context context, IAdTaskListener listener) {
        this.context = context;
        this.listener = listener;
        // Listener is assigned before resetState; either order works, but context must already be
        // set.
        resetState();
    }

    /**
     * Runs on the caller's thread. Any exception from sendOnlineAdRequest is logged and turned
     * into a null result, so null can mean no network, bad input, an unbuildable body or a thrown
     * error. A completed non-200 exchange still returns its response.
     */
    @Override
    public NetResponse doReqAdOnlineTask(long reqTaskCode, String posId, ACSConfig acsConfig) {
        NetResponse netResponse = null;
        try {
            netResponse = sendOnlineAdRequest(reqTaskCode, posId, acsConfig);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return netResponse;
    }

    /**
     * Stores the config, then fetches the ad list on the thread pool. The fetch holds REQ_AD_LOCK
     * so it never overlaps another list request. It passes true, so saveAdInfos goes on to
     * checkMatFiles and fills the pending-file lists.
     */
    @Override
    public void doReqAdListAsyncTask(final ACSConfig acsConfig) {
        Logger.debug(TAG, "doReqAdListAsyncTask start.");
        this.acsConfig = acsConfig;
        ThreadPoolEngine.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    synchronized (REQ_AD_LOCK) {
                        // Cleared first so the listener receives only files collected by this run.
                        // If the request fails or nothing needs downloading, they stay null.
                        matEntities = null;
                        templateEntities = null;
                        reqAdList(acsConfig, true);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                } finally {
                    // Runs in finally, so the listener hears event 0 even after an exception, with
                    // whatever lists and prefetch count exist at that point.
                    if (listener != null) {
                        listener.onFinish(0,
                                matEntities, preFetchPicCount, templateEntities);
                    }
                }
            }
        });
    }

    /**
     * Downloads each given material in parallel, then purges stale materials. MAT_TASK_LOCK stops
     * a second batch from starting while one is in progress, so the counter tracks one batch at a
     * time. The parameter hides the matEntities field inside this method.
     */
    @Override
    public void doReqAdMatAsyncTask(final List<DLFileEntity> matEntities) {
        Logger.debug(TAG, "doReqAdMatAsyncTask start.");
        ThreadPoolEngine.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    synchronized (MAT_TASK_LOCK) {
                        // Queues one pool task per file and returns at once; the counter has
                        // already been raised for every queued file.
                        downloadMatFiles(matEntities);
                        synchronized (DOWNLOAD_LOCK) {
                            // Waits only if downloads are still running. wait releases
                            // DOWNLOAD_LOCK so a finishing worker can take it to notify, and the
                            // thread gives up after WAIT_TIMEOUT_MS. An interrupt is logged and
                            // the batch continues to cleanup.
                            if (matDownloadCount.get() > 0) {
                                try {
                                    DOWNLOAD_LOCK.wait(WAIT_TIMEOUT_MS);
                                    Logger.debug(TAG, "wait finish!");
                                } catch (InterruptedException e) {
                                    Logger.error(TAG, "", e);
                                }
                            }
                        }
                        // Runs once the wait ends, whether every download finished or the timeout
                        // passed.
                        deleteExpiredMatInfos();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                } finally {
                    // Reports event 1 with the list passed in, not the field, whatever number of
                    // downloads succeeded.
                    if (listener != null) {
                        listener.onFinish(
                                1, matEntities);
                    }
                }
            }
        });
    }

    /**
     * Same request as the async path, but on the calling thread with false as the last argument.
     * saveAdInfos therefore skips checkMatFiles, no download lists are built, and nothing reaches
     * the listener.
     */
    @Override
    public void doReqAdListSyncTask(ACSConfig acsConfig) {
        Logger.debug(TAG, "doReqAdListSyncTask start.");
        this.acsConfig = acsConfig;
        try {
            synchronized (REQ_AD_LOCK) {
                reqAdList(acsConfig, false);
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    @Override
    public void doReqAdMatSyncTask(List<DLFileEntity> dlFileUrls) {
        Logger.debug(TAG, "doReqAdMatSyncTask start.");
    }

    /**
     * Downloads and unzips each template archive on the pool, then reports event 2.
     * TEMPLATE_TASK_LOCK serializes batches, and the wait on TEMPLATE_DOWNLOAD_LOCK ends when the
     * counter reaches 0 or after TEMPLATE_WAIT_TIMEOUT_MS.
     */
    @Override
    public void doReqAdTemplateAsyncTask(final List<DLFileEntity> templateDLFileEntities) {
        Logger.debug(TAG, "doReqAdTemplateAsyncTask start.");
        ThreadPoolEngine.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    synchronized (TEMPLATE_TASK_LOCK) {
                        downloadTemplateFiles(templateDLFileEntities);
                        synchronized (TEMPLATE_DOWNLOAD_LOCK) {
                            // Skips the wait when every template task has already finished.
                            // Otherwise wait releases the lock so workers can notify.
                            if (templateDownloadCount.get() > 0) {
                                try {
                                    TEMPLATE_DOWNLOAD_LOCK.wait(TEMPLATE_WAIT_TIMEOUT_MS);
                                    Logger.debug(TAG, "wait finish!");
                                } catch (InterruptedException e) {
                                    Logger.error(TAG, "", e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                } finally {
                    if (listener != null) {
                        // Event 2 carries no data; whether a given template succeeded shows only
                        // in its unzip folder.
                        listener.onFinish(2);
                    }
                }
            }
        });
    }

    @Override
    public void doReqAdTemplateSyncTask(List<DLFileEntity> list) {
        Logger.debug(TAG, "doReqAdTemplateSyncTask start.");
    }

    /**
     * Called from the constructors only. At that point the lists and acsConfig are still null, so
     * their clears change nothing. Fetching the download engine is the step the downloads need.
     */
    private void resetState() {
        retryCount = 0;
        if (matEntities != null) {
            matEntities.clear();
        }
        if (templateEntities != null) {
            templateEntities.clear();
        }
        if (acsConfig != null) {
            acsConfig = null;
        }
        fileDownloadEngine = FileEngineFactory.getEngine(context);
    }

    /**
     * Builds the protobuf request body shared by online and list requests, or returns null when
     * acsConfig is null. Most device strings that come back null are sent as empty strings. imei
     * and the channel, systemId, category and enterId values from acsConfig are passed through
     * unchanged.
     */
    private byte[] prepareReqAdData(ACSConfig acsConfig, boolean isOnline, String posId) {

        if (acsConfig != null) {
            Logger.debug(TAG, "prepareReqAdData acsConfig=" + acsConfig + ",online=" + isOnline + ",posId=" + (posId == null ? "null" : posId));
            String imei = DeviceUtils.getImei(context);
            String model = AcsUtils.getModel();
            String displayId = AcsUtils.getDisplayId();
            String romVersion = AcsUtils.getRomVersion();
            String osVersion = AcsUtils.getOsVersion();
            String appVersion = String.valueOf(AcsUtils.getAppVersionCode(context, context.getPackageName()));
            String apiVersion = "152";
            String netType = AcsUtils.getNetType(context);
            AdListRequest2.AdListRequestBuilder builer = new AdListRequest2.AdListRequestBuilder();
            ClientInfo.ClientInfoBuilder clientBuilder = new ClientInfo.ClientInfoBuilder()
                    .versionName(AdLoader2.getVersionName()).versionCode(AdLoader2.getVersionCode(context));
            builer
                    .imei(imei)
                    .ssoId(acsConfig.ssoId == null ? "" : acsConfig.ssoId)
                    .model(model == null ? "" : model)
                    .displayId(displayId == null ? "" : displayId)
                    .romVersion(romVersion == null ? "" : romVersion)
                    .osVersion(osVersion == null ? "" : osVersion)
                    .apiVersion(apiVersion)
                    .channel(acsConfig.channel)
                    .systemId(acsConfig.systemId)
                    .category(acsConfig.category).appVersion(appVersion)
                    .netType(netType == null ? "" : netType)
                    .enterId(acsConfig.enterId)
                    .screenWidth(AcsUtils.getScreenWidth(context))
                    .screenHeight(AcsUtils.getScreenHeight(context))
                    .clientInfo(clientBuilder.build())
                    .deviceTag(AcsUtils.getDeviceTag(context))
                    .deviceExtra(AcsUtils.getDeviceExtra(context))
                    .netInfo(new NetInfo.NetInfoBuilder().operator(AcsUtils.getNetOperator()).build());
            // The online request targets one position, so it carries only posId. The list request
            // instead reports installed third-party apps, the show summary from the local DB, and
            // the last prefetch time the server sent back.
            if (isOnline) {
                Logger.debug(TAG, "online=true,add posId.");
                builer.posId(posId);
            } else {
                Logger.debug(TAG, "online=false,add all.");
                List<String> thirdAppList = AcsUtils.getThirdAppList(context);
                String showSummary = buildShowSummary();
                long lastPreFetchTime = PreferenceUtils.getLastPreFetchTime(context);
                // A null app list is left out of the request, while a null summary is sent as an
                // empty string.
                if (thirdAppList != null) {
                    Logger.debug(TAG, "third app name:" + thirdAppList.toString());
                    builer.thirdAppList(thirdAppList);
                }
                builer.showSummary(showSummary == null ? "" : showSummary);
                builer.lastPreFetchTime(lastPreFetchTime);

                Logger.debug(TAG, "third app name:" + (thirdAppList == null ? "null" : thirdAppList.toString()));
                Logger.debug(TAG, "showSummary=" + (showSummary == null ? "" : showSummary));
                Logger.debug(TAG, "lastTime=" + (lastPreFetchTime));
            }
            AdListRequest2 adListReq = builer.build();
            Logger.debug(TAG, "prepareReqAdListData=" + adListReq.toString());
            // Returns the uncompressed encoded bytes; callers sign these before any gzip step.
            byte[] data = AdListRequest2.ADAPTER.encode(adListReq);
            return data;
        }
        return null;
    }


    /**
     * Sends one online ad request for posId. A 200 response returns at once. Any other completed
     * response is reported through STManager and then still returned. Null is returned when there
     * is no network, posId is empty, the body could not be built, or execute threw.
     */
    private NetResponse sendOnlineAdRequest(long reqAdOnlineTaskCode, String posId,
                                            ACSConfig acsConfig) {
        Logger.debug(TAG, "pid=" + (posId == null ? "null" : posId) + ",acsConfig=" + acsConfig.toString());
        NetResponse netResponse = null;

        long prepareTime = System.currentTimeMillis();
        Logger.debug("lshxjtu", "reqAdOnlineTask prepareTime=" + (prepareTime));
        if (AcsUtils.isNetworkAvailable(context)) {
            if (acsConfig != null && !AcsUtils.isEmpty(posId)) {
                byte[] data = prepareOnlineAdData(acsConfig, posId);
                if (data != null) {
                    Logger.debug(TAG, "data.length=" + data.length);
                    long timestamp = AcsUtils.getCurrentTime();
                    Logger.debug(TAG, "timestamp=" + timestamp);
                    // Signed before compression, so the signature covers the plain body. The same
                    // timestamp value then goes into the timestamp header.
                    String md5Sign = signData(data, timestamp);
                    Logger.debug(TAG, "md5 sign=" + (md5Sign == null ? "null" : md5Sign));
                    Logger.debug(TAG, "md5 data.size=" + data.length);
                    // Bodies of 1024 bytes or more are gzipped. A 1500-byte body is compressed and
                    // gets Content-Encoding: gzip; a 1023-byte body is sent as is, without that
                    // header.
                    boolean neeCompress = data.length >= 1024 ? true : false;
                    Logger.debug(TAG, "neeCompress=" + neeCompress);
                    if (neeCompress) {
                        data = AcsUtils.gzip(data);
                    }
                    String reqAdOnlineUrl = AcsUtils.getReqAdOnlineHost();
                    Logger.debug(TAG, "Utils.getReqAdOnlineHost()=" + (reqAdOnlineUrl));
                    // Adds request-specific headers to the map from getCommonHeaders;
                    // Accept-Encoding asks the server for a gzip reply.
                    Map<String, String> headerMap = AcsUtils.getCommonHeaders();
                    headerMap.put("Content-Type", "application/pb");
                    headerMap.put("Accept-Encoding", "gzip");
                    headerMap.put("signature", md5Sign);
                    headerMap.put("timestamp", String.valueOf(timestamp));
                    if (neeCompress) {
                        headerMap.put("Content-Encoding", "gzip");
                    }
                    NetReqParams netReqParams = new NetReqParams.Builder()
                            .setUrl(reqAdOnlineUrl)
                            .setHeaderMap(headerMap)
                            .setHttpMethod("POST")
                            .setData(data)
                            .build();
                    long startTime = System.currentTimeMillis();
                    Logger.debug("lshxjtu", "reqAdOnlineTask prepareTotalTime=" + (startTime - prepareTime));
                    try {
                        netResponse = NetEngine.getInstance(context).execute(reqAdOnlineTaskCode, netReqParams);
                        // A null response is reported with code -2, and a non-200 one with its
                        // status code. Both are tagged 201 with the online host, and the elapsed
                        // time is passed twice.
                        if (netResponse == null || netResponse.code != HttpURLConnection.HTTP_OK) {
                            long reportTime = System.currentTimeMillis() - startTime;
                            String code = "-2";
                            if (netResponse != null) {
                                code = netResponse.code + "";
                            }
                            STManager.getInstance().reportError(
                                    context,
                                    ErrorContants.errorContantseMap(context,
                                            "1",
                                            "201",
                                            AcsUtils.getReqAdOnlineHost(), code,
                                            reportTime, reportTime, ""));
                            long endTime = System.currentTimeMillis();
                            Logger.debug("lshxjtu", "reqAdOnlineTask endTime=" + (endTime - startTime));
                        } else {
                            return netResponse;
                        }

                    } catch (Exception e) {
                        // An exception is reported with code -1 and its message; netResponse was
                        // never assigned, so the method returns null.
                        Logger.error(TAG, "", e);
                        long reportTime = System.currentTimeMillis() - startTime;
                        STManager.getInstance().reportError(
                                context,
                                ErrorContants.errorContantseMap(
                                        context,
                                        "1",
                                        "201",
                                        AcsUtils.getReqAdOnlineHost(), "-1", reportTime,
                                        reportTime, e.getMessage()));

                        long endTime = System.currentTimeMillis();
                        Logger.debug("lshxjtu", "reqAdOnlineTask endTime=" + (endTime - startTime));
                    }
                } else {
                    Logger.debug(TAG, "req data is null.");
                }
            } else {
                Logger.debug(TAG, "acsConfig or pid is null.");
            }
        } else {
            Logger.debug(TAG, "no net ,do nothing.");
        }
        return netResponse;
    }

    private byte[] prepareOnlineAdData(ACSConfig acsConfig, String posId) {
        return prepareReqAdData(acsConfig, true, posId);
    }

    /**
     * List requests have no position, so posId is null and prepareReqAdData takes the branch that
     * adds the full device report.
     */
    private byte[] prepareReqAdListData(ACSConfig acsConfig) {
        return prepareReqAdData(acsConfig, false, null);
    }

    /**
     * Sends the list request and handles the reply on the calling thread while the caller holds
     * REQ_AD_LOCK. isSync is passed to saveAdInfos, where true makes it look for files to
     * download. Each retry calls this method again, which rebuilds the body, re-signs it with a
     * fresh timestamp and takes a new task code.
     */
    private void reqAdList(ACSConfig acsConfig, boolean isSync) {
        if (AcsUtils.isNetworkAvailable(context)) {
            if (acsConfig != null) {
                byte[] data = prepareReqAdListData(acsConfig);
                if (data != null) {
                    Logger.debug(TAG, "data.length=" + data.length);
                    long timestamp = AcsUtils.getCurrentTime();
                    Logger.debug(TAG, "timestamp=" + timestamp);
                    String md5Sign = signData(data, timestamp);
                    Logger.debug(TAG, "md5 sign=" + (md5Sign == null ? "null" : md5Sign));
                    Logger.debug(TAG, "md5 data.size=" + data.length);
                    boolean neeCompress = data.length >= 1024 ? true : false;
                    Logger.debug(TAG, "neeCompress=" + neeCompress);
                    if (neeCompress) {
                        data = AcsUtils.gzip(data);
                    }
                    Logger.debug(TAG, "Utils.getReqAdListHost()=" + (AcsUtils.getReqAdListHost()));
                    // A fresh task code for each request; the finally block shuts it down whatever
                    // the outcome.
                    long reqAdListTaskCode = NetEngine.getInstance(context).getTaskCode();

                    Map<String, String> headerMap = AcsUtils.getCommonHeaders();
                    headerMap.put("Content-Type", "application/pb");
                    headerMap.put("Accept-Encoding", "gzip");
                    headerMap.put("signature", md5Sign);
                    headerMap.put("timestamp", String.valueOf(timestamp));
                    if (neeCompress) {
                        headerMap.put("Content-Encoding", "gzip");
                    }
                    NetReqParams netReqParams = new NetReqParams.Builder()
                            .setUrl(AcsUtils.getReqAdListHost())
                            .setHeaderMap(headerMap)
                            .setHttpMethod("POST")
                            .setData(data)
                            .build();
                    long startTime = System.currentTimeMillis();
                    try {
                        NetResponse httpResponseEntity = NetEngine.getInstance(context).execute(reqAdListTaskCode, netReqParams);
                        if (httpResponseEntity != null) {
                            boolean isGzip = false;
                            int responseCode = httpResponseEntity.code;
                            // Only a 200 reply is read. Its Content-Encoding decides whether the
                            // body is ungzipped, and its Set-Cookie value is saved. With no header
                            // map, the body is treated as plain and no cookie is stored.
                            if (HttpURLConnection.HTTP_OK == responseCode) {
                                Map<String, String> respheaders = httpResponseEntity.headerMap;
                                if (respheaders != null && respheaders.size() > 0) {
                                    String contentEncoding = respheaders.get("Content-Encoding");
                                    isGzip = "gzip".equalsIgnoreCase(contentEncoding);
                                    Logger.debug(TAG, "needUnCompress=" + isGzip);
                                    String setCookie = respheaders.get("Set-Cookie");
                                    Logger.debug(TAG, "setCookie=" + (setCookie == null ? "null" : setCookie));
                                    PreferenceUtils.saveCookie(context, setCookie);
                                }

                                handleAdListResponse(httpResponseEntity, isGzip, isSync);
                            } else {
                                long reportTime = System.currentTimeMillis() - startTime;
                                STManager.getInstance().reportError(
                                        context,
                                        ErrorContants.errorContantseMap(
                                                context,
                                                "1",
                                                "202",
                                                AcsUtils.getReqAdListHost(),
                                                responseCode + "", reportTime,
                                                reportTime, ""));
                                Logger.debug(TAG, "httpResponseEntity.getResponseCode()="
                                        + responseCode);
                                // 503, 504 and 509 are reported but never retried. Other failure
                                // codes retry while retryCount++ < MAX_RETRY_TIMES, so once this
                                // instance has used its three retries, later failures just report.
                                if (HttpURLConnection.HTTP_UNAVAILABLE != responseCode
                                        && HttpURLConnection.HTTP_GATEWAY_TIMEOUT != responseCode
                                        && 509 != responseCode) {
                                    Logger.warn(TAG, "need retry!");
                                    Logger.debug(TAG, "reqAdListRetryCount=" + retryCount);
                                    if (retryCount++ < MAX_RETRY_TIMES) {
                                        // The nested call runs inside this try. Its own finally
                                        // shuts down its task code before this frame's finally
                                        // shuts down the outer one, and clearInvalidSummaries runs
                                        // once per level.
                                        reqAdList(acsConfig, isSync);
                                    }
                                } else {
                                    Logger.warn(TAG,
                                            "503,504,509,don't need retry!");
                                }
                            }
                        } else {
                            // A null response is reported with code -2 and is not retried.
                            Logger.debug(TAG, "httpResponseEntity is null.");
                            long reportTime = System.currentTimeMillis() - startTime;
                            STManager.getInstance().reportError(
                                    context,
                                    ErrorContants.errorContantseMap(
                                            context,
                                            "1",
                                            "202",
                                            AcsUtils.getReqAdListHost(), "-2", reportTime,
                                            reportTime, ""));
                        }
                    } catch (Exception e) {
                        // An exception is reported with code -1 and its message and is not
                        // retried.
                        Logger.error(TAG, "", e);
                        long reportTime = System.currentTimeMillis() - startTime;
                        STManager.getInstance().reportError(
                                context,
                                ErrorContants.errorContantseMap(
                                        context,
                                        "1",
                                        "202",
                                        AcsUtils.getReqAdListHost(), "-1", reportTime,
                                        reportTime, e.getMessage()));
                    } finally {
                        NetEngine.getInstance(context).shutDown(reqAdListTaskCode);
                    }
                } else {
                    Logger.debug(TAG, "req ad list data is null!!!");
                }
            } else {
                Logger.debug(TAG, "acsConfig is null,do nothing.");
            }
            // Runs whenever the network was available, even when the request failed or acsConfig
            // was null, so expired summaries are pruned on every attempt.
            clearInvalidSummaries();
        } else {
            Logger.debug(TAG, "has no net,do nothing.");
        }
    }

    /**
     * Removes the file and the DB row for every material updated at or before now minus 259200000
     * ms (3 × 24 × 60 × 60 × 1000). The row is deleted even when the file delete fails or the
     * store path is empty.
     */
    private void deleteExpiredMatInfos() {//删除三天前的素材
        List<MatInfoEntity> expiredInfoEntities = com.oppo.acs.database.AdDbManager
                .getAllMatInfos(context);
        if (expiredInfoEntities != null && expiredInfoEntities.size() > 0) {
            for (MatInfoEntity matInfoEntity : expiredInfoEntities) {
                // For example, with a current time of 1,000,000,000,000 the cutoff is
                // 999,740,800,000, and a row updated at exactly that value is removed.
                if (matInfoEntity.getUpdateTime() <= (AcsUtils.getCurrentTime() - 259200000L)) {
                    deleteMatFile(matInfoEntity.getStorePath());
                    if (com.oppo.acs.database.AdDbManager.deleteMatInfoByPicUrl(context, matInfoEntity.getPicUrl())) {
                        Logger.debug(TAG, "deleteMatInfoByPicUrl success.");
                    } else {
                        Logger.debug(TAG, "deleteMatInfoByPicUrl fail.");
                    }
                }
            }
        }
    }


    // 签名内容为请求数据后拼接时间戳
    private String signData(byte[] data, long timestamp) {
        // For a 500-byte body whose timestamp prints as 13 digits, the signed array is 513 bytes
        // with the digits in the last 13. Null or empty data returns an empty signature without
        // hashing.
        if (data != null && data.length > 0) {
            byte[] timeData = String.valueOf(timestamp).getBytes();
            byte[] finalData = new byte[data.length + timeData.length];
            System.arraycopy(data, 0, finalData, 0, data.length);
            System.arraycopy(timeData, 0, finalData, data.length, timeData.length);
            String md5CD = Md5Util.sign(finalData, Config.SIGNATURE);
            return md5CD;
        } else {
            return "";
        }
    }

    /**
     * Empty paths are skipped; a failed delete is only logged and the caller carries on.
     */
    private void deleteMatFile(String storeUri) {
        if (!AcsUtils.isEmpty(storeUri)) {
            if (FileUtils2.delete(storeUri)) {
                Logger.debug(TAG, "delete mat file  success.file path=" + storeUri);
            } else {
                Logger.debug(TAG, "delete mat file  fail.file path=" + storeUri);
            }
        }
    }

    /**
     * Reads the whole body, ungzips it when the reply said gzip, and decodes an AdListResponse2.
     * Decode errors are logged and leave the stored data as it was. serverConfig is saved whatever
     * ret is.
     */
    private void handleAdListResponse(NetResponse httpResponseEntity, boolean isGzip,
                                      boolean isSync) {
        InputStream inputStream = httpResponseEntity.inputStream;
        if (inputStream != null) {
            byte[] data = AcsUtils.readBytes(inputStream);
            if (isGzip) {
                data = AcsUtils.ungzip(data);
            }
            try {
                if (data != null && data.length != 0) {
                    AdListResponse2 resResp = AdListResponse2.ADAPTER.decode(data);
                    if (resResp != null) {

                        // A missing ret falls back to the proto default, so only an explicit or
                        // default 0 counts as success.
                        int ret = resResp.ret != null
                                ? resResp.ret : AdListResponse2.DEFAULT_RET;
                        if (ret == 0) {
                            // Runs before the list is checked, so a successful reply with no ads
                            // still clears the stored splash ads and this app's ads.
                            deleteSplashAdInfos();
                            List<AdInfo2> adInfo2List = resResp.adInfoList;
                            if (adInfo2List != null && adInfo2List.size() > 0) {
                                saveAdInfos(adInfo2List, isSync);
                            } else {
                                Logger.debug(TAG, "ad list is null.");
                            }
                            // A missing value is stored as 0, overwriting the previous one;
                            // prepareReqAdData sends it back on the next list request.
                            long lastPreFetchTime = resResp.lastPreFetchTime != null
                                    ? resResp.lastPreFetchTime : 0;
                            Logger.debug(TAG, "lastPreFetchTime="
                                    + lastPreFetchTime);
                            PreferenceUtils.saveLastPreFetchTime(context, lastPreFetchTime);

                            preFetchPicCount = resResp.preFetchPicCnt != null
                                    ? resResp.preFetchPicCnt : -1;
                            Logger.debug(TAG, "preFetchPicCnt=" + preFetchPicCount);
                        } else {
                            String msg = resResp.msg != null ? resResp.msg
                                    : "";
                            Logger.warn(TAG, "ret=" + ret + ",msg=" + msg);
                        }
                        if (resResp.serverConfig != null) {
                            AcsUtils.saveServerConfig(resResp.serverConfig);
                        }
                    }

                } else {
                    Logger.debug(TAG, "responseData is null.");
                }
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
        } else {
            Logger.debug(TAG, "inputStream is null.");
        }
    }

    /**
     * Turns each AdInfo2 into one AdInfoEntity row per AdShowDto, copying the ad-level fields into
     * every row. Along the way it collects the background images and template archives the ads
     * reference. Nulls become empty strings, 0, -1 or proto defaults. An ad with no show entries
     * stores no rows, but its files are still collected.
     */
    private void saveAdInfos(List<AdInfo2> adInfo2List, boolean isSync) {

        // LinkedHashSet keeps first-seen order; whether two entities with the same URL merge
        // depends on DLFileEntity's equals and hashCode.
        LinkedHashSet<DLFileEntity> picDLFileEntitySet = new LinkedHashSet<DLFileEntity>();
        LinkedHashSet<DLFileEntity> templateDLFileEntitySet = new LinkedHashSet<DLFileEntity>();
        for (AdInfo2 adInfo2 : adInfo2List) {

            Logger.debug(TAG, "adInfo=" + adInfo2.toString());

            long startTime = adInfo2.startTime != null
                    ? adInfo2.startTime : 0l;
            long endTime = adInfo2.endTime != null
                    ? adInfo2.endTime : 0l;
            String appSign = adInfo2.appSign == null
                    ? "" : adInfo2.appSign;
            String appDesc = adInfo2.appDesc == null
                    ? "" : adInfo2.appDesc;
            String appTag = adInfo2.appTag == null
                    ? "" : adInfo2.appTag;
            String extra1 = adInfo2.extra1 == null
                    ? "" : adInfo2.extra1;
            String extra2 = adInfo2.extra2 == null
                    ? "" : adInfo2.extra2;
            List<String> bgUrlList = adInfo2.bgUrlList;
            List<String> md5List = adInfo2.md5List;
            // URLs and MD5s are paired by index, and only when both lists are non-empty and the
            // same size. Three URLs with three MD5s give three entries; three URLs with two MD5s
            // give none.
            if (bgUrlList != null && bgUrlList.size() > 0 && md5List != null && md5List.size() > 0 && bgUrlList.size() == md5List.size()) {
                for (int index = 0; index < bgUrlList.size(); index++) {
                    DLFileEntity tmpDlFileEntity = new DLFileEntity();
                    tmpDlFileEntity.setUrl(bgUrlList.get(index));
                    tmpDlFileEntity.setMd5(md5List.get(index));
                    picDLFileEntitySet.add(tmpDlFileEntity);
                }
            }
            List<String> logoUrlList = adInfo2.logoUrlList;
            List<String> titleList = adInfo2.titleList;
            List<String> bannerUrlList = adInfo2.bannerUrlList;
            String linkUrl = adInfo2.linkUrl == null
                    ? "" : adInfo2.linkUrl;
            int showType = adInfo2.showType != null
                    ? adInfo2.showType : 0;
            List<AdMaterialDto> adMaterialDtoList = adInfo2.adMaterialList;
            List<ShowTimeEntity> showTimeEntityList = null;
            // Built once per ad; the same list object is set on every row of that ad, and it stays
            // null when the ad has no materials.
            if (adMaterialDtoList != null && adMaterialDtoList.size() > 0) {
                showTimeEntityList = new ArrayList<ShowTimeEntity>(adMaterialDtoList.size());
                for (AdMaterialDto adMaterialDto : adMaterialDtoList) {
                    ShowTimeEntity showTimeEntity = new ShowTimeEntity();
                    showTimeEntity.setStartTime(adMaterialDto.startTime != null
                            ? adMaterialDto.startTime : 0);
                    showTimeEntity.setEndTime(adMaterialDto.endTime != null
                            ? adMaterialDto.endTime : 0);
                    showTimeEntity.setExtra(adMaterialDto.extra != null
                            ? adMaterialDto.extra : "");
                    showTimeEntityList.add(showTimeEntity);
                }
            }
            long validStartTime = adInfo2.validStartTime != null
                    ? adInfo2.validStartTime : 0l;
            long validEndTime = adInfo2.validEndTime != null
                    ? adInfo2.validEndTime : 0l;
            int appSrv = adInfo2.appSrv != null
                    ? adInfo2.appSrv : AdInfo2.DEFAULT_APP_SRV;
            String campaignId = adInfo2.campaignId != null
                    ? adInfo2.campaignId : "";
            String campaignName = adInfo2.campaignName != null
                    ? adInfo2.campaignName : "";
            String matUrl = adInfo2.matUrl != null
                    ? adInfo2.matUrl : "";
            String md5 = adInfo2.md5 != null
                    ? adInfo2.md5 : "";
            String srvExtra = adInfo2.srvExtra != null
                    ? adInfo2.srvExtra : "";
            // Only a non-empty matUrl is queued as a template, and its md5 may be empty.
            if (!AcsUtils.isEmpty(matUrl)) {
                DLFileEntity tmpDlFileEntity = new DLFileEntity();
                tmpDlFileEntity.setUrl(matUrl);
                tmpDlFileEntity.setMd5(md5);
                templateDLFileEntitySet.add(tmpDlFileEntity);
            }
            int frequencyForDay = adInfo2.frequencyForDay != null
                    ? adInfo2.frequencyForDay : AdInfo2.DEFAULT_FREQUENCY_FOR_DAY;
            int frequencyForTotal = adInfo2.frequencyForTotal != null
                    ? adInfo2.frequencyForTotal : AdInfo2.DEFAULT_FREQUENCY_FOR_TOTAL;
            String adGroup = adInfo2.adGroup != null
                    ? adInfo2.adGroup : "";
            int useLimit = adInfo2.useLimit != null
                    ? adInfo2.useLimit : AdInfo2.DEFAULT_USE_LIMIT;
            int showRank = adInfo2.showRank != null
                    ? adInfo2.showRank : AdInfo2.DEFAULT_SHOW_RANK;
            String remark = adInfo2.remark != null
                    ? adInfo2.remark : "";
            List<AdShowDto> adShowDtoList = adInfo2.adShowList;
            if (adShowDtoList != null && adShowDtoList.size() > 0) {
                for (AdShowDto adShowDto : adShowDtoList) {
                    AdInfoEntity adInfoEntity = new AdInfoEntity();
                    adInfoEntity.setPosId(adShowDto.posId != null
                            ? adShowDto.posId : "");
                    adInfoEntity.setAdId(adShowDto.adId != null
                            ? adShowDto.adId : "");
                    // A missing priority becomes -1.
                    adInfoEntity.setPriority(adShowDto.priority != null
                            ? adShowDto.priority : -1);
                    adInfoEntity.setStartTime(startTime);
                    adInfoEntity.setEndTime(endTime);

                    adInfoEntity.setAppSign(appSign);
                    adInfoEntity.setAppDesc(appDesc);
                    adInfoEntity.setAppTag(appTag);
                    adInfoEntity.setExtra1(extra1);
                    adInfoEntity.setExtra2(extra2);
                    adInfoEntity.setBgUrlList(bgUrlList);
                    adInfoEntity.setLogoUrlList(logoUrlList);
                    adInfoEntity.setTitleList(titleList);
                    adInfoEntity.setBannerUrlList(bannerUrlList);
                    adInfoEntity.setLinkUrl(linkUrl);
                    adInfoEntity.setShowType(showType);
                    adInfoEntity.setShowTimeList(showTimeEntityList);
                    adInfoEntity.setValidStartTime(validStartTime);
                    adInfoEntity.setValidEndTime(validEndTime);
                    adInfoEntity.setAppSrv(appSrv);
                    adInfoEntity.setCampaignId(campaignId);
                    adInfoEntity.setCampaignName(campaignName);
                    adInfoEntity.setMatUrl(matUrl);
                    adInfoEntity.setMd5(md5);
                    adInfoEntity.setSrvExtra(srvExtra);
                    adInfoEntity.setFrequencyForDay(frequencyForDay);
                    adInfoEntity.setFrequencyForTotal(frequencyForTotal);
                    adInfoEntity.setAdGroup(adGroup);
                    adInfoEntity.setUseLimit(useLimit);
                    adInfoEntity.setShowRank(showRank);
                    adInfoEntity.setRemark(remark);
                    // A failed insert is only logged; the loop moves on to the next show entry.
                    if (com.oppo.acs.database.AdDbManager.insertAdInfo(context, adInfoEntity)) {
                        Logger.debug(TAG, "insertAdInfo success=" + adInfoEntity.toString());
                    } else {
                        Logger.debug(TAG, "insertAdInfo fail=" + adInfoEntity.toString());
                    }
                }
            }
        }
        // The async list task passes true; only then are local files checked and the pending lists
        // filled for the listener.
        if (isSync) {
            Logger.debug(TAG, "needDownloadMatFile=true");
            checkMatFiles(picDLFileEntitySet, templateDLFileEntitySet);
        } else {
            Logger.debug(TAG, "needDownloadMatFile=false");
        }
    }

    /**
     * Compares wanted files with disk and DB and adds those needing download to templateEntities
     * and matEntities, using contains to skip repeats. Sources, in order: template archives from
     * this response, rows the DB marks for reload, and background images from this response.
     * Reload entries that are still invalid go after the pictures.
     */
    private void checkMatFiles(
            LinkedHashSet<DLFileEntity> picDLFileEntitySet, LinkedHashSet<DLFileEntity> templateDLFileEntitySet) {
        Logger.debug(TAG, "templateDLFileEntitySet.size="
                + (templateDLFileEntitySet != null ? templateDLFileEntitySet.size()
                : "null"));
        String storeUri = null;
        boolean matExist = false;
        if (templateDLFileEntitySet.size() > 0) {
            for (DLFileEntity dlFileEntity : templateDLFileEntitySet) {
                // An empty template path skips the entry completely, so it is neither checked nor
                // queued. Otherwise the template counts as present only when isFileValid accepts
                // the file with the given MD5.
                storeUri = AcsUtils.getTemplateStorePath(dlFileEntity.getUrl());
                if (!AcsUtils.isEmpty(storeUri)) {
                    Logger.debug(TAG, "template storeUri=" + storeUri);
                    matExist = AcsUtils.isFileValid(storeUri, dlFileEntity.getMd5());
                    if (!matExist) {
                        Logger.debug(TAG, "template file not exists=" + dlFileEntity.getUrl());
                        if (templateEntities == null) {
                            templateEntities = new ArrayList<DLFileEntity>();
                        }
                        if (!templateEntities.contains(dlFileEntity)) {
                            templateEntities.add(dlFileEntity);
                        }
                    } else {
                        Logger.debug(TAG, "template file  exists and valid=" + dlFileEntity.getUrl());
                    }
                }
            }
        }

        //获取到需要进行下载的url
        List<DLFileEntity> needReloadDLFileEntity = com.oppo.acs.database.AdDbManager.getNeedReloadDLFileEntities(context);
        Logger.debug(TAG, "needReloadDLFileEntity.size in db ="
                + (needReloadDLFileEntity != null ? needReloadDLFileEntity.size()
                : "null"));
        List<DLFileEntity> reDownloadUrls = null;
        MatInfoEntity matInfoEntity = null;
        AdRequestEntity adRequestReq = null;
        if (needReloadDLFileEntity != null && needReloadDLFileEntity.size() > 0) {
            for (DLFileEntity dlFileEntity : needReloadDLFileEntity) {
                // A reload entry whose file is already valid only needs its DB row rebuilt. Doing
                // that makes a synchronous network request here to learn the content length.
                if (!isMatFileValid(dlFileEntity)) {
                    if (reDownloadUrls == null) {
                        reDownloadUrls = new ArrayList<DLFileEntity>();
                    }
                    if (!reDownloadUrls.contains(dlFileEntity)) {
                        reDownloadUrls.add(dlFileEntity);
                    }
                } else {
                    Logger.debug(TAG, "db mat info don't exists,but pic file exists,so update db.");
                    adRequestReq = new AdRequestEntity();
                    adRequestReq.setUrl(dlFileEntity.getUrl());
                    adRequestReq.setMd5(dlFileEntity.getMd5());
                    adRequestReq.setStorePath(AcsUtils.getMatStorePath(dlFileEntity.getUrl()));
                    adRequestReq.setHttpMethod("GET");
                    adRequestReq.setData((byte[]) null);
                    long contentLength = requestContentLength(adRequestReq);
                    matInfoEntity = buildMatInfo(adRequestReq, contentLength);
                    if (com.oppo.acs.database.AdDbManager.insertMatInfo(context, matInfoEntity)) {
                        Logger.debug(TAG, "insertMatInfo success");
                    } else {
                        Logger.debug(TAG, "insertMatInfo fail");
                    }
                }
            }
        }
        Logger.debug(TAG, "picDLFileEntitySet.size="
                + (picDLFileEntitySet != null ? picDLFileEntitySet.size() : "null"));
        if (picDLFileEntitySet.size() > 0) {
            for (DLFileEntity dlFileEntity : picDLFileEntitySet) {
                matExist = isPicFileValid(dlFileEntity);
                // Missing pictures get a placeholder row, with store path "null" and length 0,
                // before any download. downloadMatFile later inserts the real path and length.
                if (!matExist) {
                    Logger.debug(TAG, "pic file not exists=" + dlFileEntity.getUrl());
                    if (matEntities == null) {
                        matEntities = new ArrayList<DLFileEntity>();
                    }
                    if (!matEntities.contains(dlFileEntity)) {
                        matEntities.add(dlFileEntity);
                    }
                    adRequestReq = new AdRequestEntity();
                    adRequestReq.setUrl(dlFileEntity.getUrl());
                    adRequestReq.setMd5(dlFileEntity.getMd5());
                    adRequestReq.setStorePath("null");
                    adRequestReq.setHttpMethod("GET");
                    adRequestReq.setData((byte[]) null);
                    long contentLength = 0;
                    matInfoEntity = buildMatInfo(adRequestReq, contentLength);
                    if (com.oppo.acs.database.AdDbManager.insertMatInfo(context, matInfoEntity)) {
                        Logger.debug(TAG, "insertMatInfo success");
                    } else {
                        Logger.debug(TAG, "insertMatInfo fail");
                    }
                } else {
                    // A picture already valid on disk is not queued; its row's update time is
                    // refreshed instead.
                    Logger.debug(TAG, "pic file exists,just update info=" + dlFileEntity.getUrl());
                    if (com.oppo.acs.database.AdDbManager.updateMatInfoUpdateTime(context, dlFileEntity.getUrl())) {
                        Logger.debug(TAG, "updateMatInfoUpdateTime success");
                    } else {
                        Logger.debug(TAG, "updateMatInfoUpdateTime fail");
                    }
                }
            }
        }

        Logger.debug(TAG,
                "reDownloadUrls.size=" + (reDownloadUrls != null ? reDownloadUrls.size() : 0));
        // Reload entries are appended after any pictures queued above, skipping ones already in
        // the list.
        if (reDownloadUrls != null && reDownloadUrls.size() > 0) {
            if (matEntities == null) {
                matEntities = new ArrayList<DLFileEntity>();
            }
            for (int index = 0; index < reDownloadUrls.size(); index++) {
                DLFileEntity dlFileEntity = reDownloadUrls.get(index);
                if (!matEntities.contains(dlFileEntity)) {
                    matEntities.add(dlFileEntity);
                }
            }
        }

        Logger.debug(TAG, "all matDlFileEntities size="
                + (matEntities != null ? matEntities.size() : "0"));
        Logger.debug(TAG, "all templateDlFileEntities size="
                + (templateEntities != null ? templateEntities.size() : "0"));
    }

    /**
     * True only when both paths are non-empty and ZipUtil reports success; an exception counts as
     * failure.
     */
    private boolean unzipFile(String zipPath, String unZipFolder) {
        if (!AcsUtils.isEmpty(zipPath) && !AcsUtils.isEmpty(unZipFolder)) {
            try {
                boolean unResult = ZipUtil.unzip(zipPath, unZipFolder);
                if (unResult) {
                    Logger.debug(TAG, "unzip success=" + zipPath);
                    return true;
                } else {
                    Logger.debug(TAG, "unzip fail=" + zipPath);
                }
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
        }
        return false;
    }

    /**
     * Copies URL, MD5 and store path from the request and adds the given length; returns null for
     * a null request.
     */
    private MatInfoEntity buildMatInfo(AdRequestEntity adRequestReq, long contentLength) {
        if (adRequestReq != null) {
            MatInfoEntity matInfoEntity = new MatInfoEntity();
            matInfoEntity.setPicUrl(adRequestReq.getUrl());
            matInfoEntity.setMd5(adRequestReq.getMd5());
            matInfoEntity.setStorePath(adRequestReq.getStorePath());
            matInfoEntity.setContentLength(contentLength);
            return matInfoEntity;
        }
        return null;
    }

    /**
     * Sends a request to the file URL only to read the response's contentLength. Returns 0 when
     * the response is null or anything throws, and shuts the task code down in finally.
     */
    private long requestContentLength(AdRequestEntity adRequestReq) {
        long contentLength = 0;
        if (adRequestReq != null) {
            try {
                long contentLengthReqTasCode = 0;
                contentLengthReqTasCode = NetEngine.getInstance(context).getTaskCode();
                Map<String, String> headerMap = AcsUtils.getCommonHeaders();
                NetReqParams netReqParams = new NetReqParams.Builder()
                        .setUrl(adRequestReq.getUrl())
                        .setHeaderMap(headerMap)
                        .setHttpMethod(adRequestReq.getHttpMethod())
                        .setData(adRequestReq.getData())
                        .build();
                try {
                    NetResponse netResponse = NetEngine.getInstance(context).execute(contentLengthReqTasCode, netReqParams);
                    if (netResponse != null) {
                        contentLength = netResponse.contentLength;
                    } else {
                        Logger.debug(TAG, "netResponse=null.");
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "", e);
                } finally {
                    NetEngine.getInstance(context).shutDown(contentLengthReqTasCode);
                }
            } catch (Exception e) {
                Logger.error(TAG, "", e);
            }
        }
        return contentLength;
    }

    /**
     * Prunes show summaries in up to three passes. First every expired row goes. If more than 1000
     * remain, rows created 60 or more days ago go. If there are still more than 1000, the surplus
     * is cut from the front of the query result.
     */
    private void clearInvalidSummaries() {
        Logger.debug(TAG, "clearInvalidShowSummary");
        //清理过期数据
        List<ShowSummaryEntity> reportSummaryList = com.oppo.acs.database.AdDbManager.queryShowSummaries(context);
        if (reportSummaryList != null && reportSummaryList.size() > 0) {
            for (int index = 0; index < reportSummaryList.size(); index++) {
                ShowSummaryEntity showSummaryEntity = reportSummaryList.get(index);
                if (showSummaryEntity.getExpireTime() <= AcsUtils.getCurrentTime()) {
                    if (com.oppo.acs.database.AdDbManager.deleteShowSummaryByMarkIdAndType(context,
                            showSummaryEntity.getMarkId(),
                            showSummaryEntity.getType())) {
                        Logger.debug(TAG, "deleteShowSummaryByMarkIdAndType success="
                                + showSummaryEntity);
                    } else {
                        Logger.debug(TAG, "deleteShowSummaryByMarkIdAndType fail="
                                + showSummaryEntity);
                    }
                }
            }
        }
        if (reportSummaryList != null && reportSummaryList.size() > 0) {
            reportSummaryList.clear();
        }
        int totalCount = com.oppo.acs.database.AdDbManager.getShowSummaryCount(context);
        Logger.debug(TAG, "delete all invalid show summary after count="
                + totalCount);
        // 60L makes the whole product a long, 5,184,000,000 ms. In int arithmetic it would
        // overflow, since it exceeds 2,147,483,647.
        if (totalCount > 1000) {
            reportSummaryList = com.oppo.acs.database.AdDbManager.queryShowSummaries(context);
            if (reportSummaryList != null
                    && reportSummaryList.size() > 0) {//删除超过2个月的数据
                for (int index = 0; index < reportSummaryList.size(); index++) {
                    ShowSummaryEntity showSummaryEntity = reportSummaryList.get(index);
                    if (showSummaryEntity.getCreateTime() <= (AcsUtils.getCurrentTime() - 60L * 24 * 60 * 60 * 1000)) {
                        if (com.oppo.acs.database.AdDbManager.deleteShowSummaryByMarkIdAndType(context,
                                showSummaryEntity.getMarkId(),
                                showSummaryEntity.getType())) {
                            Logger.debug(TAG,
                                    "deleteShowSummaryByMarkIdAndType success="
                                            + showSummaryEntity);
                        } else {
                            Logger.debug(TAG,
                                    "deleteShowSummaryByMarkIdAndType fail="
                                            + showSummaryEntity);
                        }
                    }
                }
            }
            if (reportSummaryList != null && reportSummaryList.size() > 0) {
                reportSummaryList.clear();
            }
            totalCount = com.oppo.acs.database.AdDbManager.getShowSummaryCount(context);
            Logger.debug(TAG,
                    "delete all over 2 months show summary after count="
                            + totalCount);
            // Deletes the first size − 1000 rows in query order. With 1200 rows, indices 0 through
            // 199 go and 1000 remain.
            if (totalCount > 1000) {
                reportSummaryList = com.oppo.acs.database.AdDbManager.queryShowSummaries(context);
                int reportCount = reportSummaryList.size()
                        - 1000;
                if (reportCount > 0) {
                    for (int index = 0; index < reportCount; index++) {
                        ShowSummaryEntity showSummaryEntity = reportSummaryList.get(index);
                        if (com.oppo.acs.database.AdDbManager.deleteShowSummaryByMarkIdAndType(context,
                                showSummaryEntity.getMarkId(),
                                showSummaryEntity.getType())) {
                            Logger.debug(TAG,
                                    "deleteShowSummaryByMarkIdAndType success="
                                            + showSummaryEntity);
                        } else {
                            Logger.debug(TAG,
                                    "deleteShowSummaryByMarkIdAndType fail="
                                            + showSummaryEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Encodes type 1 summaries, then ";", then type 0 summaries, each entry as markId|count joined
     * by "|". For type 1 rows A:2 and B:5 and a type 0 row C:1, the result is "A|2|B|5;C|1".
     */
    private String buildShowSummary() {

        StringBuilder stringBuilder = new StringBuilder();
        List<ShowSummaryEntity> showSumEntityList = com.oppo.acs.database.AdDbManager
                .getShowSummariesByType(context, 1);
        if (showSumEntityList != null && showSumEntityList.size() > 0) {
            Logger.debug(TAG, "plan showSummaryEntities=" + showSumEntityList);
            ShowSummaryEntity showSumEntity = null;
            for (int index = 0; index < showSumEntityList.size(); index++) {
                showSumEntity = showSumEntityList.get(index);
                if (showSumEntity != null) {
                    stringBuilder.append(showSumEntity.getMarkId());
                    stringBuilder.append("|");
                    stringBuilder.append(showSumEntity.getCount());
                    if (index != (showSumEntityList.size() - 1)) {
                        stringBuilder.append("|");
                    }
                }
            }
        }
        if (showSumEntityList != null) {
            showSumEntityList.clear();
        }
        // The semicolon is always written, so with no rows of either type the summary is just ";".
        stringBuilder.append(";");
        List<ShowSummaryEntity> reportSummaryList = com.oppo.acs.database.AdDbManager
                .getShowSummariesByType(context, 0);
        if (reportSummaryList != null && reportSummaryList.size() > 0) {
            Logger.debug(TAG, "ad showSummaryEntities=" + reportSummaryList);
            ShowSummaryEntity reportSumEntity = null;
            for (int index = 0; index < reportSummaryList.size(); index++) {
                reportSumEntity = reportSummaryList.get(index);
                if (reportSumEntity != null) {
                    stringBuilder.append(reportSumEntity.getMarkId());
                    stringBuilder.append("|");
                    stringBuilder.append(reportSumEntity.getCount());

                    if (index != (reportSummaryList.size() - 1)) {
                        stringBuilder.append("|");
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A file is valid when it exists at the material store path and either no MD5 is expected or
     * the computed MD5 matches the expected one exactly, case included. A missing path or file is
     * invalid.
     */
    private boolean isMatFileValid(DLFileEntity dlFileEntity) {//质检下载的素材文件是否合法
        if (dlFileEntity != null) {
            String storeUri = AcsUtils.getMatStorePath(dlFileEntity.getUrl());
            if (!AcsUtils.isEmpty(storeUri)) {
                boolean matExist = FileUtils2.exists(storeUri);
                if (matExist) {
                    String md5 = dlFileEntity.getMd5();
                    if (!AcsUtils.isEmpty(md5)) {
                        String md5Calcuated = AcsUtils
                                .getFileMd5(storeUri);
                        if (!md5.equals(md5Calcuated)) {
                            Logger.debug(TAG, "isMatFileExists storeUri="
                                    + storeUri + ",md5 !=file.getMd5,md5="
                                    + (md5 == null ? "null" : md5)
                                    + ",file.getMd5=" + md5Calcuated
                                    + ",invalid file!!!");
                            return false;
                        } else {
                            Logger.debug(TAG,
                                    "isMatFileExists storeUri="
                                            + storeUri
                                            + ",md5 =file.getMd5,valid file.");
                            return true;
                        }
                    } else {
                        Logger.debug(TAG, "isMatFileExists storeUri="
                                + storeUri + ",md5 is null.valid file.");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds one guard before isMatFileValid: a store path that is the literal text "null" counts as
     * invalid.
     */
    private boolean isPicFileValid(DLFileEntity dlFileEntity) {
        if (dlFileEntity != null) {
            String storeUri = AcsUtils.getMatStorePath(dlFileEntity.getUrl());
            if (!AcsUtils.isEmpty(storeUri) && !"null".equals(storeUri)) {
                return isMatFileValid(dlFileEntity);
            }
        }
        return false;
    }

    /**
     * Clears all splash ads, then this app's ads by package name. Failures are only logged, and
     * saveAdInfos still inserts the new rows afterwards.
     */
    private void deleteSplashAdInfos() {
        if (com.oppo.acs.database.AdDbManager.deleteAllSplashAdInfo(context)) {
            Logger.debug(TAG, "deleteAllSplashAdInfo success");
        } else {
            Logger.debug(TAG, "deleteAllSplashAdInfo fail");
        }
        // 根据包名删除
        if (com.oppo.acs.database.AdDbManager.deleteAdInfoByPkgName(context, AcsUtils.getPackageName(context))) {
            Logger.debug(TAG, "deleteAdInfoByPkgName success");
        } else {
            Logger.debug(TAG, "deleteAdInfoByPkgName fail");
        }
    }

    /**
     * Up to three attempts, stopping at the first success. The logged times value starts at 0, so
     * a success on the third try logs times=2.
     */
    private void downloadMatWithRetry(DLFileEntity tmpDlFileEntity) {
        if (tmpDlFileEntity != null) {
            boolean result = false;
            for (int index = 0; index < MAX_DOWNLOAD_TIMES; index++) {
                result = downloadMatFile(tmpDlFileEntity);
                if (result) {
                    Logger.debug(TAG, "download mat file success."
                            + "times=" + index + ",url=" + tmpDlFileEntity.getUrl());
                    break;
                } else {
                    Logger.debug(TAG, "download mat file fail."
                            + "times=" + index + ",url=" + tmpDlFileEntity.getUrl());
                }
            }
        }
    }

    /**
     * Downloads to the material store path and, on success, inserts a MatInfo row with the
     * reported length. Returns true only if both steps succeed, so a failed insert makes the retry
     * loop download the file again.
     */
    private boolean downloadMatFile(DLFileEntity tmpDlFileEntity) {

        if (tmpDlFileEntity != null) {
            AdRequestEntity adRequestReq = new AdRequestEntity();
            adRequestReq.setUrl(tmpDlFileEntity.getUrl());
            adRequestReq.setMd5(tmpDlFileEntity.getMd5());
            adRequestReq.setHttpMethod("GET");
            adRequestReq.setData((byte[]) null);
            String storeUri = AcsUtils.getMatStorePath(tmpDlFileEntity.getUrl());
            adRequestReq.setStorePath(storeUri);
            AdResponseEntity response = fileDownloadEngine.handleRequest(adRequestReq);
            if (response != null && response.isSuccess()) {
                MatInfoEntity matInfoEntity = buildMatInfo(adRequestReq, response.getContentLength());
                if (com.oppo.acs.database.AdDbManager.insertMatInfo(context, matInfoEntity)) {
                    Logger.debug(TAG, "insertMatInfo success.");
                    return true;
                } else {
                    Logger.debug(TAG, "insertMatInfo fail.");
                }
            } else {
                Logger.debug(TAG, "mIFileDLEngine.download fail="
                        + tmpDlFileEntity.toString());
            }
        }

        return false;
    }

    /**
     * Video URLs download only on Wi-Fi. A skipped video still counts as finished for the batch
     * and is not retried.
     */
    private void downloadMatIfAllowed(final DLFileEntity tmpDlFileEntity) {
        if (tmpDlFileEntity != null) {
            if (AcsUtils.isVideoUrl(tmpDlFileEntity.getUrl())) {
                if (!AcsUtils.isWifi(context)) {
                    Logger.debug(TAG, "video file,mobile net,don't download!!!");
                    return;
                } else {
                    Logger.debug(TAG, "video file,wifi net,download!!!");
                }
            }
            downloadMatWithRetry(tmpDlFileEntity);
        }
    }

    /**
     * Raises matDownloadCount once per file, just before queuing its task. Each task checks the
     * network when it runs and lowers the counter in finally, even after an exception or with no
     * network.
     */
    private void downloadMatFiles(final List<DLFileEntity> matEntities) {
        if (matEntities != null && matEntities.size() > 0) {
            for (final DLFileEntity tmpDlFileEntity : matEntities) {
                int num = matDownloadCount.incrementAndGet();
                Logger.debug(TAG, "download count begin=" + num);
                ThreadPoolEngine.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (AcsUtils.isNetworkAvailable(context)) {
                                downloadMatIfAllowed(tmpDlFileEntity);
                            } else {
                                Logger.debug(TAG, "has not net .don't download mat.");
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, "", e);
                        } finally {
                            // Only the material batch thread waits on DOWNLOAD_LOCK, so a single
                            // notify is enough to wake it.
                            int num = matDownloadCount.decrementAndGet();//每次减减，到0就通知
                            Logger.debug(TAG, "download count end=" + num);
                            if (num == 0) {
                                synchronized (DOWNLOAD_LOCK) {
                                    Logger.debug(TAG, "all task finish,notify.");
                                    DOWNLOAD_LOCK.notify();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Same counter-and-notify scheme as downloadMatFiles, using templateDownloadCount and
     * TEMPLATE_DOWNLOAD_LOCK, with no Wi-Fi check for any file type.
     */
    private void downloadTemplateFiles(final List<DLFileEntity> templateEntities) {
        if (templateEntities != null && templateEntities.size() > 0) {
            for (final DLFileEntity tmpDlFileEntity : templateEntities) {
                int num = templateDownloadCount.incrementAndGet();
                Logger.debug(TAG, "download template count begin=" + num);
                ThreadPoolEngine.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (AcsUtils.isNetworkAvailable(context)) {
                                downloadTemplateWithRetry(tmpDlFileEntity);
                            } else {
                                Logger.debug(TAG, "has not net .don't download template.");
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, "", e);
                        } finally {
                            int num = templateDownloadCount.decrementAndGet();
                            Logger.debug(TAG, "download count end=" + num);
                            if (num == 0) {
                                synchronized (TEMPLATE_DOWNLOAD_LOCK) {
                                    Logger.debug(TAG, "download template all task finish,notify.");
                                    TEMPLATE_DOWNLOAD_LOCK.notify();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Downloads the archive to the template store path, then unzips it into the folder derived
     * from the URL; the result is the unzip result. An empty unzip folder fails the attempt even
     * after a good download.
     */
    private boolean downloadTemplateFile(DLFileEntity tmpDlFileEntity) {
        if (tmpDlFileEntity != null) {
            AdRequestEntity adRequestReq = new AdRequestEntity();
            adRequestReq.setUrl(tmpDlFileEntity.getUrl());
            adRequestReq.setMd5(tmpDlFileEntity.getMd5());
            adRequestReq.setHttpMethod("GET");
            adRequestReq.setData((byte[]) null);
            String storeUri = AcsUtils
                    .getTemplateStorePath(tmpDlFileEntity.getUrl());
            adRequestReq.setStorePath(storeUri);
            AdResponseEntity response = fileDownloadEngine.handleRequest(adRequestReq);
            if (response != null && response.isSuccess()) {
                Logger.debug(TAG, "mIFileDLEngine download template success="
                        + tmpDlFileEntity.getUrl());
                String unZipFolder = AcsUtils
                        .getUnzipFolder(tmpDlFileEntity.getUrl());
                Logger.debug(TAG, "unZipFolder=" + unZipFolder);
                if (AcsUtils.isEmpty(unZipFolder)) {
                    return false;
                }
                return unzipFile(storeUri, unZipFolder);
            } else {
                Logger.debug(TAG, "mIFileDLEngine download template fail="
                        + tmpDlFileEntity.getUrl());
            }
        }
        return false;
    }

    /**
     * pkgName holds the URL and appears only in logs. Each of up to three attempts downloads the
     * archive and unzips it again.
     */
    private void downloadTemplateWithRetry(DLFileEntity tmpDlFileEntity) {
        if (tmpDlFileEntity != null) {
            String pkgName = tmpDlFileEntity.getUrl();
            boolean result = false;
            for (int index = 0; index < MAX_TEMPLATE_RETRY_TIMES; index++) {
                result = downloadTemplateFile(tmpDlFileEntity);
                if (result) {
                    Logger.debug(TAG, "download template file success."
                            + "times=" + index + ",url=" + pkgName);
                    break;
                } else {
                    Logger.debug(TAG, "download template file fail."
                            + "times=" + index + ",url=" + pkgName);
                }
            }
        }
    }

    /**
     * Builds "imei=" followed by the device IMEI. When a cookie was saved from an earlier
     * Set-Cookie header, it appends "; " and that cookie, for example imei=X; k=v.
     */
    private String buildCookieHeader() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("imei=");
        stringBuffer.append(DeviceUtils.getImei(context));
        String cookieStr = PreferenceUtils.getCookie(context);
        if (!AcsUtils.isEmpty(cookieStr)) {
            stringBuffer.append("; ");
            stringBuffer.append(cookieStr);
        }
        return stringBuffer.toString();
    }
}
