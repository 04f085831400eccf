package com.nearme.log.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nearme.common.util.FileUtil;
import com.nearme.log.LogConfig;
import com.nearme.log.Logger;
import com.nearme.log.device.DeviceUtil2;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 上传日志
 * 
 */
public final class LogUploader {

    private HandlerThread handlerThread;
    private UploadHandler handler;

    private String zipPath = null;
    private LogConfig config;
    private HttpUploader uploader;
    private Logger appender;
    /**
     * This count is kept on the instance, so it is shared by all upload calls on this object.
     */
    private int retryCount = 0;

    /**
     * 构造器
     * 
     * @param uploader
     */
    public LogUploader(HttpUploader uploader) {
        if (uploader != null) {
            this.uploader = uploader;
        } else {
            this.uploader = new DefaultHttpUploader();
        }

        // A dedicated looper thread runs the delayed retries. The first upload call runs on the
        // caller's thread.
        handlerThread = new HandlerThread(this.getClass().getName());
        handlerThread.start();
        handler = new UploadHandler(handlerThread.getLooper());
    }

    /**
     * 设置日志记录器
     * 
     * @param appender
     */
    public final void setAppender(Logger appender) {
        this.appender = appender;
    }

    /**
     * 设置配置信息
     * 
     * @param config
     */
    public final void setConfig(LogConfig config) {
        // Must be called before upload, since upload reads both config and zipPath.
        this.config = config;
        // The archive goes into a ".zip" directory under the log directory. That directory is
        // cleared after success and before each retry.
        zipPath = config.getLogDir() + FileUtil.SEPARATOR + ".zip";
    }

    /**
     * 上传日志
     * 
     * @param url 服务器地址
     * @param header 请求附加信息
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param wlan 是否仅wifi环境下上传
     * @param prefix 前缀
     */
    public final void upload(final String url, Map<String, String> header, final long startTime, final long endTime,
            final boolean wlan, String prefix) {
        // 仅wifi下上传
        if (wlan && !DeviceUtil2.isWifiConnected()) {
            // The appender must be set before upload, because the wifi check and the missing-zip
            // case both log through it.
            appender.info("upload_info", "upload task need wifi connect");
        } else {
            // 1.压缩
            File zipFile = LogArchiver.zipLogs(startTime, endTime, config, zipPath, ".dog", prefix);
            // 2.上传
            if (zipFile == null || zipFile.length() == 0) {
                appender.info("upload_info", "can't get zip file, end upload task");
                return;
            }

            // 3.请求
            String requestUrl = url;
            // Retries pass the URL that already carries fileName, so the query is added only on
            // the first attempt to avoid adding it twice.
            if (retryCount == 0) {
                requestUrl += "?fileName=" + zipFile.getName();
            }

            try {
                UploadResponse response = uploader.upload(requestUrl, header, zipFile);
                // 4.根据容错规则，进行重试，或者清理缓存等
                if (response != null && response.getStatusCode() == 200) {
                    // 完全成功
                    retryCount = 0;
                    // cleanCache
                    LogArchiver.clearDirectory(zipPath);
                } else {
                    retry(requestUrl, header, startTime, endTime, wlan, prefix);
                }
            } catch (IOException e) {
                retry(requestUrl, header, startTime, endTime, wlan, prefix);
                e.printStackTrace();
            }
        }

    }

    /**
     * 重试
     * 
     * @param url 服务器地址
     * @param header 请求附加信息
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param wlan 是否仅wifi环境下上传
     * @param prefix 前缀
     */
    private void retry(final String url, final Map<String, String> header, final long startTime, final long endTime,
            final boolean wlan, String prefix) {
        // 清理缓存
        LogArchiver.clearDirectory(zipPath);
        // Gives up after three retries, four attempts in all, and resets the count so the next
        // upload starts fresh.
        if (retryCount > 2) {
            appender.info("upload_info", "upload failed");
            retryCount = 0;
        } else {
            retryCount++;
            // 延迟后再重试，每次多等 1s
            int delayMillis = (retryCount * 1000) + 2 * 1000;
            UploadTask task = new UploadTask(url, header, startTime, endTime, wlan, prefix);
            Message message = Message.obtain();
            message.obj = task;
            handler.sendMessageDelayed(message, delayMillis);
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
            // Messages whose obj is not an UploadTask are ignored.
            if (msg.obj != null && msg.obj instanceof UploadTask) {
                UploadTask task = (UploadTask) msg.obj;
                upload(task.url, task.headers, task.startTime, task.endTime, task.wifiOnly, task.prefix);
            }
        }
    }

    public final class UploadTask {
        String url;
        Map<String, String> headers;
        long startTime;
        long endTime;
        boolean wifiOnly;
        String prefix;

        public UploadTask(String url, Map<String, String> headers, final long startTime, final long endTime,
                final boolean wlan, String prefix) {
            this.url = url;
            this.headers = headers;
            this.startTime = startTime;
            this.endTime = endTime;
            this.wifiOnly = wlan;
            this.prefix = prefix;
        }
    }
}
