package com.oppo.oaps.host.b.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the requests that come to the bridge, away from the calling thread.
 */
public interface Dispatcher {

	void enqueue(Runnable request);

	/**
	 * One background thread that runs the requests in the order they came.
	 */
	final class DefaultDispatcher implements Dispatcher {
		private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "oaps_bridge");
				thread.setDaemon(true);
				return thread;
			}
		});

		@Override
		public void enqueue(Runnable request) {
			if (request != null) {
				executor.execute(request);
			}
		}
	}
}
