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

/**
 * 封装ThreadPool和handler的异步操作工具类,参考系统的AsyncTask高效执行后台任务 默认线程池5,最大线程池128,线程保持存活时间1s,工序队列10个
 * 
 * 
 * {@code AsyncTask} enables proper and easy use of the UI thread. This class
 * allows to perform background operations and publish results on the UI thread
 * without having to manipulate threads and/or handlers.
 * 
 * <p>
 * 异步任务为Runnable设计,在后台线程池执行操作并将结果更新到UI线程 需要子类实现doInBackground方法,主线程调用execute启动任务获取结果返回给回调函数onPostExecute
 */
public abstract class ThemeAsyncTask<Params, Progress, Result> {
	
	/**
	 * The queue holds at most 10 waiting tasks. With 5 core threads busy, tasks 6 to 15 wait here,
	 * and the 16th starts a sixth thread.
	 */
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

	private static final ThreadFactory threadFactory = new ThreadFactory() {

		private final AtomicInteger counter = new AtomicInteger(1);

		public final Thread newThread(Runnable r) {
			// Thread names count up from 1 and are never reused, for example "AsyncTask #1", then
			// "AsyncTask #2".
			return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
		}
	};

	/**
	 * Core size 5, maximum 128. Threads beyond the core five end after 1 second idle. If 128
	 * threads are busy and the queue is full, execute throws RejectedExecutionException.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
			ThemeAsyncTask.workQueue, ThemeAsyncTask.threadFactory);

	/**
	 * Bound to the main looper, so onPostExecute always runs on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		@SuppressWarnings("unchecked")
		public final void handleMessage(Message message) {
			final AsyncResult result = (AsyncResult) message.obj;
			// Only message 1 is acted on. The cancellation message 3 matches no case, so nothing
			// runs for it here.
			switch (message.what) {
			case 1:
				// If the future was cancelled after done() queued the result, onPostExecute
				// receives null instead of the computed value.
				result.task.onPostExecute(result.task.future.isCancelled() ? null : result.data[0]);
				// FINISHED is set only after onPostExecute returns.
				result.task.status = TaskStatus.FINISHED;
				break;
			}
		}
	};

	// 异步任务详细执行状态
	public static final class TaskStatus {
		public static final int PENDING = 1;
		public static final int RUNNING = 2;
		public static final int FINISHED = 3;
		private static final int[] VALUES = new int[] { PENDING, RUNNING, FINISHED };

		/**
		 * Returns a copy, so callers cannot change the shared array.
		 */
		public static int[] values() {
			return VALUES.clone();
		}
	}

	/**
	 * Indicates the current status of the task. Each status will be set only
	 * once during the lifetime of a task.
	 */
	private volatile int status = TaskStatus.PENDING;

	private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
		public final Result call() throws Exception {
			// Pool threads yield to the UI thread.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			return doInBackground(params);
		}
	};

	private final FutureTask<Result> future = new FutureTask<Result>(worker) {
		@Override
		protected final void done() {
			// done() runs on the pool thread once call() ends, throws, or the future is cancelled.
			Result result = null;
			try {
				result = get();
			} catch (InterruptedException e) {
				Log.w("AsyncTask", e);
			} catch (ExecutionException e) {
				// A failure in doInBackground is rethrown on the pool thread with its original
				// cause. No message is sent, so onPostExecute never runs for that task.
				throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
			} catch (CancellationException e) {
				// Cancellation sends code 3 with no data and returns before the normal delivery
				// below.
				handler.obtainMessage(3, new AsyncResult<Result>(ThemeAsyncTask.this, (Result[]) null)).sendToTarget();
				return;
			} catch (Throwable e) {
				throw new RuntimeException("An error occured while executing doInBackground()", e);
			}
			// The single result becomes a one-element array, which handleMessage reads back as
			// data[0].
			handler.obtainMessage(1, new AsyncResult<Result>(ThemeAsyncTask.this, result)).sendToTarget();
		}
	};

	/**
	 * 默认不执行任何操作,子类复写该函数,用于UI线程更新和刷新
	 * 
	 * @param result
	 *            doInBackground方法执行结果,任务被取消时为null
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * 子类必须复写该方法,在后台线程池中执行并返回操作结果
	 * 
	 * @param objects
	 *            传递的参数,参数类型为Params
	 * @return 返回操作结果,类型为Result
	 */
	protected abstract Result doInBackground(Params... objects);

	/*
	 * 启动任务,标记任务执行状态并传递参数
	 * 
	 * @param data 传递给doInBackground的参数
	 * 
	 * @throw IllegalStateException 任务状态不为PENDING,已经或者正在被执行,不可以被重复执行
	 */
	public final ThemeAsyncTask<Params, Progress, Result> execute(Params... data) {
		// A task can run once. Any status but PENDING makes execute throw.
		switch (status) {
		case TaskStatus.PENDING:
			break;
		case TaskStatus.RUNNING:
			throw new IllegalStateException("Cannot execute task: the task is already running.");
		case TaskStatus.FINISHED:
			throw new IllegalStateException("Cannot execute task: the task has already been executed "
					+ "(a task can be executed only once)");
		}

		// Status is set before submission, so a second execute call from the same thread fails
		// even if the pool has not started the task.
		status = TaskStatus.RUNNING;

		// Params are assigned before submission. Submitting to an executor makes this write
		// visible to the pool thread that runs call().
		worker.params = data;
		// If the pool rejects the task, the exception reaches the caller and status stays RUNNING.
		executor.execute(future);
		return this;
	}

	// 用于记录异步任务执行过程数据的存储结构
	private static final class AsyncResult<Data> {
		final ThemeAsyncTask task;
		final Data[] data;

		AsyncResult(ThemeAsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	// 用于记录接口参数和调用返回结构doInBackground的静态类
	private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
		/**
		 * Set by execute just before the task is submitted.
		 */
		Params[] params;

		private WorkerCallable() {
		}
	}

}
