/*
 * Runs queued download commands on the looper of the DownloadManager's handler thread, calling
 * start, pause, cancel or restore on that manager.
 */
package com.nearme.download.platform;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public final class DownloadCallbackHandler extends Handler {
    DownloadManager taskProvider;

    public DownloadCallbackHandler(DownloadManager taskProvider) {
        super(taskProvider.getHandlerThread().getLooper());
        this.taskProvider = taskProvider;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A message whose obj is neither a List nor a CommonDownloadInfo is dropped before its
        // code is read, and unknown codes are ignored. Only code 103 uses the list; the other
        // codes use the single task.
        List<CommonDownloadInfo> tasks = null;
        CommonDownloadInfo task = null;
        if (msg.obj instanceof List) {
            tasks = (List) msg.obj;
        } else if (msg.obj instanceof CommonDownloadInfo) {
            task = (CommonDownloadInfo) msg.obj;
        } else {
            return;
        }
        switch (msg.what) {
            case 100:
                this.taskProvider.startDownload(task);
                return;
            case 101:
                this.taskProvider.pauseDownload(task);
                return;
            case 102:
                this.taskProvider.cancelDownload(task);
                return;
            case 103:
                this.taskProvider.restoreDownloadInfos(tasks);
                return;
            default:
                return;
        }
    }
}
