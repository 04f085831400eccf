/*
 * Records periods when the device appears to have been suspended, so callers can ask whether an
 * elapsed-realtime timestamp fell inside one. A single background thread, started by startMonitor,
 * sleeps in five-second steps and compares elapsed realtime before and after each step. Any step
 * longer than six seconds is appended to a shared list, guarded by the list's own lock.
 * isInDeepSleep scans that list under the same lock.
 */
package com.nearme.network.monitor2;

import android.os.SystemClock;

import com.nearme.common.util.Singleton;
import com.nearme.network.util2.NetLog;

import java.util.ArrayList;

public final class DeepSleepMonitor
{
  /**
   * Builds the single instance on demand through the Singleton helper's create hook; no creation
   * argument is needed.
   */
  private static Singleton<DeepSleepMonitor, Void> singletonHolder = new Singleton<DeepSleepMonitor, Void>()
  {
    @Override
    protected final DeepSleepMonitor create(Void unused)
    {
      return new DeepSleepMonitor();
    }
  };
  private Thread monitorThread;
  private ArrayList<DeepSleepInterval> sleepIntervals = new ArrayList();
  
  private DeepSleepMonitor() {}
  
  public static DeepSleepMonitor getInstance()
  {
    return singletonHolder.getInstance(null);
  }
  
  /**
   * The time must come from SystemClock.elapsedRealtime, because intervals are stored on that
   * clock. Both bounds are inclusive: with an interval [10000, 17000], 12000 and 17000 return true
   * and 17001 returns false. Any Throwable is printed and reported as false.
   */
  public final boolean isInDeepSleep(long time)
  {
    try
    {
      if (sleepIntervals != null) synchronized (sleepIntervals) {
        for (int index = 0; index < sleepIntervals.size(); index++)
        {
          DeepSleepInterval interval = sleepIntervals.get(index);
          if ((time >= interval.startTime) && (time <= interval.endTime)) {
            return true;
          }
        }
      }
      return false;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public final void startMonitor()
  {
    // Only the first call starts the thread; later calls do nothing while the field is set.
    if (monitorThread == null)
    {
      monitorThread = new Thread()
      {
        @Override
        public final void run()
        {
          // The loop never exits, so the thread lives as long as the process and the list is never
          // trimmed.
          for (;;)
          {
            long startElapsed = SystemClock.elapsedRealtime();
            long startWall = System.currentTimeMillis();
            try
            {
              // An interrupt is swallowed, which only shortens this step. During suspend,
              // elapsedRealtime keeps counting while the sleep does not. For example, 100000
              // before and 108500 after gives 8500, which exceeds 6000 and is recorded.
              Thread.sleep(5000L);
            }
            catch (Throwable ignored) {}
            long endElapsed = SystemClock.elapsedRealtime();
            long endWall = System.currentTimeMillis();
            // A 5s sleep that took noticeably longer means the device was suspended in between
            if (endElapsed - startElapsed > 6000L)
            {
              synchronized (sleepIntervals)
              {
                // Only elapsed-realtime bounds are stored; the wall-clock pair is used for the log
                // line alone.
                sleepIntervals.add(new DeepSleepInterval(startElapsed, endElapsed));
              }
              NetLog.debug("DeepsleepMonitor", "found deepsleep [" + startWall + "," + endWall + "], interval: " + (endWall - startWall));
            }
          }
        }
      };
      monitorThread.start();
    }
  }
  
  /**
   * One suspected suspend period, in elapsedRealtime milliseconds, checked with inclusive bounds.
   */
  private final class DeepSleepInterval
  {
    public long endTime;
    public long startTime;
    
    public DeepSleepInterval(long startTime, long endTime)
    {
      this.startTime = startTime;
      this.endTime = endTime;
    }
  }
}
