/*
 * Holds one download task's shared state: byte counters, state, URL, priority and the best-scoring
 * chunk candidate, read and written by worker threads under the object lock or through volatile
 * and atomic fields. Subclasses supply the lifecycle through prepare, execute, release, cancel,
 * finish and canStart. Progress is saved by writeConfig into a SessionDownloadInfo through
 * DownloadStateStore. As the content md5 and session id become known, the URL gains mtag and sid
 * query parameters. Jobs sort by priority, highest first.
 */
package com.nearme.network.download;

import android.text.TextUtils;

import com.nearme.network.download.engine.TaskPriority;
import com.nearme.network.download.write.check.FileValidator;
import com.nearme.network.download.write.check.FullCheckValidator;
import com.nearme.network.download2.DownloadEngine;
import com.nearme.network.monitor.SpeedCalculator;
import com.nearme.network.monitor.SpeedSampler;
import com.nearme.network.retry.ErrorHandler;
import com.nearme.network.retry.ErrorHandlerProvider;
import com.nearme.network.download.state.DownloadStateStore;
import com.nearme.network.download.state.SessionDownloadInfo;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过该类管理不同下载类型的任务
 */
 public abstract class AbstractTaskJob implements Comparable {

    /**
     * Volatile so writeConfig can read it without the lock; updates go through the synchronized
     * add and set methods.
     */
    public volatile long downloadedBytes = 0;
    /**
     * Saved as totalLength by writeConfig and printed by toString.
     */
    public long offset = 0;

    public long bytesTotal;
    /**
     * 当前有效状态
     */
    public int state;

    public String fileTag;

    public long lastUpdateTime;

    /**
     * 创建时间
     */
    public long createdTime;

    /** Path of the partial file being written. */
    public String tempFilePath;

    /** When the current attempt began receiving data (ms since the epoch). */
    public long downloadStartTime;

    public String cacheKey;


    public String fileName = "";
    public String directory = "";
    public String filePath = "";


    /**
     * Highest-scoring valid chunk seen so far; takeBestCandidate clears it once it is handed out.
     */
    private ChunkInfo bestCandidate;

    private String url;

    private boolean stopped;

    /**
     * Concurrent map keyed by URL, filled only by putResult with valid, positive-score chunks.
     */
    private Map<String, ChunkInfo> resultCache;

    private DownloadEngine logger;

    /**
     * Non-blocking guard for writeConfig: a call that finds it already set drops its write instead
     * of waiting.
     */
    private AtomicBoolean updating = new AtomicBoolean(false);

    protected DownloadInfo request;
    /**
     * 任务错误的处理器
     */
    private ErrorHandler fallbackStorage;

    /**
     * May be null when the request has no callback; getStorage(0) asks it for a fresh handler on
     * each call.
     */
    private final ErrorHandlerProvider storageProvider;
    /**
     * 优先级
     */
    private int priority;

    /**
     * Defaults to a SpeedSampler and can be replaced through setConfigWriter.
     */
    private SpeedCalculator configWriter = new SpeedSampler();

    /**
     * Defaults to a FullCheckValidator and can be replaced through setConfigReader.
     */
    private FileValidator configReader = new FullCheckValidator();
    /**
     * task Id
     */
    private String taskId;
    /**
     * 任务handler
     */
    private TaskEventHandler handler;
    private String legacyToken;

    public AbstractTaskJob(DownloadInfo request, int priority, DownloadEngine logger) {
        this.request = request;
        this.logger = logger;
        // A priority of 0 means none was given, so the default from TaskPriority is used.
        if (priority == 0) {
            this.priority = TaskPriority.DEFAULT;
        } else {
            this.priority = priority;
        }
        this.taskId = request.host;
        this.fileName = request.fileName;
        this.directory = request.saveDir;
        this.filePath = directory + File.separator + fileName;
        // Concatenates host and content length with no separator, so host "a" with length 12 gives
        // "a12".
        this.cacheKey = new StringBuilder(request.host).append(request.contentLength).toString();
        url = request.url;
        resultCache = new ConcurrentHashMap<>();
        this.storageProvider = request.getCallback();
        // Fetched once here; getStorage returns this copy for any position other than 0.
        this.fallbackStorage = this.storageProvider != null ? this.storageProvider.getErrorHandler() : null;

    }

    public final SpeedCalculator getConfigWriter() {
        return configWriter;
    }

    public final void setConfigWriter(SpeedCalculator configWriter) {
        this.configWriter = configWriter;
    }

    public final FileValidator getConfigReader() {
        return configReader;
    }

    public final void setConfigReader(FileValidator configReader) {
        this.configReader = configReader;
    }

    @Override
    public int compareTo(Object another) {
        AbstractTaskJob job = (AbstractTaskJob) another;
        final int x = priority;
        if (another == null) {
            return 1;
        }
        final int y = job.priority;
        if (x == y) {
            return 0;
        } else {
            // Equals y - x, so the job with the larger priority sorts first: x=5, y=3 gives -2,
            // placing this job ahead.
            return (y - 1) - (x - 1);
        }
    }

    /**
     * 获取错误处理器
     *
     * @return storage
     */
    public final ErrorHandler getStorage(int position) {
        // Position 0 asks the provider again; any other position returns the handler captured in
        // the constructor.
        return position == 0 ? storageProvider.getErrorHandler() : this.fallbackStorage;
    }

    /**
     * 设置任务handler
     *
     * @param handler handler
     */
    public final void setHandler(TaskEventHandler handler) {
        this.handler = handler;
    }

    /**
     * get task handler
     *
     * @return handler
     */
    public final TaskEventHandler getHandler() {
        return handler;
    }

    /**
     * get request
     *
     * @return request
     */
    public final DownloadInfo getRequest() {
        return request;
    }

    /**
     * 获取当前状态
     *
     * @return state
     */
    public final synchronized int getState() {
        return this.state;
    }

    /**
     * @param state state
     */
    public final synchronized void setState(int state) {
        this.state = state;
    }


    /**
     * @param stopped stopped
     */
    public final synchronized void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * @return true if finished other wise false
     */
    public final synchronized boolean isFinished() {
        // True once stopped is set or when the state is either of the two values checked here.
        return stopped || getState() == 8 ||
                getState() == 7;
    }

    /**
     * 获取url
     *
     * @return url
     */
    public final synchronized String getUrl() {
        return url;
    }

    public final synchronized void setUrl(String newUrl) {
        // Empty URLs and URLs equal to the current one are ignored, so only a real change is
        // logged.
        if (!TextUtils.isEmpty(newUrl) && !newUrl.equals(this.url)) {
            this.logger.getLogger().debug("AbstractTaskJob", "url changed from  " + this.url + " to " + newUrl);
            this.url = newUrl;
        }
    }

    @Deprecated
    public final String getLegacyToken() {
        return legacyToken;
    }

    @Deprecated
    public final void setLegacyToken(String legacyToken2) {
        legacyToken = legacyToken2;
    }

    /**
     * @param sessionInfo sessionInfo
     */
    protected final void writeConfig(SessionDownloadInfo sessionInfo) {
        if (sessionInfo == null) {
            return;
        }

        // Only one writer at a time; the flag is cleared on both the skip path and the normal
        // path.
        if (this.updating.compareAndSet(false, true)) {
            // Skips the write when the saved length already matches the current count, so repeated
            // calls without progress do not touch storage.
            if (sessionInfo.currentLength == downloadedBytes) {
                updating.set(false);
                return;
            }
            sessionInfo.taskId = request.host;
            sessionInfo.sessionId = request.cacheKey;
            sessionInfo.md5 = request.contentMd5;
            sessionInfo.currentLength = this.downloadedBytes;
            // totalLength is taken from offset, not from bytesTotal.
            sessionInfo.totalLength = offset;
            // A missing or empty etag is saved as an empty string.
            if (request != null && !TextUtils.isEmpty(request.etag)) {
                sessionInfo.etag = request.etag;
            } else {
                sessionInfo.etag = "";
            }
            // A failed save is logged and swallowed, so the caller keeps downloading and later
            // calls may try again.
            try {
                DownloadStateStore.saveSessionInfo(directory, fileName, sessionInfo);
            } catch (IOException e) {
                logger.getLogger().warn("AbstractTaskJob", "updateConfigV4File exception:"+e.getMessage());
                e.printStackTrace();
            }
            this.updating.set(false);

        } else {
            logger.getLogger().warn("AbstractTaskJob", "updateConfigV4File in progress ignore this write.");
        }
    }

    /**
     * 在url中加上mtag和sid参数
     *
     * @return url
     */
    final String buildUrl() {
        // Both candidates are built from the same current URL; each is null when its value is
        // empty or the URL cannot be parsed.
        String url = getUrl();
        String mtagUrl = updateUrlParam(url, "mtag", request.contentMd5);
        String sidUrl = updateUrlParam(url, "sid", request.cacheKey);
        if (!TextUtils.isEmpty(mtagUrl) && !TextUtils.isEmpty(sidUrl)) {
            url = updateUrlParam(mtagUrl, "sid", request.cacheKey);
        } else if (TextUtils.isEmpty(mtagUrl) && !TextUtils.isEmpty(sidUrl)) {
            url = sidUrl;
        } else if (!TextUtils.isEmpty(mtagUrl) && TextUtils.isEmpty(sidUrl)) {
            url = mtagUrl;
        }
        // If neither parameter could be added, the current URL is returned unchanged.
        return url;
    }

    /**
     * @param md5 md5
     */
    public final synchronized void updateMd5(final String md5) {
        logger.getLogger().warn("AbstractTaskJob", "notifyMd5Changed : " + md5);
        // The new value is logged even when empty; an empty md5 then changes neither the request
        // nor the URL.
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        if (null != request) {
            request.contentMd5 = md5;
        }
        String newUrl = updateUrlParam(getUrl(), "mtag", md5);
        if (!TextUtils.isEmpty(newUrl)) {
            setUrl(newUrl);
        }
    }

    /**
     * @param sid sid
     */
    public final synchronized void updateSessionId(final String sid) {
        // The session id is assigned only while the request has none, so the first non-empty id
        // stays fixed.
        if (TextUtils.isEmpty(request.cacheKey)) {
            request.cacheKey = sid;
            String newUrl = updateUrlParam(getUrl(), "sid", sid);
            if (!TextUtils.isEmpty(newUrl)) {
                setUrl(newUrl);
            }
        }
    }


    private String updateUrlParam(final String orgniUrl, final String param, final String value) {
        // Returns null for any empty argument or unparsable URL, which callers treat as "leave the
        // URL alone".
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(param) || TextUtils.isEmpty(orgniUrl)) {
            return null;
        }
        String params = param + "=" + value;
        try {
            URI uri = new URI(orgniUrl);
            String query = uri.getQuery();
            if (query != null) {
                // Prefixing "&" lets a parameter at the start of the query match the same way as
                // later ones.
                if (("&" + query).contains("&" + param + "=")) {
                    // Replaces the value of every occurrence: query "a=1&mtag=old" with mtag "new"
                    // becomes "a=1&mtag=new".
                    params = query.replaceAll("(^|&)" + param + "=[^&]*", "$1" + params);
                } else {
                    params = query + "&" + params;
                }
            }

            // With no query, the query becomes just "param=value"; scheme, authority, path and
            // fragment are kept.
            uri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), params, uri.getFragment());
            this.logger.getLogger().debug("AbstractTaskJob", "updateUrlParam result : " + uri.toString());
            return uri.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return bytes
     */
    public synchronized long getDownloadedBytes() {
        return downloadedBytes;
    }

    public final DownloadEngine getLogger() {
        return logger;
    }

    public final String getTaskId() {
        return taskId;
    }

    public abstract void prepare();

    public abstract void execute();

    public abstract void release();

    public abstract void cancel();

    public abstract void finish();

    public abstract boolean canStart();

    @Override
    public String toString() {
        // Fields are joined with "#" in this order: cacheKey, fileName, state, finished flag, URL,
        // downloaded bytes, offset.
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(cacheKey) ? "" : cacheKey);
        builder.append("#").append(TextUtils.isEmpty(fileName) ? "" : fileName);
        builder.append("#").append(getState());
        builder.append("#").append(isFinished());
        builder.append("#").append(getUrl());
        builder.append("#").append(getDownloadedBytes());
        builder.append("#").append(offset);
        return builder.toString();
    }

    /**
     * @param url        url
     * @param chunkInfo chunkInfo
     */
    public final void putResult(String url, ChunkInfo chunkInfo) {
        // A later valid result for the same URL replaces the earlier one.
        if (!TextUtils.isEmpty(url) && chunkInfo != null && chunkInfo.isValid() && chunkInfo.getScore() > 0.0f) {
            resultCache.put(url, chunkInfo);
        }
    }

    /**
     * @param chunkInfo chunkInfo
     */
    public final synchronized void updateBestCandidate(ChunkInfo chunkInfo) {
        // Invalid chunks and chunks with a score of zero or below never become candidates.
        if (!chunkInfo.isValid() || chunkInfo.getScore() <= 0.0f) {
            return;
        }
        if (bestCandidate == null) {
            bestCandidate = chunkInfo;
        } else {
            // A strictly higher score is needed to replace the current candidate, so on a tie the
            // earlier one stays.
            if (bestCandidate.getScore() < chunkInfo.getScore()) {
                bestCandidate = chunkInfo;
            }
        }
    }

    public final synchronized ChunkInfo takeBestCandidate(ChunkInfo compared) {
        // Hands over the candidate only if it is a different chunk and compared scores below 75%
        // of it: best 10 and compared 7 gives 7.5 > 7, so it switches; compared 8 returns null and
        // keeps the candidate.
        if (bestCandidate != null && !bestCandidate.getKey().equals(compared.getKey()) &&
                (bestCandidate.getScore() * 0.75f) > compared.getScore()) {
            ChunkInfo temp = bestCandidate;
            bestCandidate = null;
            return temp;
        }
        return null;
    }

    protected final Map<String, ChunkInfo> getResultCache() {
        return resultCache;
    }

    /**
     * @param bytes bytes
     */
    public final synchronized void addDownloadedBytes(long bytes) {
        // Synchronized because the += on a volatile long is not atomic on its own.
        downloadedBytes += bytes;
    }

    /**
     * @param bytes bytes
     */
    public final synchronized void setDownloadedBytes(long bytes) {
        downloadedBytes = bytes;
    }
}
