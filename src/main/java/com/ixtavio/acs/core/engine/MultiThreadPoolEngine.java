/*
 * Shared task runner: one lazily built instance holds a bounded queue, a thread factory and a
 * rejection policy. The first execute call turns them into a thread pool of 5 core and 10 maximum
 * threads. Work enters only through execute, and a failure to submit is logged rather than thrown.
 */
package com.ixtavio.acs.core.engine;

import com.ixtavio.acs.log.LogUtil2;
import com.ixtavio.acs.thread.NamedThreadFactory;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MultiThreadPoolEngine {
    private static final byte[] lock = new byte[0];
    private static volatile MultiThreadPoolEngine instance = null;
    private ExecutorService executor;
    private BlockingDeque
            workQueue; 
    private ThreadFactory
            threadFactory;
    private RejectedExecutionHandler
            rejectionHandler; 

    private MultiThreadPoolEngine() {
        LogUtil2.debug("MultiThreadPoolEngine", "initSplash ThreadPoolEngine");
        // Capacity 1000 bounds pending work; threads beyond the 5 core ones start only after this
        // queue is full.
        workQueue = new LinkedBlockingDeque(
                1000); 
        threadFactory = new NamedThreadFactory();
        // When all 10 threads are busy and 1000 tasks are waiting, the oldest waiting task is
        // dropped and the new one is queued in its place.
        rejectionHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    }

    public static MultiThreadPoolEngine getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MultiThreadPoolEngine();
                }
            }
        }

        return instance;
    }

    public final void execute(Runnable runnable) {
        if (executor == null) {
            LogUtil2.debug("MultiThreadPoolEngine",
                    "mExecutorService=null,initThreadPoolWithDefault");
            createExecutor();
        }

        try {
            executor.execute(runnable);
        } catch (Exception e) {
            LogUtil2.debug("MultiThreadPoolEngine", "", e);
        }
    }

    /**
     * Re-checks under the monitor so two callers of execute that both see no pool build just one;
     * idle threads above 5 end after 60 seconds.
     */
    private synchronized void createExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(5, 10, 60,
                    TimeUnit.SECONDS, workQueue,
                    threadFactory, rejectionHandler);
        }
    }
}
