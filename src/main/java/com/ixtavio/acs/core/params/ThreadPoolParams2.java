/*
 * Immutable set of settings for a ThreadPoolExecutor, assembled through Builder; ThreadPoolEngine2
 * fills one to report its default pool. Nothing is checked when building, so any setting left out
 * arrives as zero or null, and a ThreadPoolExecutor built from such values would throw. The queue,
 * factory and handler are held by reference, so the queue seen here is the live one.
 */
package com.ixtavio.acs.core.params;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolParams2 {
    public final int corePoolSize;
    public final int maximumPoolSize;
    /**
     * Counted in unit; e.g. 60 with SECONDS means idle non-core threads end after a minute.
     */
    public final long keepAliveTime;
    public final TimeUnit unit;
    public final BlockingQueue<Runnable> workQueue;
    public final ThreadFactory threadFactory;
    public final RejectedExecutionHandler rejectionHandler;


    /**
     * Takes a snapshot of the builder's fields; changing the builder afterwards leaves this object
     * as it was.
     */
    public ThreadPoolParams2(Builder builder) {
        this.corePoolSize = builder.corePoolSize;
        this.maximumPoolSize = builder.maximumPoolSize;
        this.keepAliveTime = builder.keepAliveTime;
        this.unit = builder.unit;
        this.workQueue = builder.workQueue;
        this.threadFactory = builder.threadFactory;
        this.rejectionHandler = builder.rejectionHandler;
    }

    /**
     * For a collection-based queue such as LinkedBlockingDeque, the queue's text lists every
     * pending task, so this string grows with the backlog.
     */
    @Override
    public final String toString() {
        return "ThreadPoolParams{" +
                "corePoolSize=" + this.corePoolSize +
                ", maximumPoolSize=" + this.maximumPoolSize +
                ", keepAliveTime=" + this.keepAliveTime +
                ", unit=" + this.unit +
                ", workQueue=" + this.workQueue +
                ", threadFactory=" + this.threadFactory +
                ", handler=" + this.rejectionHandler +
                '}';
    }

    //Builder
    public static class Builder {
        private int corePoolSize;
        private int maximumPoolSize;
        private long keepAliveTime;
        private TimeUnit unit;
        private BlockingQueue<Runnable> workQueue;
        private ThreadFactory threadFactory;
        private RejectedExecutionHandler rejectionHandler;


        public Builder setCorePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        public Builder setMaximumPoolSize(int maximumPoolSize) {
            this.maximumPoolSize = maximumPoolSize;
            return this;
        }

        public Builder setKeepAliveTime(long keepAliveTime) {
            this.keepAliveTime = keepAliveTime;
            return this;
        }

        public Builder setUnit(TimeUnit unit) {
            this.unit = unit;
            return this;
        }

        public Builder setWorkQueue(BlockingQueue<Runnable> workQueue) {
            this.workQueue = workQueue;
            return this;
        }

        public Builder setThreadFactory(ThreadFactory threadFactory) {
            this.threadFactory = threadFactory;
            return this;
        }

        public Builder setRejectionHandler(RejectedExecutionHandler rejectionHandler) {
            this.rejectionHandler = rejectionHandler;
            return this;
        }


        /**
         * Returns a new object on each call, so one builder can produce several equal parameter
         * sets.
         */
        public ThreadPoolParams2 build() {
            return new ThreadPoolParams2(this);
        }

    }
}
