/*
 * A started service that runs at most one UpgradeDownloadTask at a time. startDownload sends the
 * download action; onStartCommand creates the task, keeps it in a static field and runs it on the
 * shared thread pool. Task callbacks go through Forwarder to the static listener, and an error, a
 * finished download or a cancel stops the service, whose onDestroy cancels a task still running.
 */
package com.heytap.upgrade.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.heytap.upgrade.DownloadListener2;
import com.heytap.upgrade.UpgradeDownloadListener;
import com.heytap.upgrade.check.UpgradeDownloadTask;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.log.UpgradeLog;
import com.heytap.upgrade.util.Utils2;

import java.io.File;

/**
 * Downloads the offered version (the full apk or its patch) in an UpgradeDownloadTask, tells the
 * download listener how it goes, and hands the finished apk to the installer.
 */
public class UpgradeDownloadService extends Service {
    private static final String TAG = "upgrade_download";
    private static final String ACTION_DOWNLOAD = "com.heytap.upgrade.action.DOWNLOAD";

    /**
     * Static so a screen can set it without a service instance; each callback reads it once, and
     * null simply skips the notice.
     */
    private static volatile DownloadListener2 downloadListener;
    private static volatile UpgradeDownloadTask task;

    public static void setDownloadListener(DownloadListener2 listener) {
        downloadListener = listener;
    }

    public static void startDownload(Context context) {
        Intent intent = new Intent(context, UpgradeDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        context.startService(intent);
    }

    public static boolean isDownloading() {
        // Read into a local so a concurrent onDestroy clearing the field can't strike between the
        // null check and isRunning.
        UpgradeDownloadTask current = task;
        return current != null && current.isRunning();
    }

    /**
     * installs the downloaded apk (the one made from the patch for a patch upgrade)
     */
    public static void startInstall(Context context) {
        File apk = new File(Utils2.isPatchUpgrade(context) ? Utils2.getPatchedApkPath(context)
                : Utils2.getApkDownloadPath(context));
        // Returns with only a warning logged when the file isn't there, such as when nothing was
        // downloaded yet.
        if (!apk.exists()) {
            UpgradeLog.warn(TAG, "startInstall: no apk at " + apk);
            return;
        }
        com.nearme.common.util.PackageManager.tryNormalInstall(apk);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while a task runs is ignored, so repeated requests don't launch parallel
        // downloads.
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction()) && !isDownloading()) {
            UpgradeDownloadTask newTask = new UpgradeDownloadTask(getApplicationContext());
            newTask.setListener(new Forwarder());
            // Stored before it runs so isDownloading already reports true.
            task = newTask;
            // The shared pool, not the serial default, so the download doesn't wait behind other
            // AsyncTasks.
            newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // If the process is killed, the service isn't recreated; the download must be started
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        UpgradeDownloadTask current = task;
        if (current != null && current.isRunning()) {
            current.cancel();
            current.clearMessages();
        }
        task = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Inner class so stopSelf ends this service; onStart and onProgress only relay, and onCancel
     * stops the service without telling the listener.
     */
    private final class Forwarder implements UpgradeDownloadListener {

        @Override
        public void onStart() {
            DownloadListener2 listener = downloadListener;
            if (listener != null) {
                listener.onDownloadStart();
            }
        }

        @Override
        public void onProgress(int percent, long downloadedSize) {
            DownloadListener2 listener = downloadListener;
            if (listener != null) {
                listener.onDownloadProgress(percent, downloadedSize);
            }
        }

        @Override
        public void onError(UpgradeException exception) {
            UpgradeLog.warn(TAG, "download error : " + exception);
            DownloadListener2 listener = downloadListener;
            if (listener != null) {
                listener.onDownloadError();
            }
            stopSelf();
        }

        @Override
        public void onDownloaded(File target) {
            DownloadListener2 listener = downloadListener;
            if (listener != null) {
                listener.onDownloadFinished(target);
            }
            stopSelf();
        }

        @Override
        public void onCancel() {
            stopSelf();
        }
    }
}
