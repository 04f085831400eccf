package com.nearme.network.monitor;

/**
 * SpeedSampler keeps state between calls, and a result of 0 may only mean no sample was taken.
 */
public interface SpeedCalculator {

  /**
   * 计算平均速度,根据时间和数据量进行断点采样
   * @param startTime 本次开始下载的时间
   * @param timeIntervalMin 设置的最短的采样间隔的时间
   * @return 平均速度
   */
  long calculateSpeed(long startTotal, long currentTotal, long startTime, long currentTime, float timeInterval,
                      int timeIntervalMin, float occupy);
}
