package com.heytap.msp.sdk.common.executor;

/**
 * 线程池队列
 */
public interface IExecutor {
    /**
     * 执行
     * @param runnable Runnable
     */
    void execute(Runnable runnable);

}
