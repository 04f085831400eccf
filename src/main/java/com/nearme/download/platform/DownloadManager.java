/*
 * Acts as the app-facing download front end: it builds one DownloadEngine lazily on the first
 * public call, registers CommonDownloadInfo objects keyed by their host field, and reports results
 * through a CallbackDispatcher. A handler thread must be set with setHandlerThread before any
 * public operation, because initialize throws IllegalStateException without it. setConfig and
 * setDownloadListener should also come first: the engine and dispatcher read them once when built.
 * A start goes through startDownload, which registers the info and reports success at once when
 * the target file already exists. It holds a reserved download back while AutoDownloadManager says
 * it cannot start yet, and otherwise hands the task to the engine, whose events return through
 * downloadCallback. downloadInfos, runningIds and reservedIds are the shared state that the calls
 * and callbacks keep in step.
 */
package com.nearme.download.platform;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.nearme.common.util.FileUtil;
import com.nearme.download.platform.callback.CallbackDispatcher;
import com.nearme.download.platform.condition2.DefaultDownloadConfig;
import com.nearme.download.platform.condition2.DownloadConfig;
import com.nearme.download.platform.util.log.Logger;
import com.nearme.network.download2.ConnectListener;
import com.nearme.network.download.engine.DownloadCallback;
import com.nearme.network.download2.DownloadConstants;
import com.nearme.network.download2.DownloadEngine;
import com.nearme.network.error.MessageException;
import com.nearme.network.error.NetworkException;
import com.nearme.network.error.NoNetworkException;
import com.nearme.network.error.NoStoragePermissionException;
import com.nearme.network.download.state.SessionDownloadInfo;
import com.nearme.network.download.ChunkInfo;
import com.nearme.network.download.DownloadInfo;
import com.nearme.network.transport.NetworkLogger;
import com.nearme.network.transport.log.DefaultHttpClient;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class DownloadManager {
    private Looper looper;
    private Context appContext;
    private DownloadEngine downloader;
    private CallbackDispatcher dispatcher;
    private com.nearme.download.platform.callback.DownloadCallback listener;
    private Executor executor;

    private HandlerThread handlerThread;

    private AutoDownloadManager conditions;
    private ConnectListener networkConfig;

    /**
     * Registered infos keyed by host; callbacks look ids up here, so events for ids never
     * registered or already cancelled find null and mostly return early.
     */
    private AbstractMap<String, CommonDownloadInfo> downloadInfos = new ConcurrentHashMap<>();
    /**
     * Entries are dropped on cancel, error and finish by the same id used in downloadInfos.
     */
    private AbstractMap<String, DownloadInfo> taskMap = new HashMap<>();
    /**
     * Ids counted as running; onFinish, pauseDownload and cancel paths remove them, and
     * ArrayList.remove on an absent id is a no-op.
     */
    private List<String> runningIds = new ArrayList<>();
    /**
     * Hosts of downloads started in RESERVED state; startDownload adds each at most once, and
     * finish, pause and cancel remove it.
     */
    private List<String> reservedIds = new ArrayList<>();
    /**
     * Read by initialize and registerInfo; replacing it after the engine exists does not rebuild
     * the engine.
     */
    private DownloadConfig config = new DefaultDownloadConfig();

    /**
     * Constructor of DownLoadManager
     * @param app app application
     */
    public DownloadManager(Context app) {
        // Only the application context is kept; no engine is built until a public operation calls
        // initialize.
        this.appContext = app.getApplicationContext();
    }

    /**
     * getter
     */
    public final HandlerThread getHandlerThread() {
        return handlerThread;
    }

    /**
     * setter
     */
    public final void setHandlerThread(HandlerThread handlerThread) {
        this.handlerThread = handlerThread;
    }

    /**
     * 首次使用时创建下载引擎、条件调度器和回调分发器
     * @param app               Context
     */
    private synchronized void initialize(final Context app) {
        // Makes initialize a one-time setup; together with synchronized, concurrent first calls
        // build a single engine.
        if (looper != null && downloader != null) return;

        // setConfig(null) also lands here, so both a config and a handler thread are required.
        if (config == null || handlerThread == null) {
            throw new IllegalStateException("DownloadConfig is not initial!");
        }

        // HandlerThread.getLooper returns null unless the thread has been started, so the thread
        // must be running before the first call.
        this.looper = handlerThread.getLooper();

        this.appContext = app.getApplicationContext();

        DownloadEngine.Builder builder = DownloadEngine.builder();
        builder.context = app;
        builder.maxRunningTasks = 1;
        // config.getMaxRetries feeds maxConnections; 0 or anything above 5 throws, e.g. 6 throws
        // while 3 gives three connections.
        int taskCount = config.getMaxRetries();
        if (taskCount == 0 || taskCount > 5) {
            throw new IllegalAccessError("taskCount cannot be set as 0 or > 5");
        }
        builder.maxConnections = taskCount;
        builder.maxRetries = 2;
        // Without a host config from the config, a DefaultHttpClient is used.
        builder = builder.setHttpClient(config.getHostConfig() == null ?
                        new DefaultHttpClient() : config.getHostConfig())
                .setLooper(looper);
        float speedThreshold = config.getSpeedThreshold();
        builder.bufferSize = config.getBufferSize();
        builder.speedLimit = speedThreshold;
        builder.progressThreshold = 0.01F;
        builder.threadCount = 10;
        // Engine log lines are routed to the platform Logger at matching levels.
        builder = builder.setCacheSize(config.getMaxCacheSize())
                .setLogger(new NetworkLogger() {

                    @Override
                    public void debug(String tag, String msg) {
                        Logger.debug(tag, msg);
                    }

                    @Override
                    public void warn(String tag, String msg) {
                        Logger.warn(tag, msg);
                    }

                    @Override
                    public void info(String tag, String msg) {
                        Logger.info(tag, msg);
                    }
                });
        builder.resumeEnabled = false;
        builder.connectListener = this.networkConfig;
        downloader = builder.setTimeout(config.getTimeoutMillis()).build();
        // All engine events for every task arrive through downloadCallback.
        downloader.setCallback(downloadCallback);

        // The condition manager and dispatcher are created only after the engine, and the
        // dispatcher takes the listener and executor set at this moment.
        conditions = new AutoDownloadManager(appContext, this);

        dispatcher = new CallbackDispatcher(this, listener, executor);
    }

    private static boolean isInfoValid(CommonDownloadInfo info) {
        // host is the registry key and task id, so an empty host is treated like a null info.
        return info != null && !TextUtils.isEmpty(info.host);
    }

    /**
     * DownLoad callback
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public final void onPause(String id, long readLen, String path) {
            CommonDownloadInfo downloadInfo = getDownloadInfo(id);
            if (null == downloadInfo) {
                return;
            }
            // Repeated callbacks for one id keep a single entry in runningIds.
            if (!runningIds.contains(id)) {
                runningIds.add(id);
            }
            dispatcher.onDownloadStart(downloadInfo);
        }

        @Override
        public final void onStart(String id, long contentLen, long readedBytes, String path) {
            CommonDownloadInfo downloadInfo = getDownloadInfo(id);
            if (null != downloadInfo) {
                downloadInfo.currentLength = readedBytes;
                downloadInfo.contentLength = contentLen;
            }
            dispatcher.onDownloadRetry(id, contentLen, readedBytes, path);
        }

        @Override
        public final void onProgress(String id, long progress, long totalLen, long
                completed, String path, float radio) {
            CommonDownloadInfo downloadInfo = getDownloadInfo(id);
            if (null == downloadInfo) {
                return;
            }
            dispatcher.onDownloadProgress(downloadInfo, progress, totalLen, completed, path, radio);
        }

        @Override
        public final void onCancel(String id, long readedLen, String path) {
            // The info is removed first; the running and reserved lists are only touched when the
            // id was still registered.
            CommonDownloadInfo info = downloadInfos.remove(id);
            taskMap.remove(id);
            if (null != info) {
                runningIds.remove(id);
                reservedIds.remove(id);
            }
            dispatcher.onChunkDownloaded(id, readedLen, path);
        }

        @Override
        public final void onError(String id, long totalLen, long readedLen, String path,
                                  String msg, Throwable error) {
            CommonDownloadInfo downloadInfo = getDownloadInfo(id);
            // Failure is reported only for registered ids, but the taskMap entry is dropped either
            // way.
            if (null != downloadInfo) {
                dispatcher.onDownloadFailed(id, downloadInfo, msg, error);
            }
            taskMap.remove(id);
        }

        @Override
        public final void onResume(String id, long readedLen, String path) {
            CommonDownloadInfo downloadInfo = getDownloadInfo(id);
            dispatcher.onDownloadPause(downloadInfo);
        }

        @Override
        public final void onFinish(String id, long readLen, String path, String mark,
                                   Map<String, ChunkInfo> subTasks) {
            CommonDownloadInfo downloadInfo = getDownloadInfo(id);
            if (null == downloadInfo) {
                return;
            }
            runningIds.remove(id);
            reservedIds.remove(id);
            // An empty mark falls back to the info's url before success is dispatched.
            if (TextUtils.isEmpty(mark)) {
                mark = downloadInfo.url;
            }
            taskMap.remove(id);
            dispatcher.onDownloadSuccess(id, readLen, path, mark, downloadInfo, subTasks);
        }
    };

    /**
     * 开始下载
     *
     * @param info CommonDownloadInfo
     */
    public final void startDownload(CommonDownloadInfo info) {
        // May throw IllegalStateException if no handler thread has been set.
        initialize(appContext);
        // Invalid input is reported as a module exception and nothing is registered.
        if (!isInfoValid(info)) {
            dispatcher.onModuleException(
                    new NullPointerException("start download failed while info is null!"),
                    "info is null!");
            return;
        }
        // Registration comes before the file check, so even an already finished download is
        // present in downloadInfos.
        registerInfo(info);
        File target = new File(info.getFilePath());
        // An existing target file skips the engine: prepared then success is reported with the
        // file length, e.g. a 2048-byte file gives readLen 2048, mark set to info.url and null
        // subtasks.
        if (target.exists()) {
            dispatcher.onDownloadPrepared(info);
            dispatcher.onDownloadSuccess(info.host, target.length(), target.getAbsolutePath(),
                    info.url, info, null);
            return;
        }
        final boolean isReservedDownload = info != null &&
                CommonDownloadInfo.DownloadState.RESERVED.equals(info.getState());
        if (isReservedDownload && !reservedIds.contains(info.host)) {
            reservedIds.add(info.host);
        }

        try {
            conditions.startListening();
            // Only reserved downloads are gated by conditions; if the gate refuses, the info stays
            // RESERVED, remains in reservedIds and onReserveDownload is sent instead of a start.
            if (isReservedDownload && !conditions.canStartTask(info)) {
                Logger.warn("download", "ReservedDownload:" + Logger.describe(info));
                info.setStrategy(CommonDownloadInfo.DownloadState.RESERVED);
                dispatcher.onReserveDownload(info);
                return;
            }
            Logger.warn("download", "startDownload:" + Logger.describe(info));
            dispatcher.onDownloadPrepared(info);
            downloader.startTask(info, DownloadConstants.DEFAULT_START_MODE);
        } catch (MessageException e) {
            e.printStackTrace();
            dispatcher.onDownloadFailed(info.host, info, "", e);
        } catch (NoNetworkException e) {
            e.printStackTrace();
            dispatcher.onDownloadFailed(info.host, info, "", e);
        } catch (NoStoragePermissionException e) {
            e.printStackTrace();
            dispatcher.onDownloadFailed(info.host, info, "", e);
        }
    }


    /**
     * Start a downloadInfo if it is not finished
     * If the target file already exists, the info is marked as finished instead.
     * @param info CommonDownloadInfo
     */
    public final void startIfNotFinished(CommonDownloadInfo info) {
        initialize(appContext);

        if (!isInfoValid(info)) {
            return;
        }
        registerInfo(info);
        // An existing file only marks the info FINISHED and sends a status change, unlike
        // startDownload, which would report success; otherwise startDownload registers the same
        // info again under the same key.
        boolean fileExist = FileUtil.isFileExists(info.getFilePath());

        if (fileExist) {
            info.setStrategy(CommonDownloadInfo.DownloadState.FINISHED);
            dispatcher.onDownloadStatusChanged(info.host, info);
        } else {
            startDownload(info);
        }
    }


    /**
     * 暂停下载
     *
     * @param info CommonDownloadInfo
     */
    public final void pauseDownload(CommonDownloadInfo info) {
        initialize(appContext);

        Logger.warn("download", "pauseDownload:" + Logger.describe(info));
        if (info == null || TextUtils.isEmpty(info.host)) {
            dispatcher.onModuleException(
                    new NullPointerException("pause download failed while info is null!"),
                    "info is null!");
            return;
        }
        info.setStrategy(CommonDownloadInfo.DownloadState.PAUSED);
        info.setStrategy(CommonDownloadInfo.DownloadState.PAUSED);
        // The engine is asked to pause only a task it holds; lists are cleared and the pause
        // dispatched in every case.
        if (downloader.getTaskMap().containsKey(info.host)) {
            downloader.pauseTask(info);
        }

        runningIds.remove(info.host);
        reservedIds.remove(info.host);
        dispatcher.onDownloadPause(info);
    }

    /**
     * 取消下载
     * @param info 下载信息
     */
    public final void cancelDownload(CommonDownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.host)) {
            dispatcher.onModuleException(
                    new IllegalStateException("cancel download failed while info is null!"),
                    "info is null!");
            return;
        }
        Logger.warn("download", "cancelDownload:" + Logger.describe(info));
        initialize(appContext);
        if (info == null || TextUtils.isEmpty(info.host)) {
            dispatcher
                    .onModuleException(new IllegalStateException("delete download failed " +
                            "while info is null!"), "info is null!");
        } else {
            Logger.warn("download", "deleteDownload:" + Logger.describe(info));

            // Only tasks the engine knows are cancelled there, but the target file is deleted
            // regardless.
            if (downloader.getTaskMap().containsKey(info.host)) {
                downloader.cancelTask(info);
            }
            if (null != info) {
                String path = info.getFilePath();
                if (!TextUtils.isEmpty(path)) {
                    File delFile = new File(path);
                    // delete is attempted only when the file exists, so a missing file leaves
                    // deleted false and skips the fallback as well.
                    boolean deleted = delFile.exists() && delFile.delete();
                    // fall back to rename-then-delete when the direct delete fails
                    if (!deleted && delFile.isFile() && delFile.exists()) {
                        // The fallback name is the absolute path with the current millisecond
                        // count appended, e.g. "/d/app.apk" becomes "/d/app.apk" followed by that
                        // number, and the renamed file is then deleted.
                        File file = new File(delFile.getAbsolutePath() + System.currentTimeMillis());
                        delFile.renameTo(file);
                        file.delete();
                    }
                }
            }
            // The maps and the running and reserved lists are cleared here.
            runningIds.remove(info.host);
            reservedIds.remove(info.host);
            downloadInfos.remove(info.host);
            taskMap.remove(info.host);
        }

        if (dispatcher != null) {
            // The canceled event carries the info even though it was just removed from every
            // registry.
            dispatcher.onDownloadCanceled(info);
        } else {
            Logger.warn("download", "cancelDownload:" + (this.looper == null) + "#"
                    + (this.downloader == null) + "#" + (this.config == null) + "#" +
                    (this.handlerThread == null));
        }
    }


    /**
     * setter
     */
    public final void setDownloadListener(com.nearme.download.platform.callback.DownloadCallback callback, Executor executor) {
        this.listener = callback;
        this.executor = executor;
        // Before initialize the pair is only stored and picked up when the dispatcher is built;
        // afterwards it is forwarded through setDelegate.
        if (dispatcher != null) {
            dispatcher.setDelegate(listener, executor);
        }
    }

    /**
     * getter
     * @param id id
     * @return CommonDownloadInfo
     */
    public final CommonDownloadInfo getDownloadInfo(String id) {
        return downloadInfos.get(id);
    }

    /**
     * getter
     */
    public final AbstractMap<String, CommonDownloadInfo> getDownloadInfoMap() {
        // Returns the live map itself, so callers see later registrations and removals.
        return downloadInfos;
    }

    /**
     * restore the download infos
     * @param infos List of CommonDownloadInfo
     */
    public final void restoreDownloadInfos(List<? extends CommonDownloadInfo> infos) {
        initialize(appContext);
        if (infos != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("initialDownloadInfo size:").append(infos.size());
            for (int i = 0; i < infos.size(); i++) {
                CommonDownloadInfo info = infos.get(i);
                if (info != null) {
                    builder.append("#").append(Logger.describe(info));
                    // Infos saved while preparing or started are restored as FAILED, so none count
                    // as running after a restore.
                    if (info.getState() == CommonDownloadInfo.DownloadState.PREPARE
                            || info.getState() == CommonDownloadInfo.DownloadState.STARTED) {
                        info.setStrategy(CommonDownloadInfo.DownloadState.FAILED);
                    }
                    // Restored infos are registered like new ones, filling unset fields from
                    // config and keying by host.
                    registerInfo(info);
                }
            }
            Logger.debug("auto_download", builder.toString());
        }

        // downloadInfos is created with the object, so this returns only when nothing is
        // registered, and then conditions are not started.
        if (downloadInfos == null || downloadInfos.size() == 0) {
            return;
        }

        // With entries present, condition listening starts and the conditions are checked right
        // away.
        conditions.startListening();
        conditions.checkCondition();
    }

    /**
     * 缓存的子任务信息
     * @param id id
     * @return HashMap of String and DownloadTmpInfo
     */
    public final HashMap<String, DownloadTmpInfo> getSubTaskInfos(String id) {
        initialize(appContext);
        // Cached sessions from the engine are converted to DownloadTmpInfo keyed by sessionId; a
        // repeated sessionId keeps the later entry.
        List<SessionDownloadInfo> cacheEntries = downloader.getCachedTasks(id);
        if (cacheEntries != null && cacheEntries.size() > 0) {
            HashMap<String, DownloadTmpInfo> infos = new HashMap<>(cacheEntries.size());
            SessionDownloadInfo sessionDownloadInfo;
            for (int i = 0; i < cacheEntries.size(); i++) {
                sessionDownloadInfo = cacheEntries.get(i);
                infos.put(sessionDownloadInfo.sessionId, new DownloadTmpInfo(
                        sessionDownloadInfo.taskId,
                        sessionDownloadInfo.totalLength,
                        sessionDownloadInfo.currentLength,
                        sessionDownloadInfo.sessionId));
            }
            return infos;
        }
        // No cached sessions gives null, not an empty map.
        return null;
    }

    /**
     * getter of config
     * @return DownloadConfig
     */
    public final DownloadConfig getConfig() {
        return config;
    }

    /**
     * setter of config
     * @param config DownloadConfig
     */
    public final void setConfig(DownloadConfig config) {
        this.config = config;
    }

    /**
     * getter
     * @return AutoDownloadManager
     */
    public final AutoDownloadManager getConditions() {
        return conditions;
    }

    /**
     *getter
     */
    public final List<String> getRunningIds() {
        // Returns the live list shared with the callbacks, not a copy.
        return runningIds;
    }

    /**
     * getter
     */
    public final List<String> getReservedIds() {
        return reservedIds;
    }

    /**
     * DownloadManager 下载错误
     * @param info CommonDownloadInfo
     * @param exception NetworkException
     */
    public final void failDownload(CommonDownloadInfo info, NetworkException exception) {
        // info must be non-null, because the final dispatch reads info.host. FAILED and the pause
        // apply only when the engine knows the id. The failure is dispatched always, with
        // info.url as the message.
        initialize(appContext);
        if (null != info && downloader.getTaskMap().containsKey(info.host)) {
            info.setStrategy(CommonDownloadInfo.DownloadState.FAILED);
            downloader.pauseTask(info);
        }
        dispatcher.onDownloadFailed(info.host, info, info.url, exception);
    }

    /**
     * register the CommonDownloadInfo, filling unset values from the config.
     *
     * @param info CommonDownloadInfo
     */
    private void registerInfo(CommonDownloadInfo info) {
        if (info == null) return;
        if (info.getErrorCode() == CommonDownloadInfo.UNSET) {
            info.setErrorCode(config.getThreadCount());
        }
        if (info.getStatus() == CommonDownloadInfo.UNSET) {
            info.markFinished();
        }
        if (info.getRetryCount() == CommonDownloadInfo.UNSET) {
            info.setRetryCount(config.getMaxConnections());
        }
        // An info with a host already registered replaces the earlier object under that key.
        downloadInfos.put(info.host, info);
    }
}
