/*
 * NetTask that uploads unreported statistics. request() runs reportStatistics, which snapshots the
 * pending entries into the statistics field and, when the network is up, executes the
 * event-tracker transfer task. onResponse runs handleResponse: on result code 200 it marks the
 * snapshot as reported and signals completion; every other case signals failure. The listener is
 * told the task finished in all cases. One class-wide lock serialises requests and responses, and
 * canRun gates the whole task on pending data and the global settings.
 */
package com.nearme.mcs.request;

import com.nearme.mcs.proto.MCSProto$Transfer$ResponseEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.task.BaseTransferTask;
import com.nearme.mcs.task.TaskFactory;
import com.nearme.mcs.task.TaskType;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 上报打点的代码逻辑
 * 
 */
public class ReportStatisticsRequest extends NetTask {
    private static final String TAG = "k";
    /**
     * Static, so a response cannot be handled while any instance is mid-request, and the reverse.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private BaseTransferTask request = null;
    /**
     * The snapshot is taken at request time, and markReported uses it instead of re-reading.
     * Entries added between request and response therefore stay unreported for a later run.
     */
    public List<StatisticsEntity> statistics = null;

    @Override
    public void onResponse(Object response, int requestCode, BaseTask callback) {
        handleResponse((MCSProto$Transfer$TransferResponse) response, requestCode, callback);
    }

    @Override
    public Object request() {
        return reportStatistics();
    }

    /**
     * 上报请求发起
     * 
     * 有网络时取出待上报的打点信息并发起请求
     */
    public MCSProto$Transfer$TransferResponse reportStatistics() {
        try {
            lock.lock();
            McsLogger.logDebug(TAG, "request lock!!!");
            // Without network the snapshot is left untouched and null is returned; a null response
            // later leads to onTaskFailed.
            if (McsUtils.isNetworkConnected(context)) {
                statistics = McsDatabase.getUnreportedStatistics(context);
                request = TaskFactory.getInstance().createTask(TaskType.EVENT_TRACKER.getLabel());
                request.setContext(context);
                return request.execute();
            } else {
                McsLogger.logDebug(TAG, "no net...set retry alarm");
            }
        } finally {
            lock.unlock();
            McsLogger.logDebug(TAG, "request unlock!!!");
        }
        return null;
    }

    /**
     * 消息打点上报响应
     * 
     * 成功时标记已经上报的打点信息
     */
    public void handleResponse(MCSProto$Transfer$TransferResponse response, int requestCode, BaseTask callback) {
        try {

            lock.lock();
            McsLogger.logDebug(TAG, "response lock!!!");

            if (response != null) {
                MCSProto$Transfer$ResponseEntity responseEntity = response.getResponseEntity();
                if (responseEntity != null) {
                    McsLogger.logDebug(" lshxjtu ", "req report statics result code=" + responseEntity.getResultCode());
                    // Only result code 200 counts as success. The entries are marked before
                    // onTaskCompleted, so the callback already sees them as reported.
                    if (200 == responseEntity.getResultCode()) {
                        McsLogger.logDebug(TAG, "report statistics success!");
                        markReported();
                        callback.onTaskCompleted(requestCode, null, taskType);
                    } else {
                        callback.onTaskFailed(requestCode, null);
                    }
                } else {
                    callback.onTaskFailed(requestCode, null);
                }
            } else {
                callback.onTaskFailed(requestCode, null);
            }

            // Reached on both the success and the failure branches, so the listener hears once per
            // response.
            if (null != callback.listener) {
                callback.listener.onTaskFinished(this);
            }
        } finally {
            lock.unlock();
            McsLogger.logDebug(TAG, "response unlock!!!");
        }
    }

    /**
     * 标记已经发送过的
     */
    private void markReported() {
        if (null != statistics && statistics.size() > 0) {
            try {
                // Per-entry failures are only logged. An exception stops the loop, but the finally
                // still clears the snapshot, so entries after the failing one stay unreported.
                for (StatisticsEntity statisticsEntity : statistics) {
                    if (statisticsEntity != null) {
                        boolean ret = McsDatabase.setStatisticsReported(context, statisticsEntity.getId(),
                            statisticsEntity.getType());
                        if (ret) {
                            McsLogger.logDebug(TAG, "setStatisticsEntityReported success:" + statisticsEntity);
                        } else {
                            McsLogger.logDebug(TAG, "setStatisticsEntityReported fail:" + statisticsEntity);
                        }
                    }
                }
            } catch (Exception e) {
                McsLogger.logWarn(TAG, "setReportStatisticsHandled", e);
            } finally {
                // Clearing empties the snapshot, so a repeated response cannot mark the same
                // entries again.
                statistics.clear();
            }
        }
    }

    /**
     * 判断是否需要打点上报
     * 
     * 1.判断数据库是否有数据需要上报 2.判断开关和运行环境
     */
    @Override
    public boolean canRun() {
        List<StatisticsEntity> list = McsDatabase.getUnreportedStatistics(context);
        // Despite its name this only records that the query returned a list; network state is
        // checked later, in reportStatistics.
        boolean isNetOK = list != null;

        // Every condition must hold: global switch on, at least one pending entry, host app, an
        // app registered, and not an overseas region.
        boolean canRun = McsSettings.isGlobalSwitchOn() &&
            isNetOK && list.size() > 0 &&
            McsUtils.isHostApp(context) &&
            McsUtils.hasAnyAppRegistered(context) &&
            !McsUtils.isOverseasRegion(context);

        McsLogger.logDebug(TAG, "need to report statistics :" + canRun);
        return canRun;
    }

}
