/*
 * Base for conditions updated from broadcasts, giving subclasses an executor to run their receiver
 * work on.
 */
package com.nearme.download.platform.condition;

import android.content.Context;

import java.util.concurrent.Executor;

public abstract class ReceiverCondition extends BaseCondition {
	private Executor executor;

	public ReceiverCondition(Context context, Executor executor) {
		super(context);
		this.executor = executor;
	}

	/**
	 * Without an executor, a new direct executor runs the work synchronously on the calling
	 * thread.
	 */
	protected final Executor getExecutor() {
		if (this.executor != null)
			return this.executor;
		return new DirectExecutor();
	}

	private static final class DirectExecutor implements Executor {
		@Override
		public final void execute(Runnable r) {
			r.run();
		}
	}
}
