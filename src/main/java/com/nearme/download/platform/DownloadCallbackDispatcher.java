/*
 * Turns download commands into Messages, handled one at a time on a dedicated HandlerThread named
 * Platform-DownloadCallback, where DownloadCallbackHandler calls the matching DownloadManager
 * method. Start, stop, finish and start-all map to the what codes 100 to 103. Queries and config
 * go straight to the DownloadManager on the caller's thread.
 */
package com.nearme.download.platform;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import com.nearme.download.platform.callback.DownloadCallback;
import com.nearme.download.platform.condition2.DownloadConfig;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

public final class DownloadCallbackDispatcher {
    DownloadCallbackHandler handler;
    DownloadManager taskProvider;

    /**
     * The thread must be started and handed to the DownloadManager before the handler is built,
     * because DownloadCallbackHandler takes its looper from taskProvider.getHandlerThread().
     */
    private DownloadCallbackDispatcher(Context context) {
        HandlerThread handlerThread = new HandlerThread("Platform-DownloadCallback");
        handlerThread.start();
        this.taskProvider = new DownloadManager(context);
        this.taskProvider.setHandlerThread(handlerThread);
        this.handler = new DownloadCallbackHandler(this.taskProvider);
    }

    public DownloadCallbackDispatcher(Context context, byte b) {
        this(context);
    }

    public final void postStart(CommonDownloadInfo task) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(100, task);
            this.handler.sendMessage(message);
        }
    }

    /**
     * Code 101 makes the handler call pauseDownload.
     */
    public final void postStop(CommonDownloadInfo task) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(101, task);
            this.handler.sendMessage(message);
        }
    }

    /**
     * Code 102 makes the handler call cancelDownload.
     */
    public final void postFinish(CommonDownloadInfo task) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(102, task);
            this.handler.sendMessage(message);
        }
    }

    /**
     * Code 103 carries the whole list, which the handler passes to restoreDownloadInfos.
     */
    public final void postStartAll(List<CommonDownloadInfo> taskList) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(103, taskList);
            this.handler.sendMessage(message);
        }
    }

    /**
     * Reads directly on the calling thread rather than through the message queue, so it can run
     * before commands posted earlier are handled.
     */
    public final CommonDownloadInfo getTask(String tag) {
        return this.taskProvider.getDownloadInfo(tag);
    }

    public final HashMap<String, DownloadTmpInfo> getTaskMap(String tag) {
        return this.taskProvider.getSubTaskInfos(tag);
    }

    public final void setConfig(DownloadConfig config) {
        this.taskProvider.setConfig(config);
    }

    public final void setCallbackExecutor(DownloadCallback downloadListener) {
        // Listener callbacks run on the handler's thread.
        this.taskProvider.setDownloadListener(downloadListener, new Executor() {
            @Override
            public final void execute(Runnable command) {
                DownloadCallbackDispatcher.this.handler.post(command);
            }
        });
    }
}
