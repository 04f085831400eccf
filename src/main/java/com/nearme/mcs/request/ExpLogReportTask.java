/*
 * Uploads stored exposure logs when the settings ask for either a simple or a detailed report.
 * sendRequest reads the detail flag, loads the matching logs into instance fields and runs the
 * EXP_LOG_TRACKER transfer task. onResponse later uses those same fields, so request must run
 * before onResponse on the same instance. On result 200 the logs just sent are either deleted or
 * have their counts set to zero. A static lock serializes both steps across instances.
 */
package com.nearme.mcs.request;

import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.proto.MCSProto$Transfer$ResponseEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.task.BaseTransferTask;
import com.nearme.mcs.task.TaskFactory;
import com.nearme.mcs.task.TaskType;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ExpLogReportTask extends NetTask<MCSProto$Transfer$TransferResponse>
{
  private static final String TAG = "b";
  private static final ReentrantLock lock = new ReentrantLock();
  private BaseTransferTask netTask = null;
  private List<ExpLogEntity> expLogs = null;
  /**
   * The detail mode chosen at request time; onResponse uses it to decide whether sent logs are
   * deleted or zeroed.
   */
  private boolean needDetail = false;

  @Override
  public void onResponse(MCSProto$Transfer$TransferResponse response, int taskId, BaseTask task)
  {
    try {
      lock.lock();
      McsLogger.logDebug(TAG, "response lock!!!");
      if (response != null) {
        MCSProto$Transfer$ResponseEntity responseEntity = response.getResponseEntity();
        if ((responseEntity != null) && (200 == responseEntity.getResultCode())) {
          McsLogger.logDebug(" devtrace ", "expLog response result=200,good...");
          McsSettings.setNeedReportExpLog(false);
          // Detail mode deletes the sent rows and clears the detail flag; simple mode keeps the
          // rows and only resets their counts.
          if (this.needDetail) {
            McsLogger.logDebug(TAG, "needReportDetailExpLog,set needReportDetailExpLog=false,delete explogs!!!");
            deleteZeroCountLogs(this.expLogs);
            McsSettings.setNeedReportDetailExpLog(false);
          } else {
            McsLogger.logDebug(TAG, "don't need ReportDetailExpLog,set explogs count zero!!!");
            setZeroCountLogs(this.expLogs);
          }
          task.complete(taskId, null, taskId);
        } else {
          // A non-200 code or a missing entity fails the task, leaving both report flags and the
          // logs as they were.
          if (responseEntity != null)
            McsLogger.logDebug(" devtrace ", "expLog response result=" + responseEntity.getResultCode());
          task.fail(taskId, null);
        }
      } else {
        McsLogger.logDebug(TAG, "response==null");
        task.fail(taskId, null);
      }

      if (task.listener != null)
        task.listener.onTaskFinished(this);
    }
    finally
    {
      lock.unlock();
      McsLogger.logDebug(TAG, "response unlock!!!");
    }
  }

  @Override
  public boolean canRun() {
    // Either report flag is enough to run; as with app info, a non-overseas region is also
    // required.
    return (McsSettings.isGlobalSwitchOn()) && ((McsSettings.isNeedReportExpLog()) || (McsSettings.isNeedReportDetailExpLog())) && 
      (McsUtils.isHostApp(this.context)) && 
      (McsUtils.hasAnyAppRegistered(this.context)) && 
      (!McsUtils.isOverseasRegion(this.context));
  }

  @Override
  public MCSProto$Transfer$TransferResponse request() {
    return sendRequest();
  }

  public MCSProto$Transfer$TransferResponse sendRequest()
  {
    try {
      lock.lock();
      McsLogger.logDebug(TAG, "request lock!!!");

      McsLogger.logDebug(TAG, "sendRequest...");
      if (!McsUtils.isNetworkConnected(this.context)) {
        McsLogger.logDebug(TAG, "no net ,do nothing..");
        return null;
      }

      McsLogger.logDebug(TAG, "net is ok,start report exp log task!!!");
      // The flag is read under the lock, so the log set loaded here matches the cleanup done in
      // onResponse.
      this.needDetail = McsSettings.isNeedReportDetailExpLog();
      McsLogger.logDebug(TAG, "report needReportDetailExpLog:" + this.needDetail);

      if (this.needDetail)
        this.expLogs = McsDatabase.getDetailExpLogs(this.context);
      else {
        this.expLogs = McsDatabase.getSimpleExpLogs(this.context);
      }
      this.netTask = TaskFactory.getInstance().createTask(TaskType.EXP_LOG_TRACKER.getLabel());
      // When the factory returns no task, the request returns null instead of executing.
      if (this.netTask == null) {
        return null;
      }
      this.netTask.setContext(this.context);
      return this.netTask.execute();
    } catch (NullPointerException e) {
      e.printStackTrace();
      return null;
    } finally {
      lock.unlock();
      McsLogger.logDebug(TAG, "request unlock!!!");
    }
  }

  private void deleteZeroCountLogs(List<ExpLogEntity> expLogs)
  {
    // A null or empty list does nothing.
    if ((expLogs != null) && (expLogs.size() > 0)) {
      Iterator iterator = expLogs.iterator(); 
      while (iterator.hasNext()) { 
        ExpLogEntity expLog = (ExpLogEntity)iterator.next();
        // Each row is matched by id and SDK info; a failed delete is only logged, and the loop
        // moves on to the next log.
        boolean deleteZeroCountExpLogState = McsDatabase.deleteZeroCountExpLog(this.context, expLog.getId(), expLog.getSdkInfo());

        if (deleteZeroCountExpLogState)
          McsLogger.logDebug(TAG, "deleteExpLogCountZeroByIdAndDes success:" + expLog.getId());
        else
          McsLogger.logDebug(TAG, "deleteExpLogCountZeroByIdAndDes fail:" + expLog.getId());
      }
    }
  }

  private void setZeroCountLogs(List<ExpLogEntity> expLogs) {
    if ((expLogs != null) && (expLogs.size() > 0)) {
      Iterator iterator = expLogs.iterator(); 
      while (iterator.hasNext()) { 
        ExpLogEntity expLog = (ExpLogEntity)iterator.next();
        // Matches rows the same way as deleteZeroCountLogs, but sets the row's count to zero
        // instead of deleting it.
        boolean setExpLogCountZeroState = McsDatabase.setExpLogCountZero(this.context, expLog.getId(), expLog.getSdkInfo());

        if (setExpLogCountZeroState)
          McsLogger.logDebug(TAG, "setExpLogCountzeroByIdAndDes success:" + expLog.getId());
        else
          McsLogger.logDebug(TAG, "setExpLogCountzeroByIdAndDes fail:" + expLog.getId());
      }
    }
  }
}
