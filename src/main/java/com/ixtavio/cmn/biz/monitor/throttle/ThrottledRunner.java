/*
 * Keeps at most one scheduled task outstanding and enforces a quiet period after it ends.
 * execute() refuses while a task is running or within idleInterval ms of its end, otherwise stamps
 * the start and hands a fresh Callback2 to the Scheduler, which must call onFinished or
 * onCancelled to clear the running state.
 */
package com.ixtavio.cmn.biz.monitor.throttle;

import android.os.SystemClock;

/**
 * 在某个约定时间段内最多执行一次runnable的封装
 *
 */
public final class ThrottledRunner {

  private Callback2 pendingTask;
  /**
   * -1 means unset; the checks in execute() ignore any timestamp that is not positive.
   */
  private volatile long startTime = -1;
  private volatile long endTime = -1;
  private Object lock = new Object();
  private Scheduler scheduler;
  // 任务执行间隔~
  private int runningInterval;
  // 任务完成后idleInterval毫秒内不再接受任务请求~
  private int idleInterval;

  /**
   * @param scheduler 用来调度Runnable的接口实例
   * @param idle      任务结束后再次调度前的最小间隔（毫秒）
   */
  public ThrottledRunner(Scheduler scheduler, int idle) {
    this.scheduler = scheduler;
    // With MAX_VALUE a started task blocks new ones for about 24.8 days of elapsed time, or until
    // its callback fires.
    this.runningInterval = Integer.MAX_VALUE;
    this.idleInterval = idle;
  }

  public final void execute() {
    if ((startTime > 0) && (runningInterval > SystemClock.elapsedRealtime() - startTime)) {
      return;
    }

    // Example: idle 5000, task ended at 10000, call at 12000: 5000 > 2000, so the call is dropped.
    if ((endTime > 0) && (idleInterval > SystemClock.elapsedRealtime() - endTime)) {
      return;
    }

    synchronized (lock) {
      // 加锁后再次判断，避免并发调用时重复调度
      if ((startTime > 0) && (runningInterval > SystemClock.elapsedRealtime() - startTime)) {
        return;
      }
      if ((endTime > 0) && (idleInterval > SystemClock.elapsedRealtime() - endTime)) {
        return;
      }

      startTime = SystemClock.elapsedRealtime();
      endTime = -1;
      pendingTask = new Callback2() {
        @Override
        public final void onFinished() {
          // The identity check turns a late callback from an older task into a no-op; it is
          // repeated under the lock because execute() may replace pendingTask.
          if (this == pendingTask) {
            synchronized (lock) {
              if (pendingTask == this) {
                startTime = -1;
                endTime = SystemClock.elapsedRealtime();
                pendingTask = null;
              }
            }
          }
        }

        @Override
        public final void onCancelled() {
          if (this == pendingTask) {
            synchronized (lock) {
              if (pendingTask == this) {
                startTime = -1;
                endTime = SystemClock.elapsedRealtime();
                pendingTask = null;
              }
            }
          }
        }
      };
    }

    scheduler.schedule(pendingTask);
  }

  /**
   * Runnable的调度接口
   *
   */
  public interface Scheduler {

    /**
     * 调度任务，任务结束或取消时须回调onFinished或onCancelled
     *
     * @param task 当前任务的回调
     */
    public void schedule(Callback2 task);
  }

  /**
   * Runnable结束或被取消时的回调
   *
   */
  public interface Callback2 {

    public void onFinished();

    public void onCancelled();
  }
}
