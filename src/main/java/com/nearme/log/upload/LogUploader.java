/*
 * Runs log uploads on its own looper thread: submit queues an UploadTask as a delayed message, and
 * UploadHandler passes it to the private upload, which checks the network, flushes pending logs,
 * zips the .dog files into a staging directory and sends them through the UploadTransport. A 200
 * response clears the staging directory; other results go to retry, which requeues the same task
 * with a growing delay and, after the last try, reports failure to the server and the callback.
 * setConfig must be called before any task runs, because the zip step reads the config and the
 * staging path it sets.
 */
package com.nearme.log.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.log.trace.upload.config.model.UserTraceConfig;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.log.LogConfig;
import com.nearme.log.LogUrls;
import com.nearme.log.LogWriter;
import com.nearme.log.core.LogApi;
import com.nearme.log.upload.callback.LogUploadCallback;
import com.nearme.log.upload.callback.LogUploadListener;

import java.io.File;

/**
 * 上传日志
 * 
 */
public final class LogUploader {

    private HandlerThread handlerThread;
    private UploadHandler handler;

    private String zipPath = null;
    private LogConfig config;
    private UploadTransport uploader;
    private LogWriter appender;
    private LogApi logApi;
    private LogUploadCallback uploadCallback;

    /**
     * 构造器
     * 
     * @param uploader
     */
    public LogUploader(UploadTransport uploader) {
        this.uploader = uploader;

        // A dedicated looper thread runs the uploads and their delayed retries.
        handlerThread = new HandlerThread(this.getClass().getName());
        // The thread must be started before getLooper can hand the handler a usable looper.
        handlerThread.start();
        handler = new UploadHandler(handlerThread.getLooper());
    }

    /**
     * 设置日志记录器
     * 
     * @param appender
     */
    public final void setLogWriter(LogWriter appender) {
        this.appender = appender;
    }

    public final void setLogApi(LogApi logApi) {
        this.logApi = logApi;
    }

    public final void setUploadCallback(LogUploadCallback callback) {
        this.uploadCallback = callback;
    }

    /**
     * 设置配置信息
     * 
     * @param config
     */
    public final void setConfig(LogConfig config) {
        this.config = config;
        // The staging directory is a folder named .zip inside the log directory; zips are written
        // there, and it is emptied after a successful send and before each retry.
        zipPath = config.getLogDir() + File.separator + ".zip";
    }

    /**
     * Asks the trace server whether this module's logs are wanted; the answer goes to the listener.
     */
    public final void upload(final String key, final LogUploadListener listener) {
        // The config fetch also runs on the upload thread, so it is ordered with queued tasks; it
        // happens even when listener is null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                UserTraceConfig traceConfig = uploader == null ? null : uploader.fetchConfig(LogUrls.buildConfigUrl(key));
                if (listener == null) {
                    return;
                }
                if (traceConfig != null) {
                    listener.onNeedUpload(traceConfig);
                } else {
                    listener.onDontNeedUpload("no upload config for " + key);
                }
            }
        });
    }

    /** Queues an upload of the logs the task names. */
    public final void submit(UploadTask task, long delay) {
        Message message = Message.obtain();
        message.obj = task;
        // The task object itself travels in the message, so its retryCount carries over between
        // attempts.
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * 上传日志
     */
    private void upload(UploadTask task) {
        // 仅wifi下上传
        if (!task.force && !NetworkUtil.isWifiNetwork(AppUtil.getAppContext())) {
            log("upload task need wifi connect");
            // Error code 1 tells the server the upload was skipped for lack of wifi; codes 2 and 3
            // below mean no log file and retries used up.
            report(task, null, 1, "need_wifi");
        } else {
            if (logApi != null) {
                // Flushing first puts buffered log lines into the files before they are zipped.
                logApi.flush();
            }
            // 1.压缩
            File zipFile = LogArchiver.zipLogs(task.startTime, task.endTime, config, zipPath, ".dog", null);
            // 2.上传
            if (zipFile == null || zipFile.length() == 0) {
                // Both a missing zip and an empty file end the task with code 2 and no retry.
                log("can't get zip file, end upload task");
                report(task, null, 2, "no_log_file");
                return;
            }

            // 3.请求
            String requestUrl = LogUrls.buildUploadUrl(task.tag, task.message, task.code, zipFile.getName(), 0, null);
            // The real file name goes into the URL with error code 0 and no message, marking a
            // normal upload.
            UploadResponse response = uploader == null ? null : uploader.upload(requestUrl, zipFile);
            // 4.根据容错规则，进行重试，或者清理缓存等
            if (response != null && response.getStatusCode() == 200) {
                // 完全成功
                task.retryCount = 0;
                // cleanCache
                LogArchiver.clearDirectory(zipPath);
                if (uploadCallback != null) {
                    uploadCallback.onUploaderSuccess();
                }
            } else {
                // Any non-200 status or a null response from the transport is retried, with the
                // reason kept for the final report.
                retry(task, response == null ? "no response" : "status " + response.getStatusCode());
            }
        }

    }

    /**
     * 重试
     */
    private void retry(UploadTask task, String reason) {
        // 清理缓存
        LogArchiver.clearDirectory(zipPath);
        // Trace from retryCount 0: successive failures raise it to 1, 2 and 3 with delays of 3000,
        // 4000 and 5000 ms; the next failure sees 3 and reports code 3, so a task gets four sends
        // in all.
        if (task.retryCount > 2) {
            log("upload failed");
            // Resetting the count lets the same task object be submitted again from scratch.
            task.retryCount = 0;
            report(task, null, 3, reason);
        } else {
            task.retryCount++;
            // 延迟后再重试，每次多等 1s
            int delayMillis = (task.retryCount * 1000) + 2 * 1000;
            submit(task, delayMillis);
        }
    }

    /** Tells the server and the callback why no log came. */
    private void report(UploadTask task, String fileName, int errorCode, String errorMsg) {
        if (uploader != null) {
            // A failure report is itself an upload call with a null file, carrying the error code
            // and message in the URL.
            uploader.upload(LogUrls.buildUploadUrl(task.tag, task.message, task.code, fileName, errorCode, errorMsg),
                    null);
        }
        if (uploadCallback != null) {
            uploadCallback.onUploaderFailed(errorMsg);
        }
    }

    private void log(String content) {
        if (appender != null) {
            appender.info("upload_info", content);
        }
    }

    /**
     * 上传线程
     * 
     */
    public final class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that carry no UploadTask are ignored.
            if (msg.obj != null && msg.obj instanceof UploadTask) {
                upload((UploadTask) msg.obj);
            }
        }
    }

    /**
     * One upload order: the module (tag), its version (message), the trace id (code), the time
     * span of the logs, and whether any network will do (force) or only wifi.
     */
    public static final class UploadTask {
        final String tag;
        final String message;
        final long startTime;
        final long endTime;
        final boolean force;
        final String code;
        /**
         * Changed only on the upload thread, by upload and retry.
         */
        int retryCount = 0;

        public UploadTask(String tag, String message, long startTime, long endTime, boolean force, String code) {
            this.tag = tag;
            this.message = message;
            this.startTime = startTime;
            this.endTime = endTime;
            this.force = force;
            this.code = code;
        }
    }
}
