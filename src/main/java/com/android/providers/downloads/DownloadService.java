package com.android.providers.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nearme.themespace.download.DownloadManagerHelper;

/**
 * Takes up the downloads that were cut off (no network, storage gone, the process ended) once
 * they can go on: it rebuilds their tasks from the local records and hands them to the download
 * platform, then stops. The app stops it on exit when downloads are to end with it.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadManagerHelper helper = DownloadManagerHelper.getInstance();
                helper.prepareUnfinishedDownloads();
                helper.resumeAllUnfinishedTasks();
                stopSelf(startId);
            }
        }, "DownloadService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
