package com.oppo.statistics.upload.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Handles the task processing. If there are no any tasks for a specific time,
 * it will exit.
 */
public abstract class TaskThread<T> extends HandlerThread {
	/**
	 * If there are no any tasks for a specific time, it will exit.
	 */
	private static final int MSG_IDEL = 100;
	
	/**
	 * Process the new task.
	 */
	private static final int MSG_NEW_TASK = 101;
	
	private Object mTaskLock = new Object();
	
	private Queue<T> mTaskQueue = new LinkedList<T>();
	
	private Object mStateLock = new Object();
	private volatile boolean isFinished;
	
	private Handler mHandler;
	
	/**
	 * Get the idel time by millisecond.
	 */
	protected abstract long getIdelMillis();
	/**
	 * Process the task.
	 * 
	 * @param task
	 */
	protected abstract void onTask(T task);
	
	protected void onFinishThread() {
	}
	
	/**
	 * Subclasses supply the thread name. The handler is not created until start(), so start() must
	 * run before any addTask call.
	 */
	protected TaskThread(final String threadName) {
		super(threadName);
	}
	
	@Override
	public void start() {
		// getLooper() blocks until the new thread has prepared its looper, so the handler below
		// always posts to this thread.
		super.start();
		
		final Looper looper = getLooper();
		mHandler = new Handler(looper, mCallback);
	}

	/**
	 * Add a new task to the tail of the tasks.
	 * 
	 * @param task
	 */
	public synchronized void addTask(T task, long delay) {
		// Once exit() has quit the looper, no queued task could run, so adding is refused.
		if (isFinished()) {
			// The thread has died
			throw new IllegalThreadStateException("Thread has died."); 
		} else {
			// Null tasks and duplicate tasks are dropped without posting any message.
			if (addTask(task)) {
				// Removing a pending idle message keeps the thread alive for the new task.
				if (mHandler.hasMessages(MSG_IDEL)) {
					// Cancel the idel task if the task is available.
					mHandler.removeMessages(MSG_IDEL);
				}
				
				// While a MSG_NEW_TASK is pending, the delay of a later call is ignored. The
				// pending message also drains this task.
				if (!mHandler.hasMessages(MSG_NEW_TASK)) {
					// Post a task if it does not exist.
					mHandler.sendEmptyMessageDelayed(MSG_NEW_TASK, delay);
				}
			}
		}
	}
	
	/**
	 * Callback for the message.
	 */
	private Handler.Callback mCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean handled = false;
			switch (msg.what) {
			case MSG_NEW_TASK:
				// One message drains the whole queue, including tasks added while onTask runs.
				while(hasTask()) {
					T data = null;
					try {
						data = pollTask();
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					if (data != null) {
						onTask(data);
					}
					// An idle message is queued whenever the queue is seen empty. exit() rechecks
					// the queue before quitting.
					if (!hasTask()) {
						// Send the idel message if there are no any new tasks.
						final long idelMillis = getIdelMillis();
						mHandler.sendEmptyMessageDelayed(MSG_IDEL, idelMillis);
					}
				}
				
				handled = true;
				break;
			case MSG_IDEL:
				// Exit the thread
				exit();
				handled = true;
				break;
			default:
				break;
			}
			
			return handled;
		}
	};
	
	/**
	 * Add a new message to the tasks.
	 * 
	 * @param task
	 * @return whether the task was added
	 */
	private boolean addTask(T task) {
		synchronized (mTaskLock) {
			boolean added = false;
			// contains compares with equals over the whole list, so a task equal to one already
			// queued is not queued twice.
			if (task != null && !mTaskQueue.contains(task)) {
				added = mTaskQueue.offer(task);
			}
			
			return added;
		}
	}
	
	/**
	 * Check if there is a task or not.
	 */
	private boolean hasTask() {
		synchronized (mTaskLock) {
			return mTaskQueue != null && !mTaskQueue.isEmpty();
		}
	}
	
	private T pollTask() {
		synchronized (mTaskLock) {
			T task = null;
			if (mTaskQueue != null && !mTaskQueue.isEmpty()) {
				task = mTaskQueue.poll();
			}
			
			return task;
		}
	}
	
	/**
	 * Exit the thread.
	 */
	private synchronized void exit() {
		if (isFinished()) {
			return;
		} else if (hasTask()) {
			// If there is any task, just a moment more.
			return;
		}
		
		final Looper looper = getLooper();
		if (looper != null) {
			// Marked finished before quitting, so addTask throws from here on. onFinishThread then
			// runs on this thread.
			setFinished(true);
			looper.quit();
			onFinishThread();
		}
	}
	
	private void setFinished(boolean isFinished) {
		synchronized (mStateLock) {
			this.isFinished = isFinished;
		}
	}
	
	public boolean isFinished() {
		synchronized (mStateLock) {
			return this.isFinished;
		}
	}
}
