/*
 * Queues uploads of every data type, or of the real-time types only, on the upload thread, unless
 * the device is in Europe, below Android Q and has no oid yet. Both methods are synchronized on
 * the class, so they never run at the same time. In that blocked case uploadAll instead clears
 * stored tables once more than a week has passed since the last upload time.
 */
package com.heytap.statistics.oid;

import android.content.Context;

import com.heytap.statistics.data.DataConstants;
import com.heytap.statistics.thread.UploadThread;
import com.heytap.statistics.storage.PreferenceHandler;
import com.heytap.statistics.storage.StatisticsDBHandler;
import com.heytap.statistics.upload.StrategyManager;
import com.heytap.statistics.util.LogUtil;
import com.heytap.statistics.util.StatisticsUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class UploadManager {
    private static final String TAG = "UploadManager";
    public static AtomicInteger uploadCounter = new AtomicInteger(0);

    public static synchronized void uploadAll(Context context) {
        StrategyManager manager = StrategyManager.getInstance(context);
        OidModel oidModel = manager.getOidModel();
        if (manager.isEurope() && !StatisticsUtil.isAboveAndroidQ() && oidModel != null && !oidModel.hasOid()) {
            long lastUploadTime = PreferenceHandler.getLastUploadTime(context);
            long currentTime = System.currentTimeMillis();
            long gap = currentTime - lastUploadTime;
            LogUtil.d(TAG, "uploadAllRecordNow: lastUploadTime = %s, currentTime = %s, gap = %s", lastUploadTime, currentTime, gap);
            // Example: a last upload time of 0 makes the gap the whole clock value, so the tables
            // are deleted and the time reset; later calls within 604,800,000 ms only return.
            if (gap > 7 * 24 * 60 * 60 * 1000) {
                StatisticsDBHandler.deleteCpTables(context);
                PreferenceHandler.updateLastUploadTime(context);
            }
            return;
        }
        LogUtil.d(TAG, "uploadAllRecordNow");
        for (Integer type : DataConstants.ALL_DATA_TYPES) {
            UploadThread.enqueueUpload(context, type, 0L);
        }
    }

    public static synchronized void uploadRealTime(Context context) {
        StrategyManager manager = StrategyManager.getInstance(context);
        OidModel oidModel = manager.getOidModel();
        // Unlike uploadAll, this blocked path does nothing at all, neither deleting records nor
        // updating the upload time.
        if (manager.isEurope() && !StatisticsUtil.isAboveAndroidQ() && oidModel != null && !oidModel.hasOid()) {
            return;
        }
        LogUtil.d(TAG, "uploadRealTimeRecordNow");
        for (Integer type : DataConstants.REAL_TIME_DATA_TYPES) {
            UploadThread.enqueueUpload(context, type, 0L);
        }
    }
}
