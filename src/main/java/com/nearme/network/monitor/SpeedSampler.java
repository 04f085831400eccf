/*
 * Works out a download speed only when enough time has passed since the last sample, or when the
 * parameters given show enough progress since then. Sampling time comes from
 * SystemClock.uptimeMillis, and the last sample's time and value are kept in fields that carry
 * over between calls. A call that does not sample returns 0, so callers cannot tell "no sample"
 * from "speed 0".
 */
package com.nearme.network.monitor;

import android.os.SystemClock;

/**
 * 速度采样,固定时间、固定空间进行采样!<br>
 * <br/>
 * 时间限制：距离最后一次采样时间超过 ∂t，则计算速度，同时更新采样时间，！<br>
 * <br/>
 * 空间限制：距离最后一次采样，下载获取的数据大于 min(BE*p, 上限), 则计算速度,同时更新采样时间，！<br>
 */
public final class SpeedSampler implements com.nearme.network.monitor.SpeedCalculator {

  /**
   * Uptime in milliseconds of the last sample, which both triggers and the 55 ms guard compare
   * against.
   */
  private long lastTime;
  private long lastTotal;
  private long speed;

  @Override
  public final long calculateSpeed(long startTotal, long currentTotal, long startTime,
                                   long currentTime, float timeInterval, int timeIntervalMin, float occupy) {

    // 空间和时间任意条件先到达，将计算速度
    if (SystemClock.uptimeMillis() - this.lastTime > timeIntervalMin
        || ((currentTime - this.lastTotal) > Math.min(timeInterval * startTotal, occupy))) {

      // 防止十分频繁计算速度
      if (SystemClock.uptimeMillis() - this.lastTime <= 55) {

        // Even if a trigger fired, samples closer than 55 ms to the last one are dropped.
        return 0;

      } else {

        long currSpeed;
        // Elapsed time runs from startTime, not from the last sample, so the result is an average
        // over the whole run. For example, 5000 units over 1000 ms gives 5 per millisecond
        // (integer division).
        long elapsed = SystemClock.uptimeMillis() - startTime;
        this.lastTotal = currentTime;
        this.lastTime = SystemClock.uptimeMillis();

        /*在开始时间和结束时间不一致的情况下才计算速度，防止出现被 0 除异常*/
        if (0 != elapsed) {
          currSpeed = (1 * ((currentTime - currentTotal)) / elapsed);
        } else {
          currSpeed = 0;
        }

        /*保护，防止出现负值*/
        if (currSpeed < 0) {
          currSpeed = 0;
        }

        speed = currSpeed;

        return speed;
      }
    } else {
      return 0;
    }
  }
}
