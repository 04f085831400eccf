/*
 * Runs doInBackground on a shared thread pool and hands its result to onPostExecute on the main
 * thread. execute stores the parameters in the worker callable and submits the future. The worker
 * calls doInBackground at background priority, and the future's done() posts the outcome to the
 * static main-looper handler, which calls onPostExecute and marks the task finished. All instances
 * share one pool, queue, thread factory and handler. Each instance can be executed once: status
 * goes from PENDING to RUNNING in execute, and to FINISHED after onPostExecute.
 */
package com.nearme.themespace.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Shared by every task, so thread numbers keep counting up across all instances: the first
     * thread is named with 1, the next with 2, and so on.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AsyncTask #" + this.threadCount.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue(10);
    /**
     * ThreadPoolExecutor keeps up to 5 threads, then fills the 10-slot queue, and only then adds
     * threads up to 128. With 128 threads busy and 10 tasks queued, the next execute is rejected
     * by the default policy.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            // Every message posted by done() carries a TaskResult, so the cast holds for the codes
            // it sends.
            BackgroundTask.TaskResult<?> taskResult = (BackgroundTask.TaskResult) message.obj;
            switch (message.what) {
                case 1:
                    // data[0] is the single result that done() wrapped. A cancelled future hands
                    // null to onPostExecute instead.
                    taskResult.task.onPostExecute(taskResult.task.future.isCancelled() ? null : ((BackgroundTask.TaskResult) taskResult).data[0]);
                    taskResult.task.status = Status.FINISHED;
                    return;
                case 2:
                    BackgroundTask.onTaskFinished();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * params is only filled in by execute, so call() must not run before execute has set it.
     */
    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        @Override
        public final Result call() throws Exception {
            // Workers yield to the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return BackgroundTask.this.doInBackground(this.params);
        }
    };
    private final FutureTask<Result> future = new FutureTask<Result>(this.worker) {
        @Override
        protected final void done() {
            Result result = null;
            try {
                // get() does not block here, because done() runs after the future has completed.
                result = get();
            } catch (InterruptedException ie) {
                // An interrupt is only logged. result stays null, and code 1 is still posted with
                // that null.
                Log.w("AsyncTask", ie);
            } catch (ExecutionException e) {
                // A failure in doInBackground is rethrown on the pool thread. No message is
                // posted, and onPostExecute is not called.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException ce) {
                // Code 3 has no case in the handler's switch, so a cancelled task gets no
                // onPostExecute and keeps its RUNNING status.
                mainHandler.obtainMessage(3, new TaskResult(BackgroundTask.this, null)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }
            mainHandler.obtainMessage(1, new TaskResult(BackgroundTask.this, result)).sendToTarget();
        }
    };
    /**
     * volatile because execute writes it on the caller's thread, and the handler writes it on the
     * main thread.
     */
    private volatile int status = Status.PENDING;

    protected void onPostExecute(Result result) {
    }

    /**
     * A second call throws IllegalStateException: RUNNING while the task is in flight, FINISHED
     * once onPostExecute has run.
     */
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        if (this.status != Status.PENDING) {
            if (this.status == Status.RUNNING) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            } else if (this.status == Status.FINISHED) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        // The status and params are set before the future is submitted, so the worker sees them
        // when it runs.
        this.status = Status.RUNNING;
        this.worker.params = params;
        executor.execute(this.future);
        return this;
    }

    protected static void onTaskFinished() {
    }

    /**
     * Pairs the result with its task, so the static handler can call back into the right instance.
     */
    private static final class TaskResult<Data> {
        final BackgroundTask task;
        final Data[] data;

        TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;

        private WorkerCallable() {
        }
    }

    public static final class Status {
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        public static final int FINISHED = 3;
        private static final int[] ALL_STATUSES = {PENDING, RUNNING, FINISHED};

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return ALL_STATUSES.clone();
        }

        protected Status() {
        }
    }

    protected abstract Result doInBackground(Params... params);
}
