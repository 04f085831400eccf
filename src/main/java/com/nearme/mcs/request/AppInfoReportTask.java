/*
 * Reports stored app information to the server when the settings ask for it. canRun checks the
 * settings switches, that rows are pending, host-app and registration state, and region. request
 * builds and runs the APP_INFO_TRACKER transfer task synchronously. onResponse clears the report
 * flag on result 200. A static lock serializes request and response handling across all instances.
 */
package com.nearme.mcs.request;

import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.proto.MCSProto$Transfer$ResponseEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.task.BaseTransferTask;
import com.nearme.mcs.task.TaskFactory;
import com.nearme.mcs.task.TaskType;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class AppInfoReportTask extends NetTask<MCSProto$Transfer$TransferResponse>
{
  private static final String TAG = "a";
  private static final ReentrantLock lock = new ReentrantLock();

  private BaseTransferTask netTask = null;

  @Override
  public boolean canRun()
  {
    // hasReportLog is true when the table is empty, so its negation requires at least one stored
    // app info.
    return (McsSettings.isGlobalSwitchOn()) && (McsSettings.isNeedReportAppInfo()) && 
      (!hasReportLog()) && (McsUtils.isHostApp(this.context)) && 
      (McsUtils.hasAnyAppRegistered(this.context)) && 
      (!McsUtils.isOverseasRegion(this.context));
  }

  // Returns true when there are no app info entities to report.
  private boolean hasReportLog()
  {
    List<AppInfoEntity> appInfoEntities = McsDatabase.getAllAppInfos(this.context);

    if ((appInfoEntities != null) && (appInfoEntities.size() > 0)) {
      McsLogger.logDebug(TAG, "report appInfoEntities:" + appInfoEntities);
      return false;
    }

    return true;
  }

  @Override
  public MCSProto$Transfer$TransferResponse request() {
    return sendRequest();
  }

  public MCSProto$Transfer$TransferResponse sendRequest() {
    try {
      // The lock is held for the whole transfer, and finally releases it even on the early return
      // when there is no network.
      lock.lock();
      McsLogger.logDebug(TAG, "request lock!!!");

      McsLogger.logDebug(TAG, "sendRequest");

      if (!McsUtils.isNetworkConnected(this.context)) {
        McsLogger.logDebug(TAG, "no net ,do nothing.." );
        return null;
      }

      McsLogger.logDebug(TAG, "not running,do task!!");
      this.netTask = TaskFactory.getInstance().createTask(TaskType.APP_INFO_TRACKER.getLabel());
      this.netTask.setContext(this.context);
      // Returns the transfer result directly; the result is null when the network is down.
      return this.netTask.execute();
    }
    finally
    {
      lock.unlock();
      McsLogger.logDebug(TAG, "request unlock!!!");
    }
  }

  @Override
  public void onResponse(MCSProto$Transfer$TransferResponse response, int taskId, BaseTask task) {
    try {
      lock.lock();
      McsLogger.logDebug(TAG, "response lock!!!");

      if (response != null) {
        MCSProto$Transfer$ResponseEntity responseEntity = response.getResponseEntity();
        // Only result 200 clears the report flag. Any other code, or a missing entity, fails the
        // task and leaves the flag set for a later run.
        if ((responseEntity != null) && (200 == responseEntity.getResultCode())) {
          McsLogger.logDebug(" devtrace ", "appInfo resultCode=200,good!");
          McsSettings.setNeedReportAppInfo(false);
          task.complete(taskId, null, taskId);
        } else {
          if (responseEntity != null)
            McsLogger.logDebug(" devtrace ", "appInfo resultCode=" + responseEntity.getResultCode());
          task.fail(taskId, null);
        }
      }
      else {
        McsLogger.logDebug(TAG, "responseEntity==null!!!");
        task.fail(taskId, null);
      }

      // The listener is told in every branch, success or failure.
      if (task.listener != null)
        task.listener.onTaskFinished(this);
    }
    finally
    {
      lock.unlock();
      McsLogger.logDebug(TAG, "response unlock!!!");
    }
  }
}
