/*
 * Runs posted tasks one at a time on a single HandlerThread and stops the thread after it sits
 * idle. start() must run before postTask, because it creates the Handler bound to this thread's
 * looper. postTask offers a task to the queue and schedules message 101, whose handler drains the
 * queue through pollTask and handleTask. Once the queue is empty, that handler schedules message
 * 100 after getIntervalMillis. A new postTask cancels a pending 100; if it fires, quitIfIdle stops
 * the looper, marks the thread quitting and calls onRelease, after which postTask throws.
 */
package com.heytap.statistics.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * <p>A queue task base class. Since a {@link HandlerThread} handles its
 * messages sequentially, the thread can be treated as a queue to handle tasks.
 * Tasks are posted with {@link #postTask(Object, long)} and handled on this
 * thread; once the queue stays empty for {@link #getIntervalMillis()} the
 * thread quits.</p>
 */
public abstract class QueueThread<T> extends HandlerThread {
    /**
     * Static, so every QueueThread instance, including both subclasses, guards its queue with this
     * one monitor, which is separate from the instance monitor taken by the synchronized methods.
     */
    public static final Object queueLock = new Object();
    public volatile boolean quitting;
    public Handler handler;
    public Queue<T> queue = new LinkedList<T>();
    public final Object stateLock = new Object();

    public Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // handle the queued tasks
                case 101:
                    // Drains every task, including tasks added while earlier ones run. If pollTask
                    // throws, task stays null and the loop checks the queue again.
                    while (QueueThread.this.hasPendingTasks()) {
                        T task = null;
                        try {
                            task = pollTask();
                        } catch (Exception ignored) {
                        }
                        if (task != null) {
                            QueueThread.this.handleTask(task);
                        }
                        // The idle timeout is scheduled only when the queue has just emptied, so a
                        // later postTask can cancel it; with a 180000 ms interval the thread quits
                        // three minutes after its last task unless more arrive.
                        if (!QueueThread.this.hasPendingTasks()) {
                            long interval = QueueThread.this.getIntervalMillis();
                            QueueThread.this.handler.sendEmptyMessageDelayed(100,
                                interval);
                        }
                    }
                    return true;
                // idle timeout
                case 100:
                    QueueThread.this.quitIfIdle();
                    return true;
                default:
                    break;
            }
            return false;
        }
    };

    public QueueThread(String name) {
        super(name);
    }

    @Override
    public void start() {
        super.start();
        // getLooper waits until the started thread has created its looper, so the handler is bound
        // to this thread and every callback runs on it.
        Looper looper = getLooper();
        handler = new Handler(looper, callback);
    }

    /**
     * Queues the task unless it is <code>null</code> or already queued.
     *
     * @param task the task.
     */
    public synchronized void postTask(T task, long delay) {
        if (isQuitting()) {
            throw new IllegalThreadStateException("Thread has died.");
        }
        if (offerTask(task)) {
            // Cancelling a pending idle timeout keeps the thread alive for the new task; when a
            // 101 is already pending, no second one is sent and the earlier delay stands.
            if (handler.hasMessages(100)) {
                handler.removeMessages(100);
            }
            if (!handler.hasMessages(101)) {
                handler.sendEmptyMessageDelayed(101, delay);
            }
        }
    }

    public void clearTasks() {
        synchronized (queueLock) {
            if (queue != null) {
                queue.clear();
            }
        }
    }

    public final boolean offerTask(T task) {
        synchronized (queueLock) {
            boolean success = false;
            // Rejects null and any task equal to one already queued, returning false so postTask
            // schedules nothing; contains uses equals, so two equal Integer values collapse into
            // one task.
            if (task != null && !queue.contains(task)) {
                success = queue.offer(task);
            }
            return success;
        }
    }

    public final T pollTask() {
        synchronized (queueLock) {
            return (queue != null && !queue.isEmpty()) ? queue.poll() : null;
        }
    }

    public final boolean hasPendingTasks() {
        synchronized (queueLock) {
            return queue != null && !queue.isEmpty();
        }
    }

    public final synchronized void quitIfIdle() {
        // postTask holds the same instance monitor, so either a task offered just before the
        // timeout makes this check fail, or postTask runs after quitting is set and throws.
        if (!isQuitting() && !hasPendingTasks()) {
            Looper looper = getLooper();
            if (looper != null) {
                setQuitting(true);
                looper.quit();
                onRelease();
            }
        }
    }

    public final void setQuitting(boolean quitting) {
        synchronized (stateLock) {
            this.quitting = quitting;
        }
    }

    public boolean isQuitting() {
        synchronized (stateLock) {
            return quitting;
        }
    }

    public abstract void handleTask(T task);

    public abstract long getIntervalMillis();

    public abstract void onRelease();
}
