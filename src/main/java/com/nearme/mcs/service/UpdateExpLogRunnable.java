/*
 * Runs after UpdateExpLogTask with whether any exception log had a positive count. A positive
 * answer sets the report flag and starts statistics sync. Otherwise sync starts only if the
 * exception-log or the detail-exception-log report flag is already set.
 */
package com.nearme.mcs.service;

import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

class UpdateExpLogRunnable
  implements Runnable
{
  final boolean result;
  final MCSService$UpdateExpLogTask task;

  UpdateExpLogRunnable(MCSService$UpdateExpLogTask task, boolean result)
  {
    this.task = task;
    this.result = result;
  }

  public void run()
  {
    if (this.result) {
      McsLogger.logDebug(MCSService.TAG, "result=true ,need start report exp log!!!");
      // Setting the flag first means later runs still report even if this sync does not complete.
      McsSettings.setNeedReportExpLog(true);
      McsUtils.startStatisticsSyncTask(this.task.context);
    }
    else {
      if ((McsSettings.isNeedReportExpLog()) || (McsSettings.isNeedReportDetailExpLog())) {
        McsLogger.logDebug(MCSService.TAG, "need start report exp log!!!");
        McsLogger.logDebug(MCSService.TAG, "JSONUtils.needReportDetailExpLog()=" + McsSettings.isNeedReportDetailExpLog());
        McsUtils.startStatisticsSyncTask(this.task.context);
        return;
      }
      McsLogger.logDebug(MCSService.TAG, "don't need start report exp log!!!");
    }
  }
}
