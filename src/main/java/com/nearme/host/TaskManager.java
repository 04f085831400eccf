/*
 * Process-wide registry and submitter for tasks. A lazily created singleton keeps submitted tasks
 * in a map keyed by task id, hands each task to a runner from the given scheduler, and stores the
 * runner and canceller back on the task. Tasks remove themselves when run finishes, and
 * cancelByTag cancels and drops every registered task whose tag matches.
 */
package com.nearme.host;

import com.nearme.scheduler.IScheduler;
import com.nearme.scheduler.Canceller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TaskManager implements TaskSubmitter {

    /**
     * Guarded by synchronizing on the map itself; a new task with a repeated id replaces the older
     * entry.
     */
    private final HashMap<Integer, Task> tasks = new HashMap<Integer, Task>();

    private static ExecutorProvider executorProvider;

    private static TaskManager instance;

    protected TaskManager() {

    }

    /**
     * Created on the first call under the class lock; later calls return the same instance.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Creates a DefaultExecutorProvider under the class lock on first use.
     */
    public static ExecutorProvider getExecutorProvider() {
        if (executorProvider == null) {
            synchronized (TaskManager.class) {
                if (executorProvider == null) {
                    executorProvider = new DefaultExecutorProvider();
                }
            }
        }
        return executorProvider;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final int submitLegacy(LegacyTask task, IScheduler executor) {
        return doSubmit(task, executor);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void submit(Task task, IScheduler executor) {
        doSubmit(task, executor);
    }

    @SuppressWarnings("rawtypes")
    public final void submitWithTimeout(Task task, IScheduler executor, TimeUnit timeunit) {
        doSubmitWithTimeout(task, executor, timeunit);
    }

    @SuppressWarnings("unchecked")
    private int doSubmit(Task task, IScheduler executor) {

        // A null task returns 0 without scheduling; if scheduling throws after the id has been
        // read, that id is still returned.
        int taskId = 0;
        if (task == null) {
            return taskId;
        }
        try {
            task.setOwner(this);

            synchronized (tasks) {
                tasks.put(task.getTaskId(), task);
            }

            taskId = task.getTaskId();
            IScheduler.Runner future = executor.createRunner();
            // Marked RUNNING before scheduling, so the state already shows submission while the
            // task waits in the runner.
            task.markRunning();

            // The runner and canceller are stored only after schedule returns, so a cancel issued
            // before then cannot reach them; the cancelled flag still stops execute.
            Canceller canceller = future.schedule(task);
            task.setFuture(future);
            task.setCanceller(canceller);

        } catch (Exception e) {
            task.notifyError(0, e);
        }

        return taskId;

    }

    @SuppressWarnings("unchecked")
    private int doSubmitWithTimeout(Task task, IScheduler executor, TimeUnit timeunit) {

        int taskId = 0;
        if (task == null) {
            return taskId;
        }
        try {
            task.setOwner(this);

            synchronized (tasks) {
                tasks.put(task.getTaskId(), task);
            }

            timeunit.toMillis(500L);
            // Same steps as doSubmit, except that the runner schedules the task after 500 units of
            // the given TimeUnit, for example 500 ms for MILLISECONDS or 500 s for SECONDS.
            taskId = task.getTaskId();
            IScheduler.Runner future = executor.createRunner();
            task.markRunning();
            // (task, timeout, unit)
            Canceller canceller = future.scheduleDelayed(task, 500L, timeunit);
            task.setFuture(future);
            task.setCanceller(canceller);
        } catch (Exception e) {
            task.notifyError(0, e);
        }

        return taskId;

    }

    /**
     * A null tagged object or a null tag cancels nothing; matching uses equals, so only tasks with
     * an equal non-null tag are affected.
     */
    public final void cancelByTag(Tagged tagged) {
        String tag = null;

        if (tagged != null) {
            tag = tagged.getTag();
        }

        if (tag == null) {
            return;
        }

        synchronized (tasks) {
            for (Iterator<Map.Entry<Integer, Task>> it = tasks.entrySet().iterator(); it.hasNext();) {
                Map.Entry<Integer, Task> entry = it.next();
                if (entry != null) {
                    Task task = entry.getValue();
                    if (task == null) {
                        continue;
                    }
                    String tag2 = task.getTag();
                    if (tag.equals(tag2)) {
                        task.cancel();
                        // Removal goes through the iterator so that the loop over the map does not
                        // throw ConcurrentModificationException; each cancel runs while the map
                        // lock is held.
                        it.remove();
                    }
                }
            }

        }

    }

    /**
     * Called from Task.run and removes by id, so if a newer task has reused the id after wrapping,
     * the newer entry is the one dropped.
     */
    public final void remove(Task task) {
        synchronized (tasks) {
            tasks.remove(task.getTaskId());
        }
    }

}
