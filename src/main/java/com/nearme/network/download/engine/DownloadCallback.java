package com.nearme.network.download.engine;

import com.nearme.network.download.ChunkInfo;

import java.util.Map;

/**
 * What a download engine tells its owner about each download, keyed by the download's id.
 * BaseExecutor.setCallback says which engine event reaches which method.
 */
public interface DownloadCallback {

    void onPause(String id, long readLen, String path);

    void onStart(String id, long contentLen, long readedBytes, String path);

    void onProgress(String id, long progress, long totalLen, long completed, String path, float radio);

    void onCancel(String id, long readedLen, String path);

    void onError(String id, long totalLen, long readedLen, String path, String msg, Throwable error);

    void onResume(String id, long readedLen, String path);

    void onFinish(String id, long readLen, String path, String mark, Map<String, ChunkInfo> subTasks);
}
