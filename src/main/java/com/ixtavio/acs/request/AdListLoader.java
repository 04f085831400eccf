/*
 * Fetches an ad list from a server, stores the returned ads in the local database and downloads
 * their picture and template files into a cache. init and stop both run doReqAdList, which builds
 * a protobuf request from device and config data, signs it, posts it and passes a successful
 * response to handleAdListResponse; on init this also fills matEntities and templateEntities with
 * the files that still need fetching. enqueueDownload and cancelDownloads download such lists on
 * pool threads, counting in-flight tasks and waiting on a lock until the count reaches zero or a
 * timeout passes. Stored show summaries and material records are pruned by age and count.
 */
package com.ixtavio.acs.request;

import android.content.Context;

import com.ixtavio.acs.ACSConfig;
import com.ixtavio.acs.core.engine.NetEngine2;
import com.ixtavio.acs.core.engine.ThreadPoolEngine2;
import com.ixtavio.acs.core.params.NetReqParams2;
import com.ixtavio.acs.core.params.NetResponse2;
import com.ixtavio.acs.db.AdDatabase;
import com.ixtavio.acs.entity.AdInfoEntity;
import com.ixtavio.acs.entity.DLFileEntity;
import com.ixtavio.acs.entity.DLInfoEntity;
import com.ixtavio.acs.entity.DLResultEntity;
import com.ixtavio.acs.entity.MatInfoEntity;
import com.ixtavio.acs.entity.ShowSummary;
import com.ixtavio.acs.entity.TimeRangeEntity;
import com.ixtavio.acs.listener.IAdTaskListener;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.acs.util.FileUtils2;
import com.ixtavio.acs.util.Md5Utils;
import com.ixtavio.acs.util.PreFetchPrefs;
import com.ixtavio.acs.util.StoragePaths;
import com.ixtavio.acs.util.ZipUtils;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.biz.ext.BrandTool;
import com.ixtavio.cmn.biz.ext.RegionHelper;
import com.ixtavio.cmn.biz.ext.RouteDataUtils;
import com.ixtavio.cmn.biz.requeststatistic.RequestStatistic;
import com.ixtavio.cmn.biz.requeststatistic.RequestStatisticManager;
import com.ixtavio.cmn.biz.ststrategy.IdentifierHelper;
import com.ixtavio.cmn.third.id.IdUtils;
import com.ixtavio.overseas.ad.biz.own.splash.proto.AdInfo;
import com.ixtavio.overseas.ad.biz.own.splash.proto.AdListRequest;
import com.ixtavio.overseas.ad.biz.own.splash.proto.AdListResponse;
import com.ixtavio.overseas.ad.biz.own.splash.proto.AdPos;
import com.ixtavio.overseas.ad.biz.own.splash.proto.InstantInfo;
import com.ixtavio.overseas.ad.biz.own.splash.proto.SystemInfo;
import com.ixtavio.overseas.ad.biz.own.splash.proto.TimeSec;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AdListLoader implements DownloadService {
    private static final String TAG = "d";
    /**
     * Monitor that the material batch runner waits on and that the last finishing material task
     * notifies. The runner checks matDownloadCount while holding it, so a task cannot notify
     * between that check and the wait.
     */
    private static final byte[] matWaitLock = new byte[0];
    /**
     * Serializes the pool task started by init with calls to stop, so only one list request at a
     * time touches retryCount, matEntities, templateEntities and preFetchPicCount.
     */
    private static final byte[] syncLock = new byte[0];
    /**
     * Serializes whole material batches, so one enqueueDownload run finishes its wait and expiry
     * cleanup before the next batch starts.
     */
    private static final byte[] matSyncLock = new byte[0];
    /**
     * Serializes whole template batches started by cancelDownloads in the same way matSyncLock
     * does for materials.
     */
    private static final byte[] templateSyncLock = new byte[0];
    /**
     * Monitor for the template batch wait, paired with templateDownloadCount in the same way
     * matWaitLock is paired with matDownloadCount.
     */
    private static final byte[] templateWaitLock = new byte[0];
    /**
     * Null when the one-argument constructor is used; every callback site checks for null before
     * calling it.
     */
    private IAdTaskListener listener;
    /**
     * Shared by doReqAdList and its recursive retries, so it limits retries across one whole
     * top-level request rather than per call.
     */
    private int retryCount;
    private ACSConfig config;
    /**
     * Picture files that were missing or invalid after the latest init request, or null when none
     * were found; built by downloadMaterials and handed to the listener.
     */
    private List<DLFileEntity> matEntities = null;
    /**
     * Set from the response's preFetchPicCnt, or -1 when that field is absent. init does not reset
     * it, so a failed request reports the value from an earlier success.
     */
    private int preFetchPicCount = -1;
    /**
     * Material download tasks submitted but not yet finished. It is raised before each task is
     * submitted, so the waiting runner never sees zero while a task is still queued.
     */
    private AtomicInteger matDownloadCount = new AtomicInteger(0);
    private Context context;
    /**
     * Created in reset from the context; its convert call performs one download and returns a
     * result holding a success flag and the content length.
     */
    private EntityConverter fileDownloader = null;
    /**
     * Template download tasks submitted but not yet finished, raised before submission like
     * matDownloadCount.
     */
    private AtomicInteger templateDownloadCount = new AtomicInteger(0);
    /**
     * Template zip files whose cached copy was missing or failed its MD5 check after the latest
     * init request, or null when none were found.
     */
    private List<DLFileEntity> templateEntities = null;

    /**
     * Both constructors set context before reset, because reset builds the downloader from it.
     */
    public AdListLoader(Context context, IAdTaskListener listener) {
        this.context = context;
        this.listener = listener;
        reset();
    }

    /**
     * Without a listener, init and both download methods still do their work but report nothing.
     */
    public AdListLoader(Context context) {
        this.context = context;
        reset();
    }

    /**
     * On a fresh object the lists and config are still null, so only retryCount and the downloader
     * take effect here.
     */
    private void reset() {
        this.retryCount = 0;
        if (this.matEntities != null) {
            matEntities.clear();
        }
        if (this.templateEntities != null) {
            templateEntities.clear();
        }
        if (this.config != null) {
            this.config = null;
        }
        // A new downloader is created on each reset, replacing any earlier one.
        this.fileDownloader = FileDownloaderFactory.create(context);
    }

    /**
     * Runs the prefetch request on the pool with material checks enabled. The listener is called
     * in finally, so it fires even with no network or on an exception. The lists then hold what
     * this request found so far, or null, and preFetchPicCount may hold an earlier value or -1.
     */
    @Override
    public void init(ACSConfig config) {
        AcsLogger.debug(TAG, "doReqAdListAsyncTask start.");
        // The config is stored on the caller's thread; the pool task uses the parameter it
        // captured.
        this.config = config;
        ThreadPoolEngine2.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    synchronized (syncLock) {
                        // Both lists are dropped inside the lock so downloadMaterials rebuilds
                        // them from this response only; if they are still null afterwards, nothing
                        // needs downloading.
                        retryCount = 0;
                        matEntities = null;
                        templateEntities = null;
                        // true makes saveAdInfos go on to downloadMaterials, which fills the two
                        // lists.
                        doReqAdList(config, true);
                    }
                } catch (Exception e) {
                    AcsLogger.debug(TAG, "", e);
                } finally {
                    if (listener != null) {
                        // Event 0 carries both download lists and the picture count to the
                        // listener, which can hand them back to enqueueDownload and
                        // cancelDownloads.
                        listener.onFinish(0, matEntities, preFetchPicCount, templateEntities);
                    }
                }
            }
        });
    }

    /**
     * Runs the same list request on the caller's thread with material planning turned off, so ads
     * are stored but neither list is rebuilt and the listener is not called. Exceptions are logged
     * and swallowed.
     */
    @Override
    public void stop(ACSConfig config) {
        AcsLogger.debug(TAG, "doReqAdListSyncTask start.");
        this.config = config;
        try {
            synchronized (syncLock) {
                retryCount = 0;
                doReqAdList(config, false);
            }
        } catch (Exception e) {
            AcsLogger.debug(TAG, "", e);
        }
    }

    @Override
    public void enqueueDownload(List<DLFileEntity> entities) {
        // Downloads each given material on its own pool task, waits for all of them, deletes
        // material records at least three days old, then reports event 1 with the same list.
        AcsLogger.debug(TAG, "doReqAdMatAsyncTask start.");
        ThreadPoolEngine2.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    synchronized (matSyncLock) {
                        // Each task has already raised matDownloadCount when this returns, so the
                        // check below sees every pending task.
                        downloadMatList(entities);
                        synchronized (matWaitLock) {
                            if (matDownloadCount.get() > 0) {
                                try {
                                    // Returns on the last task's notify or after 60000 ms,
                                    // whichever comes first, so cleanup can run while slow
                                    // downloads are still in progress.
                                    matWaitLock.wait(60000);
                                    AcsLogger.debug(TAG, "wait finish!");
                                } catch (InterruptedException e) {
                                    AcsLogger.debug(TAG, "", e);
                                }
                            }
                        }
                        // Runs only after the wait, so files fetched by this batch are recorded
                        // before old entries are removed.
                        cleanExpiredMatInfos();
                    }
                } catch (Exception e) {
                    AcsLogger.debug(TAG, "", e);
                } finally {
                    if (listener != null) {
                        // Sent even when the list was null or empty or an exception occurred, so
                        // the listener always learns the batch ended.
                        listener.onFinish(1, entities);
                    }
                }
            }
        });
    }

    @Override
    public void cancelDownloads(List<DLFileEntity> entities) {
        // Downloads and unzips each given template on its own pool task, waits up to 30 seconds
        // for all of them and then reports event 2 with no data. Unlike the material batch, no
        // expiry cleanup follows.
        AcsLogger.debug(TAG, "doReqAdTemplateAsyncTask start.");
        ThreadPoolEngine2.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    synchronized (templateSyncLock) {
                        downloadTemplateList(entities);
                        synchronized (templateWaitLock) {
                            if (templateDownloadCount.get() > 0) {
                                try {
                                    // Returns on the notify from the last template task or after
                                    // 30000 ms.
                                    templateWaitLock.wait(30000);
                                    AcsLogger.debug(TAG, "wait finish!");
                                } catch (InterruptedException e) {
                                    AcsLogger.debug(TAG, "", e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AcsLogger.debug(TAG, "", e);
                } finally {
                    if (listener != null) {
                        listener.onFinish(2);
                    }
                }
            }
        });
    }

    /**
     * Returns null when there is no network, the config is null, pid is blank or an exception
     * escapes; otherwise it returns whatever the engine produced, including non-200 responses.
     */
    @Override
    public NetResponse2 getDownloadInfo(long taskCode, String pid, ACSConfig acsConfig) {
        NetResponse2 mInfo = null;
        try {
            mInfo = doOnlineRequest(taskCode, pid, acsConfig);
        } catch (Exception e) {
            AcsLogger.debug(TAG, "", e);
        }
        return mInfo;
    }

    private NetResponse2 doOnlineRequest(long taskCode, String pid, ACSConfig acsConfig) {
        // Sends a request for a single ad position, using the caller's task code, and returns the
        // engine's response unread.
        AcsLogger.debug(TAG, "pid=" + (pid != null ? pid : "null") + ",acsConfig=" + ((acsConfig != null) ? acsConfig.toString() : null));
        long startTime = System.currentTimeMillis();
        AcsLogger.debug("acsperf", "reqAdOnlineTask prepareTime=" + startTime);
        NetResponse2 netResponse = null;
        if (AdUtils.isNetworkConnected(this.context)) {
            if (acsConfig != null && !AdUtils.isBlank(pid)) {
                long prepareStartTime = System.currentTimeMillis();
                // Builds the request with online set to true, so it carries only this position id
                // and none of the prefetch fields.
                byte[] data = this.prepareOnlineData(acsConfig, pid);
                Logger.debug(TAG, "prepareReqAdOnlineData cost time " + (System.currentTimeMillis() - prepareStartTime));
                if (data != null) {
                    AcsLogger.debug(TAG, "data.length=" + data.length);
                    long timestamp = AdUtils.now();
                    AcsLogger.debug(TAG, "timestamp=" + timestamp);
                    // The signature is computed over the uncompressed body, before any gzip step
                    // below.
                    String sign = this.buildMd5Sign(data, timestamp);
                    AcsLogger.debug(TAG, "md5 sign=" + ((sign != null) ? sign : "null"));
                    AcsLogger.debug(TAG, "md5 data.size=" + data.length);
                    // Bodies of 1024 bytes or more are gzipped, for example a 900-byte body is
                    // sent as it is while a 1500-byte one is compressed and marked with a
                    // Content-Encoding header.
                    boolean neeCompress = data.length >= 1024;
                    AcsLogger.debug(TAG, "neeCompress=" + neeCompress);
                    if (neeCompress) {
                        data = AdUtils.gzipCompress(data);
                    }

                    String reqAdOnlineUrl = AdUtils.getReqAdOnlineHost(this.context);
                    AcsLogger.debug(TAG, "Utils.getReqAdOnlineHost()=" + reqAdOnlineUrl);
                    Map<String, String> headerMap = AdUtils.getDefaultHeaders();
                    headerMap.put("Content-Type", "application/pb");
                    headerMap.put("Accept-Encoding", "gzip");
                    headerMap.put("signature", sign);
                    headerMap.put("timestamp", String.valueOf(timestamp));
                    if (neeCompress) {
                        headerMap.put("Content-Encoding", "gzip");
                    }

                    long routeStartTime = System.currentTimeMillis();
                    // Route-Data is fetched from RouteDataUtils for every request and timed
                    // separately in the log.
                    headerMap.put("Route-Data", RouteDataUtils.getRouteDataValue(this.context));
                    Logger.debug(TAG, "getRouteDataValue other cost time " + (System.currentTimeMillis() - routeStartTime));
                    NetReqParams2 netRequest = (new NetReqParams2.Builder()).setUrl(reqAdOnlineUrl).setHeaderMap(headerMap).setHttpMethod("POST").setData(data).build();
                    Logger.debug(TAG, "reqAdOnlineTask other cost time " + (System.currentTimeMillis() - routeStartTime));
                    long requestTime = System.currentTimeMillis();
                    AcsLogger.debug("acsperf", "reqAdOnlineTask prepareTotalTime=" + (requestTime - startTime));
                    AcsLogger.debug(TAG, "reqAdOnlineTask prepareTotalTime=" + (requestTime - startTime));

                    try {
                        netResponse = NetEngine2.getInstance(this.context).execute(taskCode, netRequest);
                        // Only failures are reported as statistics, under code "201": the HTTP
                        // status when a response came back, or -2 when the engine returned null.
                        if (netResponse == null || netResponse.code != HttpURLConnection.HTTP_OK) {
                            long statTime = System.currentTimeMillis() - requestTime;
                            String responseCode;
                            if (netResponse == null) {
                                responseCode = "-2";
                            } else {
                                responseCode = "" + netResponse.code;
                            }

                            // The code string is parsed back to a number here, so it holds only
                            // digits or "-2".
                            RequestStatistic requestStatistic = (new RequestStatistic.Builder("201", AdUtils.getReqAdOnlineHost(this.context), Long.valueOf(responseCode), statTime, statTime, "1")).build();
                            RequestStatisticManager.getInstance().report(requestStatistic);
                            AcsLogger.debug("acsperf", "reqAdOnlineTask endTime=" + (System.currentTimeMillis() - requestTime));
                        }
                    } catch (Exception e) {
                        AcsLogger.debug(TAG, "", e);
                        long statTime = System.currentTimeMillis() - requestTime;
                        // -1 marks a request that threw instead of returning a response.
                        RequestStatistic requestStatistic = (new RequestStatistic.Builder("201", AdUtils.getReqAdOnlineHost(this.context), -1L, statTime, statTime, "1")).build();
                        RequestStatisticManager.getInstance().report(requestStatistic);
                        AcsLogger.debug("acsperf", "reqAdOnlineTask endTime=" + (System.currentTimeMillis() - requestTime));
                    }
                } else {
                    AcsLogger.debug(TAG, "req data is null.");
                }
            } else {
                AcsLogger.debug(TAG, "acsConfig or pid is null.");
            }
        } else {
            AcsLogger.debug(TAG, "no net ,do nothing.");
        }

        // A 200 response is returned without reading its stream; the caller must read and close
        // it.
        return netResponse;
    }

    /**
     * Sends the signed prefetch request and stores the result. needDownloadMatFile decides whether
     * the response also plans file downloads into matEntities and templateEntities.
     */
    private void doReqAdList(ACSConfig acsConfig, boolean needDownloadMatFile) {
        String reqAdListUrl = null;
        boolean isUnCompress = false;
        long requestId = 0;
        String sign = null;
        NetResponse2 httpResponseEntity = null;
        if (AdUtils.isNetworkConnected(this.context)) {
            if (acsConfig != null) {
                // Built with online set to false, so the body carries installed packages with an
                // ad service, the show summary and the last prefetch time.
                byte[] data = prepareAdListData(acsConfig);
                if (data != null) {
                    AcsLogger.debug(TAG, "data.length=" + data.length);
                    long timestamp = AdUtils.now();
                    AcsLogger.debug(TAG, "timestamp=" + timestamp);
                    sign = buildMd5Sign(data, timestamp);
                    AcsLogger.debug(TAG, "md5 sign=" + ((sign != null) ? sign : "null"));
                    AcsLogger.debug(TAG, "md5 data.size=" + data.length);
                    // Same 1024-byte gzip threshold as the online request, applied after signing.
                    boolean neeCompress = data.length >= 1024;
                    AcsLogger.debug(TAG, "neeCompress=" + neeCompress);
                    if (neeCompress) {
                        data = AdUtils.gzipCompress(data);
                    }
                    AcsLogger.debug(TAG, "Utils.getReqAdListHost()=" + AdUtils.getReqAdListHost(this.context));
                    // A fresh task code per attempt; the finally block cancels it once this
                    // attempt ends.
                    requestId = NetEngine2.getInstance(this.context).nextTaskCode();
                    Map<String, String> headerMap = AdUtils.getDefaultHeaders();
                    headerMap.put("Content-Type", "application/pb");
                    headerMap.put("Accept-Encoding", "gzip");
                    headerMap.put("signature", sign);
                    headerMap.put("timestamp", String.valueOf(timestamp));
                    if (neeCompress) {
                        headerMap.put("Content-Encoding", "gzip");
                    }
                    headerMap.put("Route-Data", RouteDataUtils.getRouteDataValue(this.context));
                    reqAdListUrl = AdUtils.getReqAdListHost(this.context);
                    NetReqParams2 netRequest = (new NetReqParams2.Builder()).setUrl(reqAdListUrl).setHeaderMap(headerMap).setHttpMethod("POST").setData(data).build();
                    long requestTime = System.currentTimeMillis();
                    try {
                        httpResponseEntity = NetEngine2.getInstance(this.context).execute(requestId, netRequest);
                        if (httpResponseEntity != null) {
                            if (200 == httpResponseEntity.code) {
                                Map<String, String> headers = httpResponseEntity.headers;
                                if (headers != null && headers.size() > 0) {
                                    String contentEncoding = headers.get("Content-Encoding");
                                    // The response is decompressed only when the server labels it
                                    // gzip; with no headers at all it is read as plain protobuf.
                                    isUnCompress = "gzip".equalsIgnoreCase(contentEncoding);
                                    AcsLogger.debug(TAG, "needUnCompress=" + isUnCompress);
                                    String setCookie = headers.get("Set-Cookie");
                                    AcsLogger.debug(TAG, "setCookie=" + ((setCookie != null) ? "***" : "null"));
                                    // The Set-Cookie value is stored even when it is null; only
                                    // whether it is present is logged.
                                    PreFetchPrefs.setCookie(this.context, setCookie);
                                }
                                // Only a 200 response reaches decoding; any other status is
                                // counted under code "202" and may be retried.
                                handleAdListResponse(httpResponseEntity, isUnCompress, needDownloadMatFile);
                            } else {
                                long statTime = System.currentTimeMillis() - requestTime;
                                RequestStatistic requestStatistic = (new RequestStatistic.Builder("202", AdUtils.getReqAdListHost(this.context), httpResponseEntity.code, statTime, statTime, "1")).build();
                                RequestStatisticManager.getInstance().report(requestStatistic);
                                int responseCode = httpResponseEntity.code;
                                AcsLogger.debug(TAG, "httpResponseEntity.getResponseCode()=" + responseCode);
                                // These three statuses end the request at once without retry.
                                if ((503 == responseCode) || (504 == responseCode) || (509 == responseCode)) {
                                    AcsLogger.warn(TAG, "503,504,509,don't need retry!");
                                } else {
                                    AcsLogger.warn(TAG, "need retry!");
                                    AcsLogger.debug(TAG, "reqAdListRetryCount=" + retryCount);
                                    // The post-increment retries while retryCount was 0, 1 or 2,
                                    // giving at most three extra attempts. retryCount is reset
                                    // by init and stop before each top-level request.
                                    if (retryCount++ < 3) {
                                        // Each retry rebuilds the body with a new timestamp,
                                        // signature and task code, and runs while this call's
                                        // finally is still pending.
                                        doReqAdList(acsConfig, needDownloadMatFile);
                                    }
                                }
                            }
                        } else {
                            // A null response is reported as -2 and is not retried.
                            AcsLogger.debug(TAG, "httpResponseEntity is null.");
                            long statTime = System.currentTimeMillis() - requestTime;
                            RequestStatistic requestStatistic = (new RequestStatistic.Builder("202", AdUtils.getReqAdListHost(this.context), -2L, statTime, statTime, "1")).build();
                            RequestStatisticManager.getInstance().report(requestStatistic);
                        }
                    } catch (Exception e) {
                        AcsLogger.debug(TAG, "", e);
                        long statTime = System.currentTimeMillis() - requestTime;
                        // An exception is reported as -1 and is not retried.
                        RequestStatistic requestStatistic = (new RequestStatistic.Builder("202", AdUtils.getReqAdListHost(this.context), -1L, statTime, statTime, "1")).build();
                        RequestStatisticManager.getInstance().report(requestStatistic);
                    } finally {
                        // Cancels this attempt's task code whatever the outcome; a nested retry
                        // cancels its own code first.
                        NetEngine2.getInstance(this.context).cancel(requestId);
                    }
                } else {
                    AcsLogger.debug(TAG, "req ad list data is null!!!");
                }
            } else {
                AcsLogger.debug(TAG, "acsConfig is null,do nothing.");
            }
            // Runs whenever the device is online, even when the config was null or the request
            // failed.
            clearInvalidShowSummaries();
        } else {
            AcsLogger.debug(TAG, "has no net,do nothing.");
        }
    }

    /**
     * Keeps the show summary table bounded in three passes: remove expired rows, then, if more
     * than 1000 remain, rows created at least 60 days ago, then, if still more than 1000, rows
     * from the front of the list until 1000 remain. For example, 1250 rows with none expired or
     * old lose the first 250 in the order getAllShowSummaries returns them.
     */
    private void clearInvalidShowSummaries() {
        AcsLogger.debug(TAG, "clearInvalidShowSummary");
        List<ShowSummary> showSummaryEntities = AdDatabase.getAllShowSummaries(this.context);
        if (showSummaryEntities != null && showSummaryEntities.size() > 0) {
            for (int i = 0; i < showSummaryEntities.size(); i++) {
                ShowSummary showSummaryEntity = showSummaryEntities.get(i);
                // A row whose expiration time equals the current time counts as expired.
                if (showSummaryEntity.getExpirationTime() <= AdUtils.now()) {
                    if (AdDatabase.deleteShowSummaryByMarkIdAndType(this.context, showSummaryEntity.getMarkId(), showSummaryEntity.getType())) {
                        AcsLogger.debug(TAG, "deleteShowSummaryByMarkIdAndType success=" + showSummaryEntity);
                    } else {
                        AcsLogger.debug(TAG, "deleteShowSummaryByMarkIdAndType fail=" + showSummaryEntity);
                    }
                }
            }
        }
        // Clearing only drops this list's entries before the count is read from the database.
        if (showSummaryEntities != null && showSummaryEntities.size() > 0) {
            showSummaryEntities.clear();
        }

        int afterMaxCapacityCount = AdDatabase.getShowSummaryCount(this.context);
        AcsLogger.debug(TAG, "delete all invalid show summary after count=" + afterMaxCapacityCount);
        // The age pass and the count pass run only while the stored count is above 1000.
        if (afterMaxCapacityCount > 1000) {
            showSummaryEntities = AdDatabase.getAllShowSummaries(this.context);
            if (showSummaryEntities != null && showSummaryEntities.size() > 0) {
                for (ShowSummary showSummary : showSummaryEntities) {
                    // older than two months (60 days)
                    if (showSummary.getCreateTime() <= AdUtils.now() - 2L * 30 * 24 * 60 * 60 * 1000) {
                        if (AdDatabase.deleteShowSummaryByMarkIdAndType(this.context, showSummary.getMarkId(), showSummary.getType())) {
                            AcsLogger.debug(TAG, "deleteShowSummaryByMarkIdAndType success=" + showSummary);
                        } else {
                            AcsLogger.debug(TAG, "deleteShowSummaryByMarkIdAndType fail=" + showSummary);
                        }
                    }
                }
            }

            if (showSummaryEntities != null && showSummaryEntities.size() > 0) {
                showSummaryEntities.clear();
            }
            afterMaxCapacityCount = AdDatabase.getShowSummaryCount(this.context);
            AcsLogger.debug(TAG, "delete all over 2 months show summary after count=" + afterMaxCapacityCount);
            if (afterMaxCapacityCount > 1000) {
                showSummaryEntities = AdDatabase.getAllShowSummaries(this.context);
                // The number to delete comes from the fresh list's size, for example 1003 rows
                // gives 3 deletions.
                int needDeleteCount = showSummaryEntities.size() - 1000;
                if (needDeleteCount > 0) {
                    for (int i = 0; i < needDeleteCount; i++) {
                        ShowSummary showSummaryEntity = showSummaryEntities.get(i);
                        // Deletion is by mark id and type, so several rows sharing that pair may
                        // go in one call.
                        if (AdDatabase.deleteShowSummaryByMarkIdAndType(this.context, showSummaryEntity.getMarkId(), showSummaryEntity.getType())) {
                            AcsLogger.debug(TAG, "deleteShowSummaryByMarkIdAndType success=" + showSummaryEntity);
                        } else {
                            AcsLogger.debug(TAG, "deleteShowSummaryByMarkIdAndType fail=" + showSummaryEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Body for the single-position online request.
     */
    private byte[] prepareOnlineData(ACSConfig acsConfig, String pid) {
        return prepareAdData(acsConfig, true, pid);
    }

    /**
     * Body for the prefetch list request, which has no position id.
     */
    private byte[] prepareAdListData(ACSConfig acsConfig) {
        return prepareAdData(acsConfig, false, null);
    }

    /**
     * Returns null only when the config is null; otherwise the encoded protobuf bytes of an
     * AdListRequest built from device identifiers, build and screen data and the config fields.
     */
    private byte[] prepareAdData(ACSConfig acsConfig, boolean online, String posId) {
        if (acsConfig == null) return null;
        AcsLogger.debug(TAG, "prepareReqAdData acsConfig=" + acsConfig
                + ",online=" + online
                + ",posId=" + ((posId != null) ? posId : "null"));
        long t1 = System.currentTimeMillis();
        // Each lookup below is timed and logged, so slow identifier or build queries can be found
        // in the debug log.
        String imei = IdentifierHelper.getInstance(this.context).getImei();
        long t2 = System.currentTimeMillis();
        Logger.debug(TAG, "imei cost time>>" + (t2 - t1));
        String model = AdUtils.getModel();
        long t3 = System.currentTimeMillis();
        Logger.debug(TAG, "getModel cost time>>" + (t3 - t2));
        String osVersion = AdUtils.getBuildDisplayId();
        long t4 = System.currentTimeMillis();
        Logger.debug(TAG, "getOSVersion cost time>>" + (t4 - t3));
        String romOSVersion = AdUtils.getRomVersion();
        long t5 = System.currentTimeMillis();
        Logger.debug(TAG, "getROMOSVersion cost time>>" + (t5 - t4));
        String androidOSVersion = AdUtils.getAndroidOsVersion();
        long t6 = System.currentTimeMillis();
        Logger.debug(TAG, "getAndroidOSVersion cost time>>" + (t6 - t5));
        String appVersion = String.valueOf(AdUtils.getAppVersionCode(this.context, context.getPackageName()));
        long t7 = System.currentTimeMillis();
        Logger.debug(TAG, "getAppVersionCode cost time>>" + (t7 - t6));
        String netType = AdUtils.getNetworkType(this.context);
        long t8 = System.currentTimeMillis();
        Logger.debug(TAG, "getNetType cost time>>" + (t8 - t7));
        // The instant info is always sent with empty sdk and version strings.
        InstantInfo.Builder instantInfoBuilder = (new InstantInfo.Builder())
                .sdkVersion("")
                .version("");
        SystemInfo systemInfo = (new SystemInfo.Builder())
                .country(AdUtils.getCountry2())
                .language(AdUtils.getLanguage2())
                .region(RegionHelper.getRegion(this.context))
                .brand(BrandTool.getBrand(this.context)).build();
        long t9 = System.currentTimeMillis();
        Logger.debug(TAG, "instantInfoBuilder and systemInfo cost time>>" + (t9 - t8));
        String gaId = IdUtils.getGaId(this.context);
        long t10 = System.currentTimeMillis();
        AcsLogger.debug(TAG, "gaId=" + gaId + " cost " + (t10 - t9));
        String ouId = IdUtils.getOuId(this.context);
        String duId = IdUtils.getDuId(this.context);
        String guId = IdUtils.getGuId(this.context);
        long t11 = System.currentTimeMillis();
        AcsLogger.debug(TAG, "openId:ouId=" + ouId + " duId= " + duId + " guId" + guId + " cost time=" + (t11 - t10));
        // A null ssoId or network type is sent as an empty string; the other config fields are
        // passed as they are.
        AdListRequest.Builder adListRequestBuilder = (new AdListRequest.Builder())
                .imei(imei)
                .ssoId((acsConfig.ssoId != null) ? acsConfig.ssoId : "")
                .model(model)
                .osVersion(osVersion)
                .romVersion(romOSVersion)
                .androidVersion(androidOSVersion)
                .sdkVersion("181")
                .channel(acsConfig.channel)
                .systemId(acsConfig.systemId)
                .category(acsConfig.category)
                .appVersion(appVersion)
                .networkId((netType != null) ? netType : "")
                .enterId(acsConfig.enterId)
                .w(AdUtils.getScreenWidth(this.context))
                .h(AdUtils.getRealScreenHeight(this.context))
                .instant(instantInfoBuilder.build())
                .ouId(ouId)
                .duId(duId)
                .systemInfo(systemInfo)
                .gaId(gaId)
                .guId(guId);
        long t12 = System.currentTimeMillis();
        Logger.debug(TAG, "adListRequestBuilder cost time>>" + (t12 - t11));
        // The online request carries just the position id, while the prefetch request adds the
        // package list, show summary and last prefetch time.
        if (online) {
            AcsLogger.debug(TAG, "online=true,add posId.");
            adListRequestBuilder.posId(posId);
        } else {
            AcsLogger.debug(TAG, "online=false,add all.");
            List<String> thirdAppName2 = AdUtils.getPackagesWithAdService(this.context);
            String showSummary = buildShowSummary();
            long lastTime = PreFetchPrefs.getLastPreFetchTime(this.context);
            if (thirdAppName2 != null) {
                AcsLogger.debug(TAG, "third app name:" + thirdAppName2.toString());
                adListRequestBuilder.pkgNames(thirdAppName2);
            }
            // buildShowSummary never returns null, so the empty-string fallback is not reached in
            // practice.
            adListRequestBuilder.showStat((showSummary != null) ? showSummary : "");
            // The time the server returned on the previous successful prefetch, read back from
            // preferences.
            adListRequestBuilder.lastPreFetchTime(lastTime);
            AcsLogger.debug(TAG, "third app name:" + ((thirdAppName2 != null) ? thirdAppName2.toString() : "null"));
            AcsLogger.debug(TAG, "showSummary=" + showSummary);
            AcsLogger.debug(TAG, "lastTime=" + lastTime);
        }

        AdListRequest adListRequest = adListRequestBuilder.build();
        AcsLogger.debug(TAG, "prepareReqAdListData=" + adListRequest.toString());
        return AdListRequest.ADAPTER.encode(adListRequest);
    }

    /**
     * Encodes show counts as type 1 entries, a ";" and then type 0 entries, each entry written as
     * markId|count and joined by "|". For example, type 1 rows (a,3) and (b,1) with no type 0 rows
     * give "a|3|b|1;", and an empty table gives ";".
     */
    private String buildShowSummary() {
        StringBuilder sBuilder = new StringBuilder();
        List<ShowSummary> showSummaryEntities = AdDatabase.getShowSummariesByType(this.context, 1);
        ShowSummary showSummaryEntity;
        if (showSummaryEntities != null && showSummaryEntities.size() > 0) {
            AcsLogger.debug(TAG, "plan showSummaryEntities=" + showSummaryEntities);
            for (int i = 0; i < showSummaryEntities.size(); i++) {
                showSummaryEntity = showSummaryEntities.get(i);
                if (showSummaryEntity != null) {
                    sBuilder.append(showSummaryEntity.getMarkId());
                    sBuilder.append("|");
                    sBuilder.append(showSummaryEntity.getShowCount());
                    // The separator is skipped after the last index, so entries are not followed
                    // by a stray "|".
                    if (i != showSummaryEntities.size() - 1) {
                        sBuilder.append("|");
                    }
                }
            }
        }
        // Only drops the list entries; the rows in the database are not touched.
        if (showSummaryEntities != null) {
            showSummaryEntities.clear();
        }
        sBuilder.append(";");
        showSummaryEntities = AdDatabase.getShowSummariesByType(this.context, 0);
        if (showSummaryEntities != null && showSummaryEntities.size() > 0) {
            AcsLogger.debug(TAG, "ad showSummaryEntities=" + showSummaryEntities);
            for (int i = 0; i < showSummaryEntities.size(); i++) {
                showSummaryEntity = showSummaryEntities.get(i);
                if (showSummaryEntity != null) {
                    sBuilder.append(showSummaryEntity.getMarkId());
                    sBuilder.append("|");
                    sBuilder.append(showSummaryEntity.getShowCount());
                    if (i != showSummaryEntities.size() - 1) {
                        sBuilder.append("|");
                    }
                }
            }
        }
        return sBuilder.toString();
    }

    /**
     * Reads the whole response stream into memory, decompresses it when flagged, decodes an
     * AdListResponse and, when its code is 0, replaces the stored ads and saves the prefetch time
     * and picture count.
     */
    private void handleAdListResponse(NetResponse2 netResponse, boolean needUnCompress, boolean needDownloadMatFile) {
        InputStream inputStream = netResponse.inputStream;
        if (inputStream != null) {
            byte[] responseData = AdUtils.readStreamToBytes(inputStream);
            if (needUnCompress) {
                // A body labelled gzip that cannot be decompressed ends in the empty or null check
                // below.
                responseData = AdUtils.gzipDecompress(responseData);
            }
            try {
                if (responseData != null && responseData.length != 0) {
                    AdListResponse adListResponse = AdListResponse.ADAPTER.decode(responseData);
                    if (adListResponse != null) {
                        // A missing code falls back to the protobuf default.
                        int ret = adListResponse.code != null ? adListResponse.code.intValue() : AdListResponse.DEFAULT_CODE.intValue();
                        if (ret == 0) {
                            // Stored ads are deleted before the new ones are inserted, so a
                            // success with an empty ad list leaves no splash ads stored.
                            clearSplashAdInfos();
                            List<AdInfo> adList = adListResponse.adList;
                            if (adList != null && adList.size() > 0) {
                                saveAdInfos(adList, needDownloadMatFile);
                            } else {
                                AcsLogger.debug(TAG, "ad list is null.");
                            }

                            long lastPreFetchTime = adListResponse.lastPreFetchTime != null ? adListResponse.lastPreFetchTime.longValue() : 0L;
                            AcsLogger.debug(TAG, "lastPreFetchTime=" + lastPreFetchTime);
                            // Saved as 0 when absent and sent back on the next prefetch request.
                            PreFetchPrefs.setLastPreFetchTime(context, lastPreFetchTime);
                            preFetchPicCount = adListResponse.preFetchPicCnt != null ? adListResponse.preFetchPicCnt.intValue() : -1;
                            AcsLogger.debug(TAG, "preFetchPicCnt=" + preFetchPicCount);
                        } else {
                            String msg = adListResponse.msg != null ? adListResponse.msg : "";
                            // A nonzero code leaves the stored ads, prefetch time and picture
                            // count unchanged.
                            AcsLogger.warn(TAG, "ret=" + ret + ",msg=" + msg);
                        }
                        // The interval is applied whatever the code, as long as the server sent
                        // one.
                        if (adListResponse.interval != null) {
                            AdUtils.setInitInterval(adListResponse.interval.intValue());
                        }

                    }
                } else {
                    AcsLogger.debug(TAG, "responseData is null.");
                }
            } catch (Exception e) {
                // Decoding errors are logged and swallowed; a failure before clearSplashAdInfos
                // leaves the old ads in place.
                AcsLogger.debug(TAG, "", e);
            }
        } else {
            AcsLogger.debug(TAG, "inputStream is null.");
        }

    }

    /**
     * Deletes all splash ad rows and then the rows stored under this app's package name. Failures
     * are only logged, so insertion still follows.
     */
    private void clearSplashAdInfos() {
        if (AdDatabase.deleteAllSplashAdInfo(this.context)) {
            AcsLogger.debug(TAG, "deleteAllSplashAdInfo success");
        } else {
            AcsLogger.debug(TAG, "deleteAllSplashAdInfo fail");
        }

        if (AdDatabase.deleteAdInfoByPkgName(this.context, AdUtils.getPackageName(this.context))) {
            AcsLogger.debug(TAG, "deleteAdInfoByPkgName success");
        } else {
            AcsLogger.debug(TAG, "deleteAdInfoByPkgName fail");
        }

    }

    /**
     * Turns each AdInfo into one database row per ad position, filling null proto fields with
     * empty strings, zero or proto defaults. An ad with three positions gives three rows, and an
     * ad with no positions gives none but still adds its files. Picture and template files are
     * gathered into ordered sets without duplicates.
     */
    private void saveAdInfos(List<AdInfo> adList, boolean needDownloadMat) {
        LinkedHashSet<DLFileEntity> picDLFileEntitySet = new LinkedHashSet<>();
        LinkedHashSet<DLFileEntity> templateDLFileEntitySet = new LinkedHashSet<>();
        for (AdInfo adInfo : adList) {
            AcsLogger.debug(TAG, "adInfo=" + adInfo.toString());
            long adId = adInfo.adId != null ? adInfo.adId.longValue() : 0L;
            long planId = adInfo.planId != null ? adInfo.planId.longValue() : 0L;
            String typeCode = adInfo.typeCode == null ? "" : adInfo.typeCode;
            String creativeCode = adInfo.creativeCode == null ? "" : adInfo.creativeCode;
            String title = adInfo.title == null ? "" : adInfo.title;
            String desc = adInfo.desc == null ? "" : adInfo.desc;
            String targetUrl = adInfo.targetUrl == null ? "" : adInfo.targetUrl;
            List<String> picUrls = adInfo.picUrls;
            List<String> picMd5s = adInfo.picMd5s;
            // Pictures are gathered only when both lists are non-empty and the same length,
            // pairing each URL with the MD5 at the same index.
            if (picUrls != null && picUrls.size() > 0 && picMd5s != null && picMd5s.size() > 0 && picUrls.size() == picMd5s.size()) {
                for (int i = 0; i < picUrls.size(); ++i) {
                    DLFileEntity picDLFileEntity = new DLFileEntity();
                    picDLFileEntity.setUrl(picUrls.get(i));
                    picDLFileEntity.setMd5(picMd5s.get(i));
                    picDLFileEntitySet.add(picDLFileEntity);
                }
            }

            List<String> exposeBeginUrls = adInfo.exposeBeginUrls;
            List<String> exposeEndUrls = adInfo.exposeEndUrls;
            List<String> clickUrls = adInfo.clickUrls;
            String transparent = adInfo.transparent == null ? "" : adInfo.transparent;
            int showTime = adInfo.showTime != null ? adInfo.showTime.intValue() : 0;
            List<TimeSec> timeSec = adInfo.timeSec;
            List<TimeRangeEntity> timeRangeEntities = null;
            // The time ranges stay null when the ad has no time sections; missing begin and end
            // times become 0.
            if (timeSec != null && timeSec.size() > 0) {
                timeRangeEntities = new ArrayList<>(timeSec.size());
                for (TimeSec timeSecItem : timeSec) {
                    TimeRangeEntity timeRangeEntity = new TimeRangeEntity();
                    timeRangeEntity.setBeginTime(timeSecItem.beginTime != null ? timeSecItem.beginTime.longValue() : 0L);
                    timeRangeEntity.setEndTime(timeSecItem.endTime != null ? timeSecItem.endTime.longValue() : 0L);
                    timeRangeEntity.setTimeSet(timeSecItem.timeset != null ? timeSecItem.timeset : "");
                    timeRangeEntities.add(timeRangeEntity);
                }
            }

            long adExpirationTime = adInfo.adExpirationTime != null ? adInfo.adExpirationTime.longValue() : 0L;
            long planExpirationTime = adInfo.planExpirationTime != null ? adInfo.planExpirationTime.longValue() : 0L;
            int showLogo = adInfo.showLogo != null ? adInfo.showLogo.intValue() : AdInfo.DEFAULT_SHOWLOGO.intValue();
            String ext = adInfo.ext != null ? adInfo.ext : "";
            String minSdkVersion = adInfo.minSdkVersion != null ? adInfo.minSdkVersion : "";
            String templateUrl = adInfo.templateUrl != null ? adInfo.templateUrl : "";
            String templateMd5 = adInfo.templateMd5 != null ? adInfo.templateMd5 : "";
            String templateData = adInfo.templateData != null ? adInfo.templateData : "";
            // A template is collected only when its URL is non-blank; its MD5 may be empty, which
            // makes any cached file count as valid.
            if (!AdUtils.isBlank(templateUrl)) {
                DLFileEntity templateDLFileEntity = new DLFileEntity();
                templateDLFileEntity.setUrl(templateUrl);
                templateDLFileEntity.setMd5(templateMd5);
                templateDLFileEntitySet.add(templateDLFileEntity);
            }
            int orderType = adInfo.orderType != null ? adInfo.orderType.intValue() : AdInfo.DEFAULT_ORDERTYPE.intValue();
            int colorType = adInfo.colorType != null ? adInfo.colorType.intValue() : AdInfo.DEFAULT_COLORTYPE.intValue();
            String appPkgName = adInfo.pkgName != null ? adInfo.pkgName : "";
            int targetMinAppVer = adInfo.minAppVer != null ? adInfo.minAppVer.intValue() : AdInfo.DEFAULT_MINAPPVER.intValue();
            int targetMaxAppVer = adInfo.maxAppVer != null ? adInfo.maxAppVer.intValue() : AdInfo.DEFAULT_MAXAPPVER.intValue();
            String skipText = adInfo.skipText != null ? adInfo.skipText : "";
            List<AdPos> adPos = adInfo.adPos;
            if (adPos != null && adPos.size() > 0) {
                for (AdPos adPosItem : adPos) {
                    AdInfoEntity adInfoEntity = new AdInfoEntity();
                    adInfoEntity.setPosId(adPosItem.id != null ? adPosItem.id : "");
                    adInfoEntity.setPkgName(adPosItem.pkgName != null ? adPosItem.pkgName : "");
                    // A position with no type is stored as -1.
                    adInfoEntity.setAdType(adPosItem.type != null ? adPosItem.type.intValue() : -1);
                    adInfoEntity.setAdId(adId);
                    adInfoEntity.setPlanId(planId);
                    adInfoEntity.setTypeCode(typeCode);
                    adInfoEntity.setCreativeCode(creativeCode);
                    adInfoEntity.setTitle(title);
                    adInfoEntity.setDesc(desc);
                    adInfoEntity.setTargetUrl(targetUrl);
                    adInfoEntity.setPicUrls(picUrls);
                    adInfoEntity.setExposeBeginUrls(exposeBeginUrls);
                    adInfoEntity.setExposeEndUrls(exposeEndUrls);
                    adInfoEntity.setClickUrls(clickUrls);
                    adInfoEntity.setTransparent(transparent);
                    adInfoEntity.setShowTime(showTime);
                    adInfoEntity.setTimeSecEntities(timeRangeEntities);
                    adInfoEntity.setAdExpirationTime(adExpirationTime);
                    adInfoEntity.setPlanExpirationTime(planExpirationTime);
                    adInfoEntity.setShowLogo(showLogo);
                    adInfoEntity.setExt(ext);
                    adInfoEntity.setMinSdkVer(minSdkVersion);
                    adInfoEntity.setTemplateUrl(templateUrl);
                    adInfoEntity.setTemplateMd5(templateMd5);
                    adInfoEntity.setTemplateData(templateData);
                    adInfoEntity.setOrderType(orderType);
                    adInfoEntity.setColorType(colorType);
                    adInfoEntity.setTargetPkgName(appPkgName);
                    adInfoEntity.setTargetMinAppVer(targetMinAppVer);
                    adInfoEntity.setTargetMaxAppVer(targetMaxAppVer);
                    adInfoEntity.setSkipText(skipText);
                    // A failed insert is only logged; the remaining positions and ads are still
                    // processed.
                    if (AdDatabase.insertAdInfo(this.context, adInfoEntity)) {
                        AcsLogger.debug(TAG, "insertAdInfo success=" + adInfoEntity.toString());
                    } else {
                        AcsLogger.debug(TAG, "insertAdInfo fail=" + adInfoEntity.toString());
                    }
                }
            }
        }
        // The file sets are always built; only the download planning depends on this flag.
        if (needDownloadMat) {
            AcsLogger.debug(TAG, "needDownloadMatFile=true");
            downloadMaterials(picDLFileEntitySet, templateDLFileEntitySet);
        } else {
            AcsLogger.debug(TAG, "needDownloadMatFile=false");
        }
    }

    /**
     * Decides what needs downloading without downloading it, and updates material records along
     * the way. Templates whose cached zip fails its check go to templateEntities; reload rows from
     * the database are queued when invalid or recorded with a network-read size when valid;
     * response pictures that are missing go to matEntities with a placeholder record, present ones
     * get their update time refreshed; queued reloads are then appended to matEntities.
     */
    private void downloadMaterials(LinkedHashSet<DLFileEntity> picDLFileEntitySet, LinkedHashSet<DLFileEntity> templateDLFileEntitySet) {
        String storeUri;
        AcsLogger.debug(TAG, "templateDLFileEntitySet.size=" + (templateDLFileEntitySet != null ? Integer.valueOf(templateDLFileEntitySet.size()) : "null"));
        if (templateDLFileEntitySet != null && templateDLFileEntitySet.size() > 0) {
            for (DLFileEntity file : templateDLFileEntitySet) {
                // Templates are checked at the zip path from getCacheFilePath, while pictures use
                // getCachePath.
                storeUri = AdUtils.getCacheFilePath(file.getUrl());
                if (!AdUtils.isBlank(storeUri)) {
                    AcsLogger.debug(TAG, "template storeUri=" + storeUri);
                    if (!AdUtils.isFileValidWithMd5(storeUri, file.getMd5())) {
                        AcsLogger.debug(TAG, "template file not exists=" + file.getUrl());
                        if (templateEntities == null) {
                            templateEntities = new ArrayList<>();
                        }

                        // contains relies on DLFileEntity equality to keep the list free of
                        // duplicates.
                        if (!templateEntities.contains(file)) {
                            templateEntities.add(file);
                        }
                    } else {
                        AcsLogger.debug(TAG, "template file  exists and valid=" + file.getUrl());
                    }
                }
            }
        }
        List<DLFileEntity> needReloadDLFileEntity = AdDatabase.getNeedReloadDLFileEntities(this.context);
        AcsLogger.debug(TAG, "needReloadDLFileEntity.size in db =" + (needReloadDLFileEntity != null ? Integer.valueOf(needReloadDLFileEntity.size()) : "null"));
        List<DLFileEntity> reDownloadUrls = null;
        MatInfoEntity matInfoEntity;
        if (needReloadDLFileEntity != null && needReloadDLFileEntity.size() > 0) {
            for (DLFileEntity file : needReloadDLFileEntity) {
                // isMatFileValid skips the literal "null" path check that isPicFileExists applies.
                if (!isMatFileValid(file)) {
                    if (reDownloadUrls == null) {
                        reDownloadUrls = new ArrayList<>();
                    }

                    if (!reDownloadUrls.contains(file)) {
                        reDownloadUrls.add(file);
                    }
                } else {
                    AcsLogger.debug(TAG, "db mat info don't exists,but pic file exists,so update db.");
                    DLInfoEntity downloadInfoEntity = new DLInfoEntity();
                    downloadInfoEntity.setUrl(file.getUrl());
                    downloadInfoEntity.setMd5(file.getMd5());
                    downloadInfoEntity.setSavePath(AdUtils.getCachePath(file.getUrl()));
                    downloadInfoEntity.setHttpMethod("GET");
                    downloadInfoEntity.setData((byte[]) null);
                    // A full request is sent for each file that is already valid, only to learn
                    // its server size.
                    long fileSizeInServer = requestFileSize(downloadInfoEntity);
                    matInfoEntity = buildMatInfo(downloadInfoEntity, fileSizeInServer);
                    if (AdDatabase.insertMatInfo(this.context, matInfoEntity)) {
                        AcsLogger.debug(TAG, "insertMatInfo success");
                    } else {
                        AcsLogger.debug(TAG, "insertMatInfo fail");
                    }
                }
            }
        }

        AcsLogger.debug(TAG, "picDLFileEntitySet.size=" + (picDLFileEntitySet != null ? Integer.valueOf(picDLFileEntitySet.size()) : "null"));
        if (picDLFileEntitySet != null && picDLFileEntitySet.size() > 0) {
            for (DLFileEntity file : picDLFileEntitySet) {
                if (!isPicFileExists(file)) {
                    AcsLogger.debug(TAG, "pic file not exists=" + file.getUrl());
                    if (matEntities == null) {
                        matEntities = new ArrayList<>();
                    }

                    if (!matEntities.contains(file)) {
                        matEntities.add(file);
                    }

                    DLInfoEntity downloadInfoEntity = new DLInfoEntity();
                    downloadInfoEntity.setUrl(file.getUrl());
                    downloadInfoEntity.setMd5(file.getMd5());
                    // The literal "null" path and zero size mark a picture that has not been
                    // downloaded yet; downloadMatOnce later writes the real path and size.
                    downloadInfoEntity.setSavePath("null");
                    downloadInfoEntity.setHttpMethod("GET");
                    downloadInfoEntity.setData((byte[]) null);
                    matInfoEntity = buildMatInfo(downloadInfoEntity, 0L);
                    if (AdDatabase.insertMatInfo(this.context, matInfoEntity)) {
                        AcsLogger.debug(TAG, "insertMatInfo success");
                    } else {
                        AcsLogger.debug(TAG, "insertMatInfo fail");
                    }
                } else {
                    AcsLogger.debug(TAG, "pic file exists,just update info=" + file.getUrl());
                    // An existing picture keeps its record, with only the update time refreshed by
                    // URL.
                    if (AdDatabase.updateMatInfoUpdateTime(this.context, file.getUrl())) {
                        AcsLogger.debug(TAG, "updateMatInfoUpdateTime success");
                    } else {
                        AcsLogger.debug(TAG, "updateMatInfoUpdateTime fail");
                    }
                }
            }
        }
        AcsLogger.debug(TAG, "reDownloadUrls.size=" + (reDownloadUrls != null ? reDownloadUrls.size() : 0));
        // Reloads are appended after the response's pictures, so new pictures come first in
        // matEntities.
        if (reDownloadUrls != null && reDownloadUrls.size() > 0) {
            DLFileEntity dlFileEntity;
            if (matEntities == null) {
                matEntities = new ArrayList<>();
            }

            for (int i = 0; i < reDownloadUrls.size(); ++i) {
                dlFileEntity = reDownloadUrls.get(i);
                if (!matEntities.contains(dlFileEntity)) {
                    matEntities.add(dlFileEntity);
                }
            }
        }

        AcsLogger.debug(TAG, "all matDlFileEntities size=" + (matEntities != null ? matEntities.size() : 0));
        AcsLogger.debug(TAG, "all templateDlFileEntities size=" + (templateEntities != null ? templateEntities.size() : 0));
    }

    /**
     * Maps a download description and a server size onto a material record, returning null for
     * null input.
     */
    private MatInfoEntity buildMatInfo(DLInfoEntity fileDLInfo, long fileSizeInServer) {
        if (fileDLInfo != null) {
            MatInfoEntity matInfoEntity = new MatInfoEntity();
            matInfoEntity.setPicUrl(fileDLInfo.getUrl());
            matInfoEntity.setStoreUri(fileDLInfo.getSavePath());
            matInfoEntity.setFileMd5(fileDLInfo.getMd5());
            matInfoEntity.setFileSize(fileSizeInServer);
            return matInfoEntity;
        } else {
            return null;
        }
    }

    /**
     * Sends the described request and returns the response's content length, or 0 when the
     * response is null or the request throws. The task code is cancelled in the finally block
     * either way.
     */
    private long requestFileSize(DLInfoEntity fileDLInfo) {
        long fileSize = 0L;
        if (fileDLInfo != null) {
            try {
                long requestId = NetEngine2.getInstance(this.context).nextTaskCode();
                Map<String, String> headerMap = AdUtils.getDefaultHeaders();
                NetReqParams2 netRequest = (new NetReqParams2.Builder()).setUrl(fileDLInfo.getUrl()).setHeaderMap(headerMap).setHttpMethod(fileDLInfo.getHttpMethod()).setData(fileDLInfo.getData()).build();
                NetResponse2 netResponse = null;

                try {
                    netResponse = NetEngine2.getInstance(this.context).execute(requestId, netRequest);
                    if (netResponse != null) {
                        // The body is never read; only the length the engine reports is used.
                        fileSize = netResponse.contentLength;
                    } else {
                        AcsLogger.debug(TAG, "netResponse=null.");
                    }
                } catch (Exception e) {
                    AcsLogger.debug(TAG, "", e);
                } finally {
                    NetEngine2.getInstance(this.context).cancel(requestId);
                }
            } catch (Exception e) {
                AcsLogger.debug(TAG, "", e);
            }
        }

        return fileSize;
    }

    /**
     * A blank cache path or the literal "null" counts as absent before the file itself is checked.
     */
    private boolean isPicFileExists(DLFileEntity dlFileEntity) {
        if (dlFileEntity != null) {
            String storeUri = AdUtils.getCachePath(dlFileEntity.getUrl());
            if (AdUtils.isBlank(storeUri) || "null".equals(storeUri)) return false;

            return isMatFileValid(dlFileEntity);
        } else {
            return false;
        }
    }

    /**
     * A file is valid when it exists at its cache path and either no MD5 is given or its computed
     * MD5 equals the given one exactly, with case counting.
     */
    private boolean isMatFileValid(DLFileEntity dlFileEntity) {
        if (dlFileEntity != null) {
            String storeUri = AdUtils.getCachePath(dlFileEntity.getUrl());
            if (!AdUtils.isBlank(storeUri) && FileUtils2.fileExists(storeUri)) {
                String md5 = dlFileEntity.getMd5();
                if (AdUtils.isBlank(md5)) {
                    AcsLogger.debug(TAG, "isMatFileExists storeUri=" + storeUri + ",md5 is null.valid file.");
                    return true;
                } else {
                    String fileMd5 = AdUtils.getFileMd5(storeUri);
                    if (md5.equals(fileMd5)) {
                        AcsLogger.debug(TAG, "isMatFileExists storeUri=" + storeUri + ",md5 =file.getMd5,valid file.");
                        return true;
                    } else {
                        AcsLogger.debug(TAG, "isMatFileExists storeUri=" + storeUri + ",md5 !=file.getMd5,md5=" + (md5 != null ? md5 : "null") +
                                ",file.getMd5=" + (fileMd5 != null ? fileMd5 : "null")
                                + ",invalid file!!!");
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Starts one pool task per entity and returns at once; the count is raised before each task is
     * submitted.
     */
    private void downloadMatList(List<DLFileEntity> matList) {
        if (matList != null && matList.size() > 0) {
            for (DLFileEntity entity : matList) {
                int count = this.matDownloadCount.incrementAndGet();
                AcsLogger.debug(TAG, "download count begin=" + count);
                ThreadPoolEngine2.getInstance().execute(new Runnable() {
                    public void run() {
                        try {
                            // Network is checked per task, so a batch started offline skips every
                            // file but still counts each task down.
                            if (AdUtils.isNetworkConnected(context)) {
                                downloadMat(entity);
                            } else {
                                AcsLogger.debug(TAG, "has not net .don't download mat.");
                            }
                        } catch (Exception e) {
                            AcsLogger.debug(TAG, "", e);
                        } finally {
                            // Lowered in finally so skipped, failed and throwing tasks all count
                            // as finished.
                            int endCount = matDownloadCount.decrementAndGet();
                            AcsLogger.debug(TAG, "download count end=" + endCount);
                            // Only the task that brings the count to zero notifies; it must take
                            // matWaitLock, so it waits until the runner is already waiting or has
                            // seen a count of zero.
                            if (endCount == 0) {
                                synchronized (matWaitLock) {
                                    AcsLogger.debug(TAG, "all task finish,notify.");
                                    matWaitLock.notify();
                                }

                            }

                        }

                    }
                });
            }

        }
    }

    /**
     * MP4 files are downloaded only on Wi-Fi; on mobile data they are skipped and the batch treats
     * them as finished.
     */
    private void downloadMat(DLFileEntity dlFileEntity) {
        if (dlFileEntity != null) {
            if (AdUtils.isMp4File(dlFileEntity.getUrl())) {
                if (!AdUtils.isWifiConnected(this.context)) {
                    AcsLogger.debug(TAG, "video file,mobile net,don't download!!!");
                    return;
                }

                AcsLogger.debug(TAG, "video file,wifi net,download!!!");
            }

            downloadMatWithRetry(dlFileEntity);
        }
    }

    /**
     * Makes up to three attempts and stops at the first success; after three failures the file is
     * left for the next reload check.
     */
    private void downloadMatWithRetry(DLFileEntity dlFileEntity) {
        if (dlFileEntity != null) {
            for (int i = 0; i < 3; ++i) {
                if (this.downloadMatOnce(dlFileEntity)) {
                    AcsLogger.debug(TAG, "download mat file success.times=" + i + ",url=" + dlFileEntity.getUrl());
                    return;
                }

                AcsLogger.debug(TAG, "download mat file fail.times=" + i + ",url=" + dlFileEntity.getUrl());
            }

        }
    }

    /**
     * Succeeds only when the download succeeds and its record is inserted, so a failed insert
     * makes the retry loop download the file again.
     */
    private boolean downloadMatOnce(DLFileEntity dlFileEntity) {
        if (dlFileEntity != null) {
            DLInfoEntity downloadInfoEntity = new DLInfoEntity();
            downloadInfoEntity.setUrl(dlFileEntity.getUrl());
            downloadInfoEntity.setMd5(dlFileEntity.getMd5());
            downloadInfoEntity.setHttpMethod("GET");
            downloadInfoEntity.setData((byte[]) null);
            downloadInfoEntity.setSavePath(AdUtils.getCachePath(dlFileEntity.getUrl()));
            DLResultEntity dlResultEntity = fileDownloader.convert(downloadInfoEntity);
            if (dlResultEntity != null && dlResultEntity.getSuccess()) {
                // The record takes the content length reported by the download result.
                long fileSizeInServer = dlResultEntity.getContentLength();
                MatInfoEntity matInfoEntity = this.buildMatInfo(downloadInfoEntity, fileSizeInServer);
                if (AdDatabase.insertMatInfo(this.context, matInfoEntity)) {
                    AcsLogger.debug(TAG, "insertMatInfo success.");
                    return true;
                }

                AcsLogger.debug(TAG, "insertMatInfo fail.");
            } else {
                AcsLogger.debug(TAG, "mIFileDLEngine.download fail=" + dlFileEntity.toString());
            }

        }
        return false;
    }

    private void cleanExpiredMatInfos() {
        List<MatInfoEntity> matInfoEntityList = AdDatabase.getAllMatInfos(this.context);
        if (matInfoEntityList != null && matInfoEntityList.size() > 0) {
            for (MatInfoEntity matInfoEntity : matInfoEntityList) {
                // older than three days
                if (matInfoEntity.getCreateTime() <= AdUtils.now() - 259200000L) {
                    // The file is deleted before the record; if the record delete fails, the
                    // record stays and is tried again on the next cleanup.
                    this.deleteMatFile(matInfoEntity.getStoreUri());
                    if (AdDatabase.deleteMatInfoByPicUrl(this.context, matInfoEntity.getPicUrl())) {
                        AcsLogger.debug(TAG, "deleteMatInfoByPicUrl success.");
                    } else {
                        AcsLogger.debug(TAG, "deleteMatInfoByPicUrl fail.");
                    }
                }
            }
        }
    }

    private void deleteMatFile(String matFileStoreUri) {
        if (!AdUtils.isBlank(matFileStoreUri)) {
            if (FileUtils2.deleteFile(matFileStoreUri)) {
                AcsLogger.debug(TAG, "delete mat file  success.file path=" + matFileStoreUri);
            } else {
                AcsLogger.debug(TAG, "delete mat file  fail.file path=" + matFileStoreUri);
            }

        }
    }

    /**
     * Appends the decimal timestamp in the platform default charset to the body and hashes the
     * result with Md5Utils using StoragePaths.keyBytes. For example, a 5-byte body with a 13-digit
     * timestamp gives an 18-byte input. An empty or null body returns "" without hashing.
     */
    private String buildMd5Sign(byte[] data, long timestamp) {
        if (data != null && data.length > 0) {
            byte[] timestampBytes = String.valueOf(timestamp).getBytes();
            byte[] newData = new byte[data.length + timestampBytes.length];
            System.arraycopy(data, 0, newData, 0, data.length);
            System.arraycopy(timestampBytes, 0, newData, data.length, timestampBytes.length);
            return Md5Utils.md5Hex(newData, StoragePaths.keyBytes);
        } else {
            return "";
        }
    }

    /**
     * Template version of downloadMatList, signalling templateWaitLock when templateDownloadCount
     * reaches zero.
     */
    private void downloadTemplateList(List<DLFileEntity> entities) {
        if (entities != null && entities.size() > 0) {
            for (DLFileEntity entity : entities) {
                int count = this.templateDownloadCount.incrementAndGet();
                AcsLogger.debug(TAG, "download template count begin=" + count);
                ThreadPoolEngine2.getInstance().execute(new Runnable() {
                    public void run() {
                        try {
                            if (AdUtils.isNetworkConnected(context)) {
                                downloadTemplateWithRetry(entity);
                            } else {
                                AcsLogger.debug(TAG, "has not net .don't download template.");
                            }
                        } catch (Exception e) {
                            AcsLogger.debug(TAG, "", e);
                        } finally {
                            // Lowered in finally so offline skips and exceptions still count the
                            // task as done.
                            int endCount = templateDownloadCount.decrementAndGet();
                            AcsLogger.debug(TAG, "download count end=" + endCount);
                            if (endCount == 0) {
                                synchronized (templateWaitLock) {
                                    AcsLogger.debug(TAG, "download template all task finish,notify.");
                                    templateWaitLock.notify();
                                }

                            }

                        }

                    }
                });
            }

        }
    }

    /**
     * Up to three attempts, each covering both the download and the unzip.
     */
    private void downloadTemplateWithRetry(DLFileEntity dlFileEntity) {
        if (dlFileEntity != null) {
            String url = dlFileEntity.getUrl();

            for (int i = 0; i < 3; ++i) {
                if (downloadTemplateOnce(dlFileEntity)) {
                    AcsLogger.debug(TAG, "download template file success.times=" + i + ",url=" + url);
                    return;
                }

                AcsLogger.debug(TAG, "download template file fail.times=" + i + ",url=" + url);
            }

        }
    }

    /**
     * Saves the zip to the getCacheFilePath location, which downloadMaterials later checks against
     * the MD5, and unzips it into the getCacheBasePath folder. It succeeds only when the unzip
     * succeeds, so a blank folder or failed unzip triggers another download.
     */
    private boolean downloadTemplateOnce(DLFileEntity dlFileEntity) {
        if (dlFileEntity != null) {
            DLInfoEntity downloadInfoEntity = new DLInfoEntity();
            downloadInfoEntity.setUrl(dlFileEntity.getUrl());
            downloadInfoEntity.setMd5(dlFileEntity.getMd5());
            downloadInfoEntity.setHttpMethod("GET");
            downloadInfoEntity.setData((byte[]) null);
            String saveTempFilePath = AdUtils.getCacheFilePath(dlFileEntity.getUrl());
            downloadInfoEntity.setSavePath(saveTempFilePath);
            DLResultEntity dlResultEntity = fileDownloader.convert(downloadInfoEntity);
            if (dlResultEntity != null && dlResultEntity.getSuccess()) {
                AcsLogger.debug(TAG, "mIFileDLEngine download template success=" + dlFileEntity.getUrl());
                String unZipFolder = AdUtils.getCacheBasePath(dlFileEntity.getUrl());
                AcsLogger.debug(TAG, "unZipFolder=" + unZipFolder);
                if (!AdUtils.isBlank(unZipFolder)) {
                    return unzipTemplate(saveTempFilePath, unZipFolder);
                }
            } else {
                AcsLogger.debug(TAG, "mIFileDLEngine download template fail=" + dlFileEntity.getUrl());
            }

        }
        return false;
    }

    /**
     * Returns false for a blank path, a failed unzip or an exception, and true only when ZipUtils
     * reports success.
     */
    private boolean unzipTemplate(String zipFile, String unZipFolder) {
        if (!AdUtils.isBlank(zipFile) && !AdUtils.isBlank(unZipFolder)) {
            try {
                boolean result = ZipUtils.unzip(zipFile, unZipFolder);
                if (result) {
                    AcsLogger.debug(TAG, "unzip success=" + zipFile);
                    return true;
                }

                AcsLogger.debug(TAG, "unzip fail=" + zipFile);
            } catch (Exception e) {
                AcsLogger.debug(TAG, "", e);
            }

        }
        return false;
    }
}
