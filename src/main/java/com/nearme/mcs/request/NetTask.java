/*
 * Base for request tasks. setArgs must run first, then canRun gates request, and onResponse hands
 * request's result back to the owning BaseTask.
 */
package com.nearme.mcs.request;

import android.content.Context;

import com.nearme.mcs.task.BaseTask;

public abstract class NetTask<T>
{
  protected static final int SUCCESS_CODE = 200;
  protected Context context;
  protected int taskType;

  public void setArgs(Object... args)
  {
    // args[0] must be a Context and args[1] an Integer, or the casts throw.
    this.context = ((Context)args[0]);
    this.taskType = ((Integer)args[1]).intValue();
  }

  public abstract boolean canRun();

  public abstract T request();

  public abstract void onResponse(T response, int taskId, BaseTask baseTask);
}
