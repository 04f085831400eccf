/*
 * Submits runnables to one static executor shared by every caller in the process; null runnables
 * are dropped.
 */
package com.nearme.common.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs short background jobs on a shared pool of background-priority threads.
 */
public class PriorityAsyncTask {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 threads: 1 CPU gives 2, and 8 CPUs give 4.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT, 4));

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PriorityAsyncTask #" + count.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY + 1);
            return thread;
        }
    };

    private static final ThreadPoolExecutor EXECUTOR;

    static {
        // Core and maximum sizes are equal and the queue is unbounded, so at most POOL_SIZE jobs
        // run at once and the rest wait in order; no job is rejected for capacity.
        EXECUTOR = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), THREAD_FACTORY);
        // Idle threads, core ones included, end after 30 seconds and are created again on demand.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }
}
