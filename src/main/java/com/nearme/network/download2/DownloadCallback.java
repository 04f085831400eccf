package com.nearme.network.download2;

import com.nearme.network.download.ChunkInfo;

import java.util.Map;

/**
 * Download lifecycle events keyed by url; most also carry the run's createdTime and md5.
 */
public interface DownloadCallback {
    /** 下载开始 */
    void onStart(String url, long createdTime, long totalLen, String md5);

    /** 下载暂停 */
    void onPause(String url, long createdTime, String md5);

    /** 下载恢复 */
    void onResume(String url, long createdTime, String md5);

    /** 下载取消 */
    void onCancel(String url, long createdTime, String md5);

    /** 下载进度 */
    void onProgress(String url, long currLen, long totalLen, long createdTime, String md5, float progress);

    /** 下载失败 */
    void onError(String url, long chunkId, long totalLen, String errorType, String errorMessage, Throwable e);

    /** 下载成功 */
    void onFinish(String url, long currLen, String path, String md5, Map<String, ChunkInfo> sections);
}
