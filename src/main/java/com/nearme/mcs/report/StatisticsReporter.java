package com.nearme.mcs.report;

import android.content.Context;

import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsUtils;

/**
 * Sends a message status without waiting for the report alarm (overseas): the status is already
 * stored, so the statistics sync task of the push service reports it with the others pending.
 */
public final class StatisticsReporter {
    private static final String TAG = "StatisticsReporter";

    private StatisticsReporter() {
    }

    public static void reportStatus(Context context, String msgId, int status) {
        McsLogger.logDebug(TAG, "reportStatus msgId:" + msgId + " status:" + status);
        McsUtils.startStatisticsSyncTask(context);
    }
}
