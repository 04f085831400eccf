package com.heytap.msp.sdk.common.executor;

/**
 * 主线程
 */
public interface IMainThread {
    /**
     * 发送任务。
     *
     * @param message 任务
     */
    void post(Runnable message);

    /**
     * 发送延时任务。
     *
     * @param message     任务
     * @param delayMillis 延时
     */
    void postDelay(Runnable message, long delayMillis);

}
