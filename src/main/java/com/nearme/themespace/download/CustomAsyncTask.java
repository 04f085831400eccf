/*
 * Holds one static two-thread executor shared by every task that is run on DUAL_THREAD_EXECUTOR,
 * for example through executeOnExecutor; tasks run any other way are not limited by it.
 */
package com.nearme.themespace.download;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载与试用转换使用的异步任务
 * 在 AsyncTask 之上提供一个两个线程的执行器，使下载任务最多两个同时进行
 */
public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Starts at 1 and only grows, so threads recreated after an idle timeout get new numbers
        // such as #3.
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CustomAsyncTask #" + count.getAndIncrement());
        }
    };

    /**
     * At most two tasks run at once; further tasks wait in order.
     */
    public static final Executor DUAL_THREAD_EXECUTOR = createDualThreadExecutor();

    private static ExecutorService createDualThreadExecutor() {
        // Core and maximum sizes are both 2 and the queue is unbounded, so a third task waits
        // instead of adding a thread.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), THREAD_FACTORY);
        // Lets even the two core threads end after 30 idle seconds, so the pool holds no threads
        // while no task runs.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
