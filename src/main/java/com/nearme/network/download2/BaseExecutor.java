package com.nearme.network.download2;

import android.content.Context;

import com.nearme.network.download.ChunkInfo;
import com.nearme.network.download.engine.DownloadCallback;

import java.util.Map;

/**
 * The part of a download engine that reports task events to the owner's callback. Events with no
 * callback set are dropped.
 */
public abstract class BaseExecutor {

    protected Context context;

    private volatile DownloadCallback callback;

    /**
     * The callback gets: started as onPause, stopped as onResume, released as onStart, canceled as
     * onCancel, progress as onProgress, failures as onError and success as onFinish (the owner's
     * handlers are written to that assignment).
     */
    public final void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public final DownloadCallback getCallback() {
        return callback;
    }

    /** The download began receiving its file of totalLength bytes. */
    public final void notifyStart(String id, long totalLength, String etag) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onPause(id, totalLength, etag);
        }
    }

    /** Progress comes as the task hands it on, the total first; the callback takes the bytes downloaded first. */
    public final void notifyProgress(String id, long total, long downloaded, long speed, String token, float percent) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onProgress(id, downloaded, total, speed, token, percent);
        }
    }

    /** The download was paused with offset bytes known. */
    public final void notifyStopped(String id, long offset, String path) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onResume(id, offset, path);
        }
    }

    public final void notifyFailed(String id, long offset, long downloaded, String path, String token, Throwable error) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onError(id, offset, downloaded, path, token, error);
        }
    }

    public final void notifySuccess(String id, long length, String path, String mark, Map<String, ChunkInfo> chunks) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onFinish(id, length, path, mark, chunks);
        }
    }

    /** The download was cancelled and its task dropped. */
    public final void notifyCanceled(String id, long offset, String path) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onCancel(id, offset, path);
        }
    }

    /** The task was released (to be started again); the lengths are what it had. */
    public final void notifyReleased(String id, long offset, long downloaded, String path) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onStart(id, offset, downloaded, path);
        }
    }

    /** An error outside a task's own run (a chunk or the writer failed). */
    public void onError(String id, long chunkId, long totalLen, String errorType, String errorMessage, Throwable error) {
        DownloadCallback cb = callback;
        if (cb != null) {
            cb.onError(id, chunkId, totalLen, errorType, errorMessage, error);
        }
    }
}
