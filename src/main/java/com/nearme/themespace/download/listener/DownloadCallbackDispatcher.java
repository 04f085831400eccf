/*
 * Forwards each platform download callback to every registered DownloadCallback through one shared
 * instance. Listeners are held by strong reference, kept once each and notified in the order they
 * were added. The five callbacks that DownloadCallbackAdapter makes final and empty are not
 * forwarded, so listeners never receive them through this dispatcher.
 */
package com.nearme.themespace.download.listener;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.download.platform.callback.DownloadCallback;
import com.nearme.network.download.ChunkInfo;
import com.nearme.themespace.download.callback.DownloadCallbackAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 服务下载回调分发器
 */
public final class DownloadCallbackDispatcher extends DownloadCallbackAdapter {

    /**
     * CopyOnWriteArrayList lets addListener run while a dispatch loop is iterating; a loop already
     * running keeps walking the snapshot it started with and does not reach the newcomer.
     */
    private List<DownloadCallback> listeners;

    private DownloadCallbackDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Holder idiom: the instance is created when DownloadCallbackDispatcherHolder is first
     * initialised, which the JVM does once and thread-safely, on the first call here.
     */
    public static DownloadCallbackDispatcher getInstance() {
        return DownloadCallbackDispatcherHolder.instance;
    }

    /**
     * Duplicates are found with equals through contains, so registering the same listener twice
     * notifies it once; new listeners are appended to the end.
     */
    public final void addListener(DownloadCallback listener) {
        // 检测 避免重复添加
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Every forwarding method below follows this pattern: arguments pass through unchanged and
     * null entries are skipped; an exception thrown by one listener propagates and stops the loop
     * for the rest.
     */
    @Override
    public void onDownloadStart(CommonDownloadInfo commonDownloadInfo) {
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onDownloadStart(commonDownloadInfo);
            }
        }
    }

    @Override
    public void onDownloadPrepared(CommonDownloadInfo commonDownloadInfo) {
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onDownloadPrepared(commonDownloadInfo);
            }
        }
    }

    @Override
    public void onDownloadPause(CommonDownloadInfo commonDownloadInfo) {
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onDownloadPause(commonDownloadInfo);
            }
        }
    }

    @Override
    public void onDownloadCanceled(CommonDownloadInfo commonDownloadInfo) {
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onDownloadCanceled(commonDownloadInfo);
            }
        }
    }

    @Override
    public void onDownloadProgress(CommonDownloadInfo commonDownloadInfo, long downloadedBytesLength, long totalBytesLength, long downloadSpeed, String speedFormat, float percent) {
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onDownloadProgress(commonDownloadInfo, downloadedBytesLength, totalBytesLength, downloadSpeed, speedFormat, percent);
            }
        }
    }

    @Override
    public void onDownloadSuccess(String url, long fileSize, String fileType, String filePath, CommonDownloadInfo commonDownloadInfo, Map<String, ChunkInfo> chunkInfoMap) {
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onDownloadSuccess(url, fileSize, fileType, filePath, commonDownloadInfo, chunkInfoMap);
            }
        }
    }

    @Override
    public void onDownloadFailed(String url, CommonDownloadInfo commonDownloadInfo, String errorMsg, Throwable t) {
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onDownloadFailed(url, commonDownloadInfo, errorMsg, t);
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(String id, CommonDownloadInfo commonDownloadInfo) {
        for (DownloadCallback downloadCallback : listeners) {
            if (downloadCallback != null) {
                downloadCallback.onDownloadStatusChanged(id, commonDownloadInfo);
            }
        }
    }

    public static final class DownloadCallbackDispatcherHolder {

        private static DownloadCallbackDispatcher instance = new DownloadCallbackDispatcher();
    }
}
