package com.ixtavio.cmn.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared thread pools of the ad SDKs: one for plain work (execute, executeTask) and one for
 * file and network I/O (executeIOTask), so slow I/O does not hold up short tasks. Threads are
 * daemon threads, named after their pool, and end after a minute without work.
 */
public final class ThreadPoolTool {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static final ExecutorService TASK_POOL = newPool("ad_task", Math.max(2, CPU_COUNT), Math.max(4, CPU_COUNT * 2));
    private static final ExecutorService IO_POOL = newPool("ad_io", 2, Math.max(8, CPU_COUNT * 4));

    private ThreadPoolTool() {
    }

    private static ExecutorService newPool(final String name, int core, int max) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(core, max, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "_" + count.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** Runs the task on the task pool; null is ignored. */
    public static void execute(Runnable runnable) {
        if (runnable != null) {
            TASK_POOL.execute(runnable);
        }
    }

    public static void executeTask(Runnable runnable) {
        execute(runnable);
    }

    /** Runs a file or network task on the I/O pool; null is ignored. */
    public static void executeIOTask(Runnable runnable) {
        if (runnable != null) {
            IO_POOL.execute(runnable);
        }
    }
}
