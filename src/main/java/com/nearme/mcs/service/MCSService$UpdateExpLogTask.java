/*
 * Checks on a background thread whether any stored detail exception log has a positive count, and
 * passes the answer from onPostExecute to an UpdateExpLogRunnable on PriorityAsyncTask. A null or
 * empty list yields false.
 */
package com.nearme.mcs.service;

import android.content.Context;
import android.os.AsyncTask;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.database.McsDatabase;
import com.nearme.mcs.entity.ExpLogEntity;
import com.nearme.mcs.util.McsLogger;

import java.util.Iterator;
import java.util.List;

public class MCSService$UpdateExpLogTask extends AsyncTask<Void, Void, Boolean> {
  /**
   * Kept alongside the context for the runnable that runs after this task.
   */
  final MCSService service;
  Context context;

  public MCSService$UpdateExpLogTask(MCSService service, Context ctx) {
    this.service = service;
    this.context = ctx;
  }

  protected java.lang.Boolean doInBackground(Void[] params) { return hasPendingExpLog(params); }

  protected void onPostExecute(java.lang.Boolean result)
  {
    dispatchResult(result);
  }

  protected Boolean hasPendingExpLog(Void[] voids) {
    Boolean result = Boolean.valueOf(false);
    McsLogger.logDebug("UpdateExpLogTask", "doInBackground...start!!!");
    List expLogEntities = McsDatabase.getDetailExpLogs(this.context);
    if ((expLogEntities != null) && (expLogEntities.size() > 0)) {
      McsLogger.logDebug("MCSService", "expLogEntities.size=" + 
        expLogEntities.size());
      Iterator iterator = expLogEntities.iterator();
      while (iterator.hasNext()) {
        ExpLogEntity e = (ExpLogEntity)iterator.next();
        // Stops at the first entry with a positive count; entries with a count of zero or less are
        // not treated as pending.
        if (e.getCount() > 0) {
          result = Boolean.valueOf(true);
          break;
        }
      }
    }
    return result;
  }

  protected void dispatchResult(Boolean result) {
    UpdateExpLogRunnable runnable = new UpdateExpLogRunnable(this, result.booleanValue());

    PriorityAsyncTask.execute(runnable);
  }
}
