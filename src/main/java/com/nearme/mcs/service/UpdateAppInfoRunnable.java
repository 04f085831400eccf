/*
 * Runs after UpdateAppInfoTask finishes, off the main thread via PriorityAsyncTask. A change marks
 * app info for reporting, asks the service whether the stored host record should take over
 * hosting, switches if so, and then starts message sync. With no change, sync runs only if a
 * report is still pending from an earlier run.
 */
package com.nearme.mcs.service;

import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.AppInfoEntity;
import com.nearme.mcs.util.McsLogger;
import com.nearme.mcs.util.McsSettings;
import com.nearme.mcs.util.McsUtils;

class UpdateAppInfoRunnable
  implements Runnable
{
  final boolean result;
  final MCSService$UpdateAppInfoTask task;

  UpdateAppInfoRunnable(MCSService$UpdateAppInfoTask task, boolean result)
  {
    this.task = task;
    this.result = result;
  }

  public void run() {
	      if(result){
	        McsLogger.logDebug(MCSService.TAG, "third app list change,need report appinfo!!!");
	        McsSettings.setNeedReportAppInfo(true);
	        AppInfoEntity hostAppInfo = McsDatabase.getHostAppInfo(this.task.context);
	        if (this.task.service.shouldSwitchHost(hostAppInfo)) {
	        	McsLogger.logDebug(MCSService.TAG, "needSwitchHostApp!!!");
	        	this.task.service.switchHostApp(this.task.context, hostAppInfo);
	        }
	        McsUtils.startMessageSyncTask(this.task.context);
	      }else if(McsSettings.isNeedReportAppInfo()){
	        McsLogger.logDebug(MCSService.TAG, "needReportAppInfo=true,need report appinfo!!!");
	        McsUtils.startMessageSyncTask(this.task.context);
	      }else{
	        McsLogger.logDebug(MCSService.TAG, "don't need report appinfo!!!");
	      }
  }
}
