/*
 * Creates threads named acs_thread_1, acs_thread_2 and so on, numbered separately for each factory
 * instance, at normal priority, with uncaught exceptions sent to the shared CrashHandler so they
 * are only logged.
 */
package com.ixtavio.acs.thread;

import com.ixtavio.acs.log.LogUtil2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Named thread factory
 */
public class NamedThreadFactory implements ThreadFactory {
    private AtomicLong threadNumber = new AtomicLong(0L);

    @Override
    public Thread newThread(Runnable runnable) {
        // A null runnable yields null instead of a thread, and no number is used up.
        if(null == runnable){
            return null;
        }

        Thread thread = new Thread(runnable, "acs_thread_" + threadNumber.incrementAndGet());
        LogUtil2.debug("MyThreadFactory", "newThread thread name=" + thread.getName());
        thread.setUncaughtExceptionHandler(CrashHandler.getInstance());
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
