/*
 * Pulls pending messages from the server. canRun checks the global and next-pull settings and that
 * the host app has registered apps. sendRequest holds a static lock shared by all instances and
 * skips when offline, or for part of the calls in a window around midnight. Otherwise it runs the
 * FETCH_MSG transfer task synchronously. onResponse routes the result through handleSuccess, which
 * defers on 201 or 405 and fails on other codes. On 200 it stores the pull time and the detail-log
 * flag, then completes with the converted messages.
 */
package com.nearme.mcs.request;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.proto.MCSProto$Transfer$MessageEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$ResponseEntity;
import com.nearme.mcs.proto.MCSProto$Transfer$TransferResponse;
import com.nearme.mcs.task.BaseTransferTask;
import com.nearme.mcs.task.TaskFactory;
import com.nearme.mcs.task.TaskType;
import com.nearme.mcs.util.HostUtils;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class PullMsgTask extends NetTask<MCSProto$Transfer$TransferResponse>
{
  protected static final int RESULT_ACCEPTED = 201;
  protected static final int RESULT_NOT_ALLOWED = 405;
  private static final String TAG = "c";
  private static final ReentrantLock lock = new ReentrantLock();
  private BaseTransferTask netTask = null;

  @Override
  public boolean canRun()
  {
    // There is no region check here, unlike the two report tasks.
    return (McsSettings.isGlobalSwitchOn()) && (McsSettings.isNeedNextTimes()) && 
      (McsUtils.isHostApp(this.context)) && 
      (McsUtils.hasAnyAppRegistered(this.context));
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

      if (!McsUtils.isNetworkConnected(this.context)) {
        McsLogger.logDebug(TAG, "no net...set retry alarm");
        // Returns null without scheduling anything itself.
        return null;
      }

      McsLogger.logDebug(TAG, "not running,do task!!");

      boolean realRun = true;
      // Outside the window realRun stays true. Inside it, shouldPullRandomly decides, and a false
      // result makes the method return null.
      if (!isSpecialTime()) {
        McsLogger.logDebug(TAG, "not in special time,just do the task");
      } else if (shouldPullRandomly()) {
        McsLogger.logDebug(TAG, "in special time,need do the task");
      } else {
        realRun = false;
        McsLogger.logDebug(TAG, "in special time,but don't need do the task");
      }

      if (!realRun) {
        return null;
      }
      this.netTask = TaskFactory.getInstance().createTask(TaskType.FETCH_MSG.getLabel());
      this.netTask.setContext(this.context);

      return this.netTask.execute();
    } finally {
      lock.unlock();
      McsLogger.logDebug(TAG, "request unlock!!!");
    }
  }

  // Around midnight only part of the clients pull, chosen at random.
  private boolean shouldPullRandomly()
  {
    double res = Math.random();

    // Math.random lies in [0, 1), so the pull goes ahead for values above 0.4, about 60% of calls.
    boolean needPullMsgInSpecialTime = res > 0.4D;

    McsLogger.logDebug(TAG, "needPullMsgInSpecialTime:" + needPullMsgInSpecialTime);

    return needPullMsgInSpecialTime;
  }

  // True between 23:59:30 and 00:01:30.
  private boolean isSpecialTime() {
    int nowHour = McsUtils.getCurrentHour();

    McsLogger.logDebug(TAG, "nowHour=" + nowHour);
    int nowMinute = McsUtils.getCurrentMinute();

    McsLogger.logDebug(TAG, "nowMinute=" + nowMinute);
    int nowSec = McsUtils.getCurrentSecond();

    McsLogger.logDebug(TAG, "nowSec=" + nowSec);
    // For example, 23:59:29 gives false, 00:00:45 gives true and 00:01:31 gives false.
    return ((nowHour == 23) && (nowMinute == 59) && (nowSec >= 30)) || ((nowHour == 0) && (nowMinute == 0)) || ((nowHour == 0) && (nowMinute == 1) && (nowSec <= 30));
  }

  @Override
  public void onResponse(MCSProto$Transfer$TransferResponse response, int taskId, BaseTask task)
  {
    try {
      lock.lock();

      McsLogger.logDebug(TAG, "response lock!!!");
      if (response != null) {
        MCSProto$Transfer$ResponseEntity responseEntity = response.getResponseEntity();
        // A response without an entity fails just like a null response; the listener is notified
        // in all three cases.
        if (responseEntity != null)
          handleSuccess(responseEntity, taskId, task);
        else {
          task.fail(taskId, null);
        }
      }
      else {
        task.fail(taskId, null);
      }if (task.listener != null)
        task.listener.onTaskFinished(this);
    }
    finally
    {
      lock.unlock();
      McsLogger.logDebug(TAG, "response unlock!!!");
    }
  }

  private void handleSuccess(MCSProto$Transfer$ResponseEntity responseEntity, int taskId, BaseTask task) {
    McsLogger.logDebug(TAG, "NetExecuteHelper.reqPullMsg success!!!");
    McsLogger.logDebug(" devtrace ", "doPullMsgSuccess.getResultCode():" + responseEntity.getResultCode());

    if (200 != responseEntity.getResultCode()) {
      McsLogger.logDebug(" devtrace ", "doPullMsgSuccess header resultCode!=200");

      int resultCode = responseEntity.getResultCode();
      // 201 and 405 defer the task instead of failing it; any other non-200 code fails it.
      if ((resultCode == 201) || (resultCode == 405)) {
        McsLogger.logDebug(" devtrace ", "doPullMsgSuccess header resultCode=" + responseEntity.getResultCode());

        task.defer(taskId, null);
      } else {
        task.fail(taskId, null);
      }
      return;
    }
    McsLogger.logDebug(" devtrace ", "doPullMsgSuccess header resultCode=200!good...");

    String pullTime = responseEntity.getPullTime();
    McsLogger.logDebug(TAG, "pullTime:" + pullTime);
    // An empty pull time is logged and the stored value is kept.
    savePullTime(pullTime);

    boolean needReportDetailLog = responseEntity.getNeedReportExpLog();
    McsLogger.logDebug(TAG, "needReportDetailLog:" + needReportDetailLog);
    // Only a true value is written, so the stored detail flag is never cleared here;
    // ExpLogReportTask clears it after a detailed upload.
    saveNeedReportLog(needReportDetailLog);

    List<MCSProto$Transfer$MessageEntity> messageEntitiesList = responseEntity.getMessageEntitiesList();

    McsLogger.logDebug(TAG, "getMessageEntitiesList:" + (messageEntitiesList == null ? "null" : Integer.valueOf(messageEntitiesList.size())));

    List<MessageEntity> messageEntities = McsUtils.convertMessageEntities(messageEntitiesList);

    if (messageEntities != null) {
      McsLogger.logDebug(TAG, "messageEntities:" + messageEntities);
    }

    // Completes with the converted list, tagged with taskType; the list may be null.
    task.complete(taskId, messageEntities, this.taskType);
  }

  private void savePullTime(String pullTime) {
    if (!HostUtils.isEmpty(pullTime)) {
      McsSettings.setLastPullTime(pullTime);
    } else {
      McsLogger.logDebug(TAG, "pullTime empty!");
    }
  }

  private void saveNeedReportLog(boolean needReportDetailLog) {
    if (needReportDetailLog)
      McsSettings.setNeedReportDetailExpLog(needReportDetailLog);
  }
}
