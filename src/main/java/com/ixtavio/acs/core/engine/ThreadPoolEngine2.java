/*
 * Shared thread pool for general tasks: one lazily built instance keeps a 15-slot queue, a thread
 * factory and a discard-oldest policy. A caller may supply its own ExecutorService before the
 * first execute; if none is supplied, the first execute builds the default pool.
 * getThreadPoolParams reports that default pool's settings together with the same queue, factory
 * and handler objects. Submission errors are logged, not thrown.
 */
package com.ixtavio.acs.core.engine;

import com.ixtavio.acs.log.LogUtil2;
import com.ixtavio.acs.core.params.ThreadPoolParams2;
import com.ixtavio.acs.thread.NamedThreadFactory;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolEngine2 {
    private static final byte[] lock = new byte[0];
    private static volatile ThreadPoolEngine2 instance = null;
    private ExecutorService executor;
    private BlockingDeque<Runnable>
            workQueue; 
    private ThreadFactory
            threadFactory;
    private RejectedExecutionHandler
            rejectionHandler; 

    private ThreadPoolEngine2() {
        LogUtil2.debug("ThreadPoolEngine", "initSplash ThreadPoolEngine");
        // With 5 core threads: tasks 1-5 start threads, tasks 6-20 wait here, tasks 21-25 add
        // threads up to 10, and task 26 evicts the oldest waiting task.
        workQueue = new LinkedBlockingDeque(
                15); 
        threadFactory = new NamedThreadFactory();
        rejectionHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    }

    public static ThreadPoolEngine2 getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ThreadPoolEngine2();
                }
            }
        }

        return instance;
    }

    /**
     * Values match createExecutor, and the queue is this engine's own object, so a pool built from
     * these params takes its tasks from the same 15 slots.
     */
    public final ThreadPoolParams2 getThreadPoolParams() {
        ThreadPoolParams2 params2 = new ThreadPoolParams2.Builder().setCorePoolSize(5)
                .setMaximumPoolSize(10).setUnit(TimeUnit.SECONDS).setKeepAliveTime(60)
                .setWorkQueue(workQueue).setThreadFactory(threadFactory)
                .setRejectionHandler(rejectionHandler).build();
        LogUtil2.debug("ThreadPoolEngine", "getThreadPoolParams=" + params2.toString());
        return params2;
    }

    /**
     * Ignored once any executor is set, including the default one that execute builds; a null
     * argument leaves the field unset.
     */
    public final synchronized void setThreadPoolExecutor(ExecutorService executorService) {
        LogUtil2.debug("ThreadPoolEngine",
                "setThreadPoolExecutor=" + (executorService != null ? executorService : "null"));
        if (executor == null) {
            executor = executorService;
        }
    }

    public final void execute(Runnable runnable) {
        if (executor == null) {
            LogUtil2.debug("ThreadPoolEngine", "mExecutorService=null,initThreadPoolWithDefault");
            createExecutor();
        }

        try {
            executor.execute(runnable);
        } catch (Exception e) {
            LogUtil2.debug("ThreadPoolEngine", "", e);
        }
    }

    private synchronized void createExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(5, 10, 60, TimeUnit.SECONDS, workQueue,
                    threadFactory, rejectionHandler);
        }
    }
}
