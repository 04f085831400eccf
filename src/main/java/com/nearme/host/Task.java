/*
 * Base unit of work run by a scheduler: subclasses implement execute and report through
 * notifyResult or notifyError to a weakly held listener. Each task gets a wrapping sequence id, a
 * group and a sort key used for ordering. State moves from INITIAL to RUNNING to FINISHED.
 * TaskManager registers itself as owner, marks the task running and attaches the scheduler's
 * runner and canceller; cancel later reaches both, and run cancels the runner when it is done.
 */
package com.nearme.host;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.scheduler.IScheduler;
import com.nearme.scheduler.Canceller;

import java.lang.ref.WeakReference;

@DoNotProGuard
public abstract class Task<T> implements Tagged, Comparable<Object>, Runnable {
    
    public static final class State {
        protected State() { }
        
        public static final int INITIAL = 1;
        
        public static final int RUNNING = 2;
        
        public static final int FINISHED = 3;
    }
    
    public static final class Priority {
        protected Priority() { }

        public static final int LOW = 1;

        public static final int NORMAL = 2;

        public static final int HIGH = 3;

        public static final int URGENT = 4;
    }

    protected abstract T execute();
    
    /**
     * Volatile and written under the task's monitor; run only advances INITIAL to RUNNING and
     * always ends in FINISHED.
     */
    private volatile int state = State.INITIAL;
    
    private TaskManager owner;
    
    private Canceller canceller;
    
    private IScheduler.Runner future;
    
    /**
     * Checked by run and by both notify methods; once set, a run that has not started skips
     * execute and no listener is called.
     */
    private volatile boolean cancelled;

    private int taskId;
    
    private int group;
    
    private int sortKey;
    
    /**
     * Shared by all tasks and only changed inside the synchronized nextSequence.
     */
    private static int counter = 0;
    
    private WeakReference<TaskListener<T>> listener;
    
    private WeakReference<Object> callback;
    
    private String tag;
    
    public Task() {
        this(0, Priority.NORMAL);
    }
    
    public Task(int group, int sortKey) {
        this(group, sortKey, (byte) 0);
    }
    
    public Task(int group, int sortKey, byte flag) {
        taskId = nextSequence();
        
        this.group = group;
        this.sortKey = sortKey;
        
        state = State.INITIAL;
    }
    
    /**
     * Ids run from 1 to 32766: when the increment reaches 32767 the counter restarts at 1, so ids
     * repeat after 32766 tasks.
     */
    private static synchronized int nextSequence() {
        ++counter;
        if (counter >= 32767) {
            counter = 1;
        }

        return counter;
    }

    public final void setCanceller(Canceller canceller) {
        this.canceller = canceller;
    }

    public final void setFuture(IScheduler.Runner future) {
        this.future = future;
    }
    
    protected final void markRunning() {
        synchronized (this) {
            state = State.RUNNING;
        }
    }
    
    @Deprecated
    public final void setListener(TaskListener<T> listener) {
        if (listener == null) {
            this.listener = null;
        } else {
            this.listener = new WeakReference<TaskListener<T>>(listener);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void run() {
        
        synchronized (this) {
            if (state == State.INITIAL) {
                state = State.RUNNING;
            }
        }
        
        // FINISHED is set in finally, so an exception from execute still ends the task; after that
        // the task leaves its owner's map and its runner is cancelled if still live.
        try {
            if (!cancelled) {
                execute();
            }
        } finally {
            synchronized (this) {
                state = State.FINISHED;
            }
        }
        if (owner != null) {
            owner.remove(this);
        }

        if (future != null && !future.isCancelled()) {
            future.cancel();
        }
    }
    
    @Override
    public String getTag() {
        return tag;
    }
    
    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Sets the flag first so that a run in progress stops notifying, then cancels the canceller
     * and the runner if they are not already cancelled, and marks the task FINISHED.
     */
    public final void cancel() {
        cancelled = true;
        if (canceller != null && !canceller.isCancelled()) {
            canceller.cancel();
        }

        if (future != null && !future.isCancelled()) {
            future.cancel();
        }
        
        synchronized (this) {
            state = State.FINISHED;
        }
    }

    public final void submit() {
        TaskManager taskManager = TaskManager.getInstance();
        taskManager.submit(this, TaskManager.getExecutorProvider().getExecutor());
    }

    protected final int getTaskId() {
        return taskId;
    }
    
    public final void setOwner(TaskManager owner) {
        this.owner = owner;
    }
    
    protected final void notifyResult(T result, int code) {
        if (cancelled) {
            return;
        }
        
        // The listener is held through a weak reference; if it has been collected, the result is
        // dropped without notice.
        WeakReference<TaskListener<T>> listenerRef = this.listener;
        if (listenerRef != null) {
            TaskListener<T> listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(group, taskId, code, result);
            }
        }
        
        WeakReference<Object> callback = this.callback;
        if (callback != null) {
            callback.get();
        }
    }
    
    protected final void notifyError(int code, Object error) {
        if (cancelled) {
            return;
        }
        
        WeakReference<TaskListener<T>> listenerRef = this.listener;
        if (listenerRef != null) {
            TaskListener<T> listener = listenerRef.get();
            if (listener != null) {
                listener.onError(group, taskId, code, error);
            }
        }
        
        WeakReference<Object> callback = this.callback;
        if (callback != null) {
            callback.get();
        }
    }

    /**
     * Larger sort keys come first: for this key 4 and another key 2 it returns 1 - 3 = -2, so this
     * task sorts ahead; equal keys return 0. A non-Task argument makes the cast throw
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        Task<?> t = (Task<?>) another;
        
        if (sortKey == t.sortKey) {
            return 0;
        } else {
            return t.sortKey - 1 - (sortKey - 1);
            // we want the large sort key first
        }
    }
    
}
