/*
 * Runs data uploads one at a time on a singleton background thread. enqueueUpload posts an upload
 * type code unless the strategy disables uploads while the network is blocked, and retries once
 * when the instance was quitting. handleTask checks connectivity and maps each type code to the
 * matching UploadExecutor call; code 1000 uploads balance counts only when some are pending.
 * Because queued tasks are compared with equals, a type already waiting is not queued twice. After
 * two idle minutes the thread quits, and onRelease clears the instance so getInstance builds a new
 * one.
 */
package com.heytap.statistics.thread;

import android.annotation.SuppressLint;
import android.content.Context;

import com.heytap.statistics.g.BalanceCountHelper;
import com.heytap.statistics.net.NetworkPolicy;
import com.heytap.statistics.oid.UploadExecutor;
import com.heytap.statistics.upload.StrategyManager;
import com.heytap.statistics.util.LogUtil;

public class UploadThread extends QueueThread {
    @SuppressLint("StaticFieldLeak")
    public static volatile UploadThread instance;
    public static final Object lock = new Object();

    /**
     * Created with this thread and reused for every upload task.
     */
    public UploadExecutor<UploadThread> uploader = new UploadExecutor<>(this);
    public Context context;

    public UploadThread(Context context) {
        super("HttpThread");
        this.context = context;
    }

    public static void enqueueUpload(Context context, Integer uploadType, long delay) {
        // Returning here drops the request; nothing is kept to retry later.
        boolean enable = StrategyManager.getInstance(context).isEnableUploadIfNetBlock();
        if (!enable) {
            LogUtil.d("UploadThread", "The net is blocking, disable upload now, try a moment");
            return;
        }
        try {
            // The delay applies only if no drain message is pending; otherwise the type joins the
            // drain already scheduled.
            UploadThread.getInstance(context).postTask(uploadType, delay);
        } catch (Exception e) {
            //The thread may destroyed by system.
            UploadThread.getInstance(context).postTask(uploadType, delay);
        }
    }

    @Override
    public void handleTask(Object task) {
        Integer uploadType = (Integer) task;
        if (uploadType != null) {
            LogUtil.d("UploadThread", "uploadData type: %s", uploadType);
        } else {
            return;
        }
        // A task handled while offline is discarded, not requeued, so a later enqueueUpload has to
        // ask again.
        boolean connected = NetworkPolicy.isNetworkConnected(context);
        if (!connected) {
            LogUtil.d("UploadThread", "uploadData net not connected");
            return;
        }
        try {
            // Unknown codes are ignored, and exceptions from any upload are logged so the drain
            // loop moves on to the next type.
            switch (uploadType) {
                case 17:
                    uploader.uploadEvents(context, true);
                    break;
                case 9:
                    uploader.uploadEvents(context, false);
                    break;
                case 1:
                    uploader.uploadAppStart(context);
                    break;
                case 2:
                    uploader.uploadUserAction(context);
                    break;
                case 3:
                    uploader.uploadPageVisit(context);
                    break;
                case 4:
                    uploader.uploadAppLog(context);
                    break;
                case 6:
                    uploader.uploadException(context);
                    break;
                case 10:
                    uploader.uploadCommon(context, false);
                    break;
                case 11:
                    uploader.uploadCommon(context, true);
                    break;
                case 8:
                    uploader.uploadDownloadAction(context);
                    break;
                case 7:
                    uploader.uploadSpecialAppStart(context);
                    break;
                case 1000:
                    BalanceCountHelper helper = BalanceCountHelper.getInstance(context);
                    if (helper.hasPendingBalanceCount(context)) {
                        boolean uploaded = uploader.uploadBalanceCount(context);
                        LogUtil.d("UploadThread", "上报对账数据: %s", uploaded);
                    }
                    break;
                case 5:
                    uploader.uploadRetryData(context);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.e("UploadThread", e);
        }
    }

    @Override
    public long getIntervalMillis() {
        // 120000 ms of idle queue, one minute less than RecordThread waits.
        return 2 * 60 * 1000;
    }

    @Override
    public void onRelease() {
        // Clearing instance only while it still points to this thread keeps a replacement already
        // built by getInstance from being lost.
        synchronized (lock) {
            context = null;
            if (instance == this) {
                instance = null;
            }
        }
    }

    public static UploadThread getInstance(Context context) {
        synchronized (lock) {
            // A quitting thread is replaced; the application context is stored because the
            // instance is static and outlives any single component.
            if (instance == null || instance.isQuitting()) {
                Context appContext = context.getApplicationContext();
                instance = new UploadThread(appContext);
                instance.start();
            }
            return instance;
        }
    }
}
