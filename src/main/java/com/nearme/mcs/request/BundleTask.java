/*
 * Passes a Bundle from the task arguments straight through as the response, without any network
 * call; it runs only in the host app.
 */
package com.nearme.mcs.request;

import android.os.Bundle;

import com.nearme.mcs.task.BaseTask;
import com.nearme.mcs.util.McsUtils;

public class BundleTask extends NetTask
{
  private Bundle bundle = null;

  @Override
  public void setArgs(Object... args) {
    super.setArgs(args);
    // Expects the Bundle at index 2, after the context and type read by the superclass.
    this.bundle = ((Bundle)args[2]);
  }

  @Override
  public Object request()
  {
    return this.bundle;
  }

  @Override
  public void onResponse(Object response, int taskId, BaseTask task)
  {
    task.complete(taskId, response, this.taskType);
    if (task.listener != null)
      task.listener.onTaskFinished(this);
  }

  @Override
  public boolean canRun()
  {
    return McsUtils.isHostApp(this.context);
  }
}
