package com.nearme.network.download2;

import com.nearme.network.download.DownloadThread;
import com.nearme.network.transport.NetworkLogger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs download threads on one pool and keeps soft references to them per key, so a whole group
 * can be cancelled or forgotten together.
 */
public class DownloadTaskExecutor {

    private DownloadThreadPool executor;

    private Map<String, List<SoftReference<DownloadThread>>> taskCache;

    private NetworkLogger logger;

    /**
     * Pool that logs failures of finished tasks; keep-alive is fixed at 30 units of the given time
     * unit.
     */
    private final class DownloadThreadPool extends ThreadPoolExecutor {

        public DownloadThreadPool(final int corePoolSize, final int maxPoolSize, final TimeUnit timeUnit,
                final BlockingQueue<Runnable> workQueue, final ThreadFactory threadFactory) {
            super(corePoolSize, maxPoolSize, 30, timeUnit, workQueue, threadFactory);
        }

        @Override
        protected final void afterExecute(final Runnable runnable, final Throwable throwable) {
            super.afterExecute(runnable, throwable);

            Throwable error = throwable;

            // submit() wraps each task in a future that captures its exception, so throwable is
            // null here and the failure only shows by calling get() on the finished future.
            if ((error == null) && (runnable instanceof Future<?>)) {
                try {
                    final Future<?> future = (Future<?>)runnable;
                    if (future.isDone()) {
                        future.get();
                    }
                } catch (CancellationException ce) {
                    error = ce;
                } catch (ExecutionException ee) {
                    error = ee.getCause();
                } catch (InterruptedException ie) {
                    // The interrupt flag is restored rather than dropped; nothing is logged in
                    // this case.
                    Thread.currentThread().interrupt();
                }
            }

            if (error != null) {
                if (null != logger) {
                    logger.warn("DownloadTaskExecutor", "exception afterExecute : " + error.toString());
                }
            }
        }

    }

    private DownloadTaskExecutor(int maxTasks, int threadCount) {
        // Core and max sizes are equal, so the unbounded queue holds extra work instead of adding
        // threads; e.g. 3 tasks times 3 threads gives 9 workers.
        executor = new DownloadThreadPool(maxTasks * threadCount, maxTasks * threadCount, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("Download Read Thread-"));
        // Even core workers exit after 30 idle seconds, so an idle executor holds no threads.
        executor.allowCoreThreadTimeOut(true);
        taskCache = new HashMap<String, List<SoftReference<DownloadThread>>>();
    }

    public static DownloadTaskExecutor create(int maxTasks, int threadCount) {
        return new DownloadTaskExecutor(maxTasks, threadCount);
    }

    public final void setLogger(NetworkLogger networkLogger) {
        logger = networkLogger;
    }

    public final void addTask(final String uniqueKey, final DownloadThread task) {
        if (task == null) {
            return;
        }

        // The map is guarded by the class lock, which every instance shares; the task is recorded
        // and submitted under it, so cancelTasks always sees it.
        synchronized (DownloadTaskExecutor.class) {
            List<SoftReference<DownloadThread>> tasks = taskCache.get(uniqueKey);

            if (tasks == null) {
                tasks = new LinkedList<SoftReference<DownloadThread>>();
                taskCache.put(uniqueKey, tasks);
            }

            // Soft references let finished threads be collected; cancelTasks skips cleared
            // entries.
            tasks.add(new SoftReference<DownloadThread>(task));
            executor.submit(task);
        }
    }

    /**
     * Cancels every thread under the key that is still reachable, then drops the key; an unknown
     * key does nothing.
     */
    public final void cancelTasks(final String uniqueKey) {
        synchronized (DownloadTaskExecutor.class) {
            List<SoftReference<DownloadThread>> tasks = taskCache.get(uniqueKey);

            if (tasks != null && tasks.size() != 0) {
                DownloadThread task;

                for (SoftReference<DownloadThread> taskRef : tasks) {
                    task = taskRef.get();

                    if (task != null) {
                        task.cancel();
                    }
                }

                tasks.clear();
            }

            taskCache.remove(uniqueKey);
        }
    }

    /**
     * Returns the stored list itself, or null when the key has no tasks.
     */
    public final List<SoftReference<DownloadThread>> getTasks(final String uniqueKey) {
        synchronized (DownloadTaskExecutor.class) {
            return taskCache.get(uniqueKey);
        }
    }

    /**
     * Forgets the key's threads without cancelling them.
     */
    public final void removeTasks(final String uniqueKey) {
        synchronized (DownloadTaskExecutor.class) {
            List<SoftReference<DownloadThread>> tasks = taskCache.get(uniqueKey);

            if (tasks != null && tasks.size() != 0) {
                tasks.clear();
            }

            taskCache.remove(uniqueKey);
        }
    }
}
