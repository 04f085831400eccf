package com.nearme.network.download2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.network.error.MessageException;
import com.nearme.network.error.NoNetworkException;
import com.nearme.network.error.NoStoragePermissionException;
import com.nearme.network.download.state.ChecksumDownloadInfo;
import com.nearme.network.download.state.DownloadFileUtils;
import com.nearme.network.download.state.DownloadStateStore;
import com.nearme.network.download.state.SegmentedDownloadInfo;
import com.nearme.network.download.state.SessionDownloadInfo;
import com.nearme.network.download.AbstractTaskJob;
import com.nearme.network.download.DownloadInfo;
import com.nearme.network.download.DownloadTask;
import com.nearme.network.download.DownloadThreadManager;
import com.nearme.network.download.ResponseByteInfoPool;
import com.nearme.network.transport.HttpRequester;
import com.nearme.network.transport.NetworkLogger;
import com.nearme.network.transport.log.DefaultHttpClient;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one job per DownloadInfo.host in taskMap, queues jobs in pendingTasks and lets at most
 * maxRunningTasks sit in runningTasks at once.
 */
public final class DownloadEngine extends BaseExecutor {

    public static final String LOG_TAG = "c";

    /** {@hide} */
    public float progressThreshold = 0.01f;

    /** {@hide} */
    public float speedLimit = 2.1474836E9F;

    private int maxConnections = Builder.DEFAULT_MAX_CONNECTIONS;

    private int threadCount = Builder.DEFAULT_THREAD_COUNT;

    private int maxRunningTasks = Builder.DEFAULT_MAX_TASKS;

    private int maxRetries = Builder.DEFAULT_MAX_RETRIES;

    /** {@hide} */
    public int retryTimes;

    /** {@hide} */
    private NetworkLogger logger;

    /** {@hide} */
    private ConnectListener connectListener;

    /** {@hide} */
    private HttpRequester httpClient;

    /** {@hide} */
    private long timeout;

    /** {@hide} */
    private long startTime;

    /** {@hide} */
    private boolean resumeEnabled = true;

    /** {@hide} */
    private DownloadThreadManager taskQueue;

    /** {@hide} */
    private Queue<AbstractTaskJob> pendingTasks;

    /** {@hide} */
    private List<AbstractTaskJob> runningTasks;

    /** {@hide} */
    private ConcurrentHashMap<String, AbstractTaskJob> taskMap;

    /** {@hide} */
    private ResponseByteInfoPool dispatcher;

    /** {@hide} */
    private Looper looper;

    /**
     * Download engine
     */
    private DownloadEngine(Context context, int maxConnections, int threadCount,
            int maxRunningTasks, int maxRetries, float progressThreshold,
            int retryTimes, float speedLimit, boolean resumeEnabled,
            HttpRequester httpClient, NetworkLogger logger, ConnectListener connectListener,
            Looper looper, long cacheSize, long timeout) {
        this.maxConnections = maxConnections;
        this.threadCount = threadCount;
        this.maxRunningTasks = maxRunningTasks;
        this.maxRetries = maxRetries;
        // The application context is kept so the engine does not hold on to the caller's
        // component.
        this.context = context.getApplicationContext();
        this.progressThreshold = progressThreshold;
        this.retryTimes = retryTimes;
        this.speedLimit = speedLimit;
        this.resumeEnabled = resumeEnabled;
        // The builder's cacheSize (default 10485760, 10 MB) is stored here and is what
        // getStartTime returns.
        this.startTime = cacheSize;
        this.timeout = timeout;

        // With no logger given, messages go to android.util.Log.
        if (logger == null) {
            this.logger = new NetworkLogger() {

                @Override
                public final void warn(String tag, String msg) {
                    Log.w(tag, msg);
                }

                @Override
                public final void info(String tag, String msg) {
                    Log.i(tag, msg);
                }

                @Override
                public final void debug(String tag, String msg) {
                    Log.d(tag, msg);
                }
            };
        } else {
            this.logger = logger;
        }

        // The default listener only logs the connect result, with fields joined by "#".
        if (connectListener == null) {

            this.connectListener = new ConnectListener() {
                @Override
                public final void onConnectResult(String originUrl, String downloadUrl,
                        String currentConnectedIp, String originConnectedIp, int responseCode,
                        Exception e) {
                    getLogger().debug(
                            LOG_TAG,
                            "onConnectResult : "
                                    + originUrl
                                    + "#"
                                    + downloadUrl
                                    + "#"
                                    + currentConnectedIp
                                    + "#"
                                    + originConnectedIp
                                    + "#"
                                    + responseCode
                                    + "#"
                                    + e);
                }
            };
        } else {
            this.connectListener = connectListener;
        }

        this.looper = looper;

        if (httpClient != null) {
            this.httpClient = httpClient;
        } else {
            this.httpClient = new DefaultHttpClient();
        }

        // Sized by maxRunningTasks and maxConnections, e.g. 3 and 3 with builder defaults.
        taskQueue = new DownloadThreadManager(maxRunningTasks, maxConnections);
        pendingTasks = new LinkedList<AbstractTaskJob>();
        // Copy-on-write, so contains, remove and size can run outside the pendingTasks lock while
        // other threads add.
        runningTasks = new CopyOnWriteArrayList<AbstractTaskJob>();

        taskMap = new ConcurrentHashMap<String, AbstractTaskJob>();
    }

