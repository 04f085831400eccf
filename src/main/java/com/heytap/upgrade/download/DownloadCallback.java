/*
 * Each of the five download events maps to one listener method, often under a new name, and each
 * checks for a null listener first. Built with null, the callback turns every event into a no-op.
 */
package com.heytap.upgrade.download;

import com.heytap.upgrade.UpgradeDownloadListener;
import com.heytap.upgrade.exception.UpgradeException;

import java.io.File;

/**
 * Hands the download task's events on to an UpgradeDownloadListener.
 */
public final class DownloadCallback implements DownloadListener2 {
    /**
     * May be null; every forwarding method guards against it.
     */
    private final UpgradeDownloadListener listener;

    public DownloadCallback(UpgradeDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStartDownload() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onDownloadProgress(int progress, long total) {
        if (listener != null) {
            listener.onProgress(progress, total);
        }
    }

    @Override
    public void onDownloadFail(UpgradeException e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onDownloadSuccess(File apk) {
        if (listener != null) {
            listener.onDownloaded(apk);
        }
    }

    /**
     * A pause reaches the listener as onCancel; it gets no separate pause event.
     */
    @Override
    public void onPauseDownload() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
