/*
 * Runs scheduled Runnables on a bounded thread pool whose waiting queue is a PriorityBlockingQueue
 * of Entry wrappers. Every runner numbers its entries from one shared counter. Delayed work waits
 * on a separate single-thread executor before it joins the pool. An Entry runs its Runnable only
 * if neither it nor its runner has been cancelled by the time a pool thread takes it.
 */
package com.nearme.scheduler.impl;

import com.nearme.scheduler.IScheduler;
import com.nearme.scheduler.Canceller;
import com.nearme.scheduler.CokaThreadFactory;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Background scheduler over a thread pool whose queue is ordered by the work's own ordering when
 * it is Comparable (tasks with a higher priority first), else first come first served.
 */
public final class SchedulerImpl implements IScheduler {

    /**
     * Twice the processor count, kept between 2 and 8: 1 core gives 2, 3 cores give 6, and 8 cores
     * give 8.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() * 2, 8));

    /**
     * Shared by all runners, so ties in ordering fall back to the order in which work was
     * scheduled.
     */
    private final AtomicLong sequence = new AtomicLong();

    private final ThreadPoolExecutor pool;

    private final ScheduledExecutorService delayer;

    public SchedulerImpl() {
        // Core and maximum size are equal, so work arriving while fewer threads than that are
        // running starts at once. The queue only orders work that waits while every thread is
        // busy.
        pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new CokaThreadFactory("coka-task-"));
        // Idle threads, core ones included, end after 60 seconds and are started again on demand.
        pool.allowCoreThreadTimeOut(true);
        delayer = new ScheduledThreadPoolExecutor(1, new CokaThreadFactory("coka-delay-"));
    }

    @Override
    public Runner createRunner() {
        return new RunnerImpl();
    }

    private final class RunnerImpl implements Runner {

        private volatile boolean cancelled;

        @Override
        public Canceller schedule(Runnable runnable) {
            Entry entry = new Entry(runnable, this, sequence.incrementAndGet());
            // Once the runner is cancelled, new work is never queued, but its Canceller is still
            // returned.
            if (!cancelled) {
                pool.execute(entry);
            }
            return entry;
        }

        @Override
        public Canceller scheduleDelayed(Runnable runnable, long delay, TimeUnit unit) {
            final Entry entry = new Entry(runnable, this, sequence.incrementAndGet());
            delayer.schedule(new Runnable() {
                @Override
                public void run() {
                    // Work cancelled during the delay never reaches the pool, and this check
                    // covers a cancel of the whole runner too.
                    if (!entry.isCancelled()) {
                        pool.execute(entry);
                    }
                }
            }, delay, unit);
            return entry;
        }

        @Override
        public void cancel() {
            // Queued entries stay in the queue and are skipped when a thread takes them, since
            // Entry.isCancelled reads this flag. Work that is already running finishes.
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    private final class Entry implements Runnable, Canceller, Comparable<Entry> {

        private final Runnable target;
        private final RunnerImpl runner;
        private final long seq;
        private volatile boolean cancelled;

        Entry(Runnable target, RunnerImpl runner, long seq) {
            this.target = target;
            this.runner = runner;
            this.seq = seq;
        }

        @Override
        public void run() {
            // The cancel check happens when a thread takes the entry. A target that has already
            // started is not interrupted.
            if (!isCancelled()) {
                target.run();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            // Takes an entry still waiting in the queue out at once. An entry that is running or
            // still in its delay is left to the isCancelled checks.
            pool.remove(this);
        }

        @Override
        public boolean isCancelled() {
            return cancelled || runner.cancelled;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(Entry other) {
            // PriorityBlockingQueue takes the smallest entry first, so a target that compares
            // lower runs earlier.
            if (target instanceof Comparable) {
                try {
                    // A target that cannot be compared with the other throws ClassCastException,
                    // and then the sequence decides.
                    int c = ((Comparable<Object>) target).compareTo(other.target);
                    if (c != 0) {
                        return c;
                    }
                } catch (ClassCastException e) {
                    // work of another kind: first come, first served
                }
            }
            // Equal or incomparable targets run in scheduling order, so seq 5 runs before seq 7.
            return Long.compare(seq, other.seq);
        }
    }
}