    public static Builder builder() {
        return new Builder();
    }

    public final Context getContext() {
        return context;
    }

    public final NetworkLogger getLogger() {
        return logger;
    }

    public final ConnectListener getConnectListener() {
        return connectListener;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    /**
     * Throws IllegalAccessError, an Error rather than an exception, on null input; otherwise
     * returns true or throws.
     */
    public final boolean startTask(DownloadInfo taskInfo, int priority)
            throws MessageException, NoNetworkException, NoStoragePermissionException {
        if (taskInfo == null) {
            throw new IllegalAccessError("TaskInfo is null!");
        }

        if (!PermissionHelper.hasStoragePermission(context)) {
            // One attempt to grant the permissions, then a recheck; if write storage is still
            // missing the call throws.
            PermissionHelper.grantStoragePermissions(context);

            if (!PermissionHelper.hasStoragePermission(context)) {
                throw new NoStoragePermissionException();
            }
        }

        AbstractTaskJob task = null;
        // A job already known for this host is reused and re-queued; enqueueTask ignores it if it
        // is pending, running, or in state 1, 3 or 4.
        if (taskMap.containsKey(taskInfo.host)) {
            task = taskMap.get(taskInfo.host);
            task.setStopped(false);
            enqueueTask(task);
        } else {
            task = new DownloadTask(taskInfo, priority, this);
            // New jobs start in state 2, the same state enqueueTask gives queued jobs.
            task.setState(2);
            task.setStopped(false);
            taskMap.put(taskInfo.host, task);
            enqueueTask(task);
        }

        return true;
    }

    /**
     * Takes the job off whichever list holds it and releases it, but leaves it in taskMap so a
     * later startTask resumes the same job; an unknown host just returns true.
     */
    public final boolean pauseTask(DownloadInfo taskInfo) {
        if (taskInfo == null) {
            throw new IllegalAccessError("TaskInfo is null!");
        }

        AbstractTaskJob task = taskMap.get(taskInfo.host);
        if (task != null) {
            if (runningTasks.contains(task)) {
                runningTasks.remove(task);
            } else {
                try {
                    synchronized (pendingTasks) {
                        pendingTasks.remove(task);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            task.release();
        }
        return true;
    }

    /**
     * Removing from taskMap first means a later startTask builds a new job; state 8 is set before
     * execute() is called on the removed job.
     */
    public final boolean cancelTask(DownloadInfo taskInfo) {
        if (taskInfo == null) {
            throw new IllegalAccessError("TaskInfo is null!");
        }

        AbstractTaskJob task = taskMap.remove(taskInfo.host);
        if (task != null) {
            task.setState(8);

            if (runningTasks.contains(task)) {
                runningTasks.remove(task);
            } else {
                synchronized (pendingTasks) {
                    pendingTasks.remove(task);
                }
            }
            task.execute();
        }
        return true;
    }

    public final ConcurrentHashMap<String, AbstractTaskJob> getTaskMap() {
        return taskMap;
    }

    public final int getMaxConnections() {
        return maxConnections;
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public final HttpRequester getHttpClient() {
        return httpClient;
    }

    public final Looper getLooper() {
        return looper;
    }

    /**
     * 添加Task到等待队列
     * 
     * @param task Task对象
     */
    private void enqueueTask(AbstractTaskJob task) {
        if (task == null) {
            return;
        }

        if (task.getState() == 3
                || task.getState() == 4
                || task.getState() == 1) {
            return;
        }

        // The duplicate check and the offer share one lock so two callers cannot both queue the
        // same job; dispatch then runs outside the lock.
        synchronized (pendingTasks) {
            if (pendingTasks.contains(task) || runningTasks.contains(task)) {
                return;
            }

            task.setState(2);
            pendingTasks.offer(task);
        }

        dispatchTasks();
    }

    /**
     * Errors from starting a job are printed, not thrown, so callers such as onTaskFinished carry
     * on.
     */
    private void dispatchTasks() {
        try {
            startNextTask();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 启动等待队列中的下一个Task */
    private void startNextTask() {
        // Starts at most one job per call, and only while fewer than maxRunningTasks are running.
        AbstractTaskJob nextTask = null;

        synchronized (pendingTasks) {
            if (runningTasks.size() < maxRunningTasks && pendingTasks.size() > 0) {
                nextTask = pendingTasks.poll();
            }

            if (nextTask == null) {
                return;
            }

            // A job in state 7 is taken off the queue but neither started nor put back.
            if (nextTask.getState() == 7) {
                return;
            }

            // The job counts as running before prepare() runs.
            runningTasks.add(nextTask);
        }

        try {
            nextTask.prepare();
        } catch (RuntimeException e) {
            runningTasks.remove(nextTask);
            throw e;
        }
    }

    /** {@hide} */
    public final ResponseByteInfoPool getDispatcher() {
        // Created on first use with the engine's logger.
        if (dispatcher == null) {
            dispatcher = new ResponseByteInfoPool(logger);
        }

        return dispatcher;
    }

    /**
     * Task结束时调用<br>
     * 只有创建时间一致时才从运行队列中移出
     * 
     * @param task 结束的Task
     * @param createdTime Task建立的时间
     */
    public final void onTaskFinished(AbstractTaskJob task, long createdTime) {
        // The createdTime check keeps a finish report from an older run of this job object from
        // removing a newer run.
        if (runningTasks.contains(task)) {
            if (task.createdTime == createdTime) {
                runningTasks.remove(task);
            }
        }

        // Only state 5 makes the engine forget the job; other end states leave it in taskMap for
        // startTask to reuse.
        if (task.getState() == 5) {
            taskMap.remove(task.getRequest().host);
            taskQueue.removeTask(task);
        }

        // 启动下一个Task
        dispatchTasks();
    }

    @Override
    public final void onError(String originUrl, long chunkId, long totalLen,
            String errorType, String errorMessage, Throwable error) {
        // taskMap is keyed by DownloadInfo.host, so the job is cancelled only when originUrl
        // equals that key.
        super.onError(originUrl, chunkId, totalLen, errorType, errorMessage, error);
        // 错误后自动取消请求
        if (taskMap.get(originUrl) != null) {
            taskMap.get(originUrl).cancel();
        }
    }

    /**
     * Merges four config formats found in cacheDir/.tmp; returns null if the directory is missing
     * or nothing is found. Stale configs are deleted along the way.
     */
    public final List<SessionDownloadInfo> getCachedTasks(String cacheDir) {

        List<SessionDownloadInfo> taskInfos = null;

        // 1.老版本
        File destDir = new File(cacheDir + File.separator + ".tmp");
        // A missing .tmp returns at once; the v2 to v4 readers check the same directory and would
        // also find nothing.
        if (!destDir.exists())
            return null;

        File[] files = destDir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                // Only names ending in ".cfg" match, so the "-v2", "-v3" and "-v4" configs are
                // left to their own readers.
                if (name.endsWith(".cfg")) {
                    return true;
                } else
                    return false;
            }
        });

        if (null != files && files.length != 0) {

            SessionDownloadInfo taskInfo = null;

            String downloadUrl = null;
            for (File file : files) {
                // The key is the file name without its suffix, e.g. "abc.cfg" gives "abc".
                downloadUrl = file.getName().replaceAll("\\.cfg$", "");
                // A config whose download file is gone, or that cannot be read, is deleted and
                // skipped.
                if (!DownloadFileUtils.hasDownloadFile(cacheDir, downloadUrl)) {
                    file.delete();
                    continue;
                }

                com.nearme.network.download.state.DownloadInfo downloadInfo = DownloadStateStore.readDownloadInfo(cacheDir,
                        downloadUrl);
                if (downloadInfo == null) {
                    file.delete();
                    continue;
                }

                String filePath = DownloadFileUtils.getDownloadFilePath(cacheDir, downloadUrl);
                // The length comes from the partial file on disk, 0 if that file is missing; with
                // an empty path the stored value stays.
                if (!TextUtils.isEmpty(filePath)) {
                    File savedFile = new File(filePath);
                    if (savedFile.exists()) {
                        downloadInfo.currentLength = savedFile.length();
                    } else {
                        downloadInfo.currentLength = 0;
                    }
                }

                if (taskInfos == null) {
                    taskInfos = new ArrayList<SessionDownloadInfo>();
                }

                // Only currentLength is carried into the entry returned; the same holds for v2 and
                // v3 below, while v4 entries are added as read.
                taskInfo = new SessionDownloadInfo();
                taskInfo.currentLength = downloadInfo.currentLength;
                taskInfos.add(taskInfo);
            }
        }

        // 2.v2版本
        List<SegmentedDownloadInfo> taskInfosV2 = getConfigV2Tasks(cacheDir);
        if (taskInfosV2 != null) {
            if (taskInfos == null) {
                taskInfos = new ArrayList<SessionDownloadInfo>();
            }
            SessionDownloadInfo taskInfo = null;
            for (SegmentedDownloadInfo infoV2 : taskInfosV2) {
                if (infoV2 != null) {
                    taskInfo = new SessionDownloadInfo();
                    taskInfo.currentLength = infoV2.currentLength;
                    taskInfos.add(taskInfo);
                }
            }
        }

        // 3.v3版
        List<ChecksumDownloadInfo> taskInfosV3 = getConfigV3Tasks(cacheDir);
        if (taskInfosV3 != null) {
            if (taskInfos == null) {
                taskInfos = new ArrayList<SessionDownloadInfo>();
            }
            SessionDownloadInfo taskInfo = null;
            for (ChecksumDownloadInfo infoV3 : taskInfosV3) {
                if (infoV3 != null) {
                    taskInfo = new SessionDownloadInfo();
                    taskInfo.currentLength = infoV3.currentLength;
                    taskInfos.add(taskInfo);
                }
            }
        }

        // 4.v4版本
        List<SessionDownloadInfo> taskInfosV4 = getConfigV4Tasks(cacheDir);
        if (taskInfosV4 != null) {
            if (taskInfos == null) {
                taskInfos = new ArrayList<SessionDownloadInfo>();
            }
            taskInfos.addAll(taskInfosV4);
        }

        return taskInfos;
    }

    /**
     * Reads ".cfg-v2" configs, deleting any without a download file or that cannot be read; null
     * when none remain.
     */
    private List<SegmentedDownloadInfo> getConfigV2Tasks(String cacheDir) {
        File destDir = new File(cacheDir + File.separator + ".tmp");
        if (!destDir.exists())
            return null;

        File[] files = destDir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                if (name.endsWith(".cfg-v2")) {
                    return true;
                } else
                    return false;
            }
        });
        List<SegmentedDownloadInfo> downloadInfos = null;
        if (null != files && files.length != 0) {

            String downloadUrl;
            SegmentedDownloadInfo downloadInfo;
            for (File file : files) {
                downloadUrl = file.getName().replaceAll("\\.cfg-v2$", "");

                if (!DownloadFileUtils.hasDownloadFile(cacheDir, downloadUrl)) {
                    file.delete();
                    continue;
                }
                downloadInfo = DownloadStateStore.readSegmentedInfo(cacheDir,
                        downloadUrl);
                if (downloadInfo == null) {
                    file.delete();
                    continue;
                }
                if (downloadInfos == null) {
                    downloadInfos = new ArrayList<SegmentedDownloadInfo>();
                }
                downloadInfos.add(downloadInfo);

            }
        }
        return downloadInfos;
    }

    /**
     * Same as the v2 reader for ".cfg-v3" configs.
     */
    private List<ChecksumDownloadInfo> getConfigV3Tasks(String cacheDir) {
        File destDir = new File(cacheDir + File.separator + ".tmp");
        if (!destDir.exists())
            return null;

        File[] files = destDir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                if (name.endsWith(".cfg-v3")) {
                    return true;
                } else
                    return false;
            }
        });

        List<ChecksumDownloadInfo> downloadInfos = null;
        if (null != files && files.length != 0) {

            String downloadUrl;
            ChecksumDownloadInfo downloadInfo;
            for (File file : files) {
                downloadUrl = file.getName().replaceAll("\\.cfg-v3$", "");

                if (!DownloadFileUtils.hasDownloadFile(cacheDir, downloadUrl)) {
                    file.delete();
                    continue;
                }
                downloadInfo = DownloadStateStore.readChecksumInfo(cacheDir,
                        downloadUrl);
                if (downloadInfo == null) {
                    file.delete();
                    continue;
                }
                if (downloadInfos == null) {
                    downloadInfos = new ArrayList<ChecksumDownloadInfo>();
                }
                downloadInfos.add(downloadInfo);

            }
        }
        return downloadInfos;
    }

    /**
     * Same as the v2 reader for ".cfg-v4" configs, whose entries are already the returned type.
     */
    private List<SessionDownloadInfo> getConfigV4Tasks(String cacheDir) {
        File destDir = new File(cacheDir + File.separator + ".tmp");
        if (!destDir.exists())
            return null;

        File[] files = destDir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                if (name.endsWith(".cfg-v4")) {
                    return true;
                } else
                    return false;
            }
        });

        List<SessionDownloadInfo> taskInfos = null;
        if (null != files && files.length != 0) {

            String downloadUrl;
            SessionDownloadInfo taskInfo;
            for (File file : files) {
                downloadUrl = file.getName().replaceAll("\\.cfg-v4$", "");

                if (!DownloadFileUtils
                        .hasDownloadFile(cacheDir, downloadUrl)) {
                    file.delete();
                    continue;
                }
                taskInfo = DownloadStateStore.readSessionInfo(cacheDir,
                        downloadUrl);
                if (taskInfo == null) {
                    file.delete();
                    continue;
                }
                if (taskInfos == null) {
                    taskInfos = new ArrayList<SessionDownloadInfo>();
                }
                taskInfos.add(taskInfo);

            }
        }
        return taskInfos;
    }

    private DownloadWriteManager scheduler;

    public final DownloadWriteManager getScheduler() {
        // Created on first use with threadCount threads and this engine as its callback.
        if (scheduler == null) {
            scheduler = new DownloadWriteManager(threadCount);
            scheduler.setCallback(this);
        }

        return scheduler;
    }

    public final DownloadThreadManager getTaskQueue() {
        return taskQueue;
    }

    /**
     * context must be set before build(), since the constructor calls getApplicationContext() on
     * it. Defaults: 3 retries, connections, threads and tasks; retryTimes 1000; timeout 3000; main
     * looper; cacheSize 10 MB.
     */
    public static final class Builder {
        /** 默认最大重试次数 */
        private static final int DEFAULT_MAX_RETRIES = 3;

        /** 默认最大连接数 */
        private static final int DEFAULT_MAX_CONNECTIONS = 3;

        /** 默认线程数 */
        private static final int DEFAULT_THREAD_COUNT = 3;

        /** 默认最大同时下载Task数 */
        private static final int DEFAULT_MAX_TASKS = 3;

        /** {@hide} */
        public Context context;

        /** {@hide} */
        public int maxConnections = DEFAULT_MAX_CONNECTIONS;

        /** {@hide} */
        public int threadCount = DEFAULT_THREAD_COUNT;

        /** {@hide} */
        public int maxRunningTasks = DEFAULT_MAX_TASKS;

        /** {@hide} */
        public int maxRetries = DEFAULT_MAX_RETRIES;

        /** {@hide} */
        public float progressThreshold = 0.01f;

        /** {@hide} */
        public int retryTimes = 1000;

        /** {@hide} */
        public float speedLimit = 2.1474836E9F;

        /** {@hide} */
        public boolean resumeEnabled = true;

        /** {@hide} */
        public ConnectListener connectListener;

        /** Read size the owner asks for; reads go through the writer's pooled 8 KB buffers. */
        public int bufferSize;

        /** {@hide} */
        private long timeout = 3000;

        /** {@hide} */
        private HttpRequester httpClient;

        /** {@hide} */
        private NetworkLogger logger;

        /** {@hide} */
        private Looper looper = Looper.getMainLooper();

        /** {@hide} */
        long cacheSize = 10485760L; /* 10M */

        public Builder setHttpClient(HttpRequester httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        public Builder setLogger(NetworkLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public DownloadEngine build() {
            return new DownloadEngine(
                    context,
                    maxConnections,
                    threadCount,
                    maxRunningTasks,
                    maxRetries,
                    progressThreshold,
                    retryTimes,
                    speedLimit,
                    resumeEnabled,
                    httpClient,
                    logger,
                    connectListener,
                    looper,
                    cacheSize,
                    timeout);
        }
    }
}
