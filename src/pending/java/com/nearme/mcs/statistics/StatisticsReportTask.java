/*
 * Reports unreported statistics to the server. execute runs sendRequest, which loads pending
 * entities into the entities field and sends through an EVENT_TRACKER transfer session when the
 * time is allowed; onResult passes the response to handleResponse. A result code of 200 marks each
 * loaded entity as reported and calls onTaskCompleted on the given task; a null response, a null
 * response entity or any other code calls onTaskFailed instead. Both steps share one static lock,
 * and canRun gates the whole run.
 */
package com.nearme.mcs.statistics;

import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.StatisticsEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$ResponseEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.transfer.TransferManager;
import com.nearme.mcs.transfer.TransferSession;
import com.nearme.mcs.transfer.TransferType;
import com.nearme.mcs.util.AppUtil2;
import com.nearme.mcs.util.LogUtil2;
import com.nearme.mcs.util.PackageUtil;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class StatisticsReportTask extends McsTask {

    private static final String TAG = StatisticsReportTask.class.getSimpleName(); 
    /**
     * The lock is static and shared across instances, so a send and the handling of a response
     * never run at the same time, even on different tasks.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private TransferSession session = null;
    
    /**
     * This list is filled by sendRequest and read by reportEntities after a 200 response;
     * reportEntities clears it afterwards.
     */
    public List entities = null;
    
    @Override
    public final void onResult(Object object, int credence, BaseTask baseTask) {
        // The result must be a TransferResponse or null. execute returns null when isTimeAllowed
        // is false, and that ends in onTaskFailed.
        handleResponse((MCSProto$Transfer$TransferResponse) object, baseTask);
    }

    @Override
    public final Object execute() {
        return sendRequest();
    }
    
    private MCSProto$Transfer$TransferResponse sendRequest() {
        MCSProto$Transfer$TransferResponse response = null;
        try {
            lock.lock();
            LogUtil2.trace(); // start get statics report
            // first　判断时间
            if (AppUtil2.isTimeAllowed(context)) {
                // second pick entity need report statics
                entities = McsDatabase.getUnreportedStatistics(context);
                // third send request to server
                session = TransferManager.getInstance().getSession(TransferType.EVENT_TRACKER.getValue());
                session.prepare(context);
                // Entities are loaded before sending, so reportEntities marks only the rows read
                // here, not rows added while the request was in flight.
                response = session.send();
            }else{
                LogUtil2.trace();
            }
        } finally {
            lock.unlock();
            LogUtil2.trace(); // finish get statics report
        }
        return response;
    }
    
    private void handleResponse(MCSProto$Transfer$TransferResponse response , BaseTask baseTask) {
        try {
            lock.lock();
            LogUtil2.trace(); // start handle statics report response
            if (null != response) {
                MCSProto$Transfer$ResponseEntity entity = response.getResponseEntity();
                if (null != entity) {
                    new StringBuilder("req report statics result code=").append(entity.getResultCode());
                    LogUtil2.trace();
                    if (200 == entity.getResultCode()) {
                        LogUtil2.trace(); // start req report statics success
                        reportEntities();
                        // Completion passes null as the result object together with this task's
                        // credence; the database marks are written before the callback runs.
                        baseTask.onTaskCompleted(null, credence);
                    } else {
                        baseTask.onTaskFailed();
                    }
                } else {
                    baseTask.onTaskFailed();
                }
            } else {
                baseTask.onTaskFailed();
            }
            // 完成任务处理结果后，通知监听进行清理操作
            if (null != baseTask.taskContext) {
                baseTask.taskContext.onTaskFinished(this);
            }

        } finally {
            lock.unlock();
            LogUtil2.trace(); // finish handle statics report response
        }
    }
    
    // 将已上报的统计项在数据库中标记为已上报
    private void reportEntities() {
        // Each entity is marked by id and type. A failed mark is only logged, while an exception
        // ends the loop and leaves the remaining entities unmarked.
        if (null != entities && entities.size() > 0) {
            try {
                for (Object object : entities) {
                    StatisticsEntity entity = (StatisticsEntity) object;
                    if (null != entity) {
                        boolean succ = McsDatabase.setStatisticsReported(context, entity.getId(), entity.getType());
                        if (succ) {
                            new StringBuilder("setStatisticsEntityReported success:").append(entity);
                            LogUtil2.trace();
                        } else {
                            new StringBuilder("setStatisticsEntityReported fail:").append(entity);
                            LogUtil2.trace();
                        }
                    }
                }

            } catch (Exception e) {
                LogUtil2.error(TAG, "setReportStatisticsHandled", e);
            } finally {
                // The list is cleared even after an exception, so a later response cannot mark
                // these entities again before the next load.
                entities.clear();
            }
        }
    }

    @Override
    public final boolean canRun() {
        // The statistics query runs on every call. A run needs statistics enabled, at least one
        // unreported row, a connected network and upload allowed.
        List temp = McsDatabase.getUnreportedStatistics(context);
        boolean run = PackageUtil.isStatisticsEnabled() && (null != temp) && (temp.size() > 0) && AppUtil2.isNetworkConnected(context) && AppUtil2.isUploadAllowed(context);
        LogUtil2.trace();
        return (run);
    }
}
