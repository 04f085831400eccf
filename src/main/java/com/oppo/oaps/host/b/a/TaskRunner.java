/*
 * Contract for running callbacks, plus flags telling callers whether a runner is reusable and
 * synchronous. post wraps a plain Callback in a Callback2 and passes it to post2.
 */
package com.oppo.oaps.host.b.a;

import android.os.Handler;
import android.os.Looper;

public interface TaskRunner {
	
	void post2(Callback2 call);
	boolean isReusable();
	boolean isSynchronous();

	/**
	 * posts the callback the way post2 does
	 */
	default void post(final Callback call) {
		post2(new Callback2() {
			@Override
			public void run2() {
				call.run();
			}
		});
	}
	
	interface Callback2{
		void run2();
	}

	interface Callback {
		void run();
	}
	
	final class MainThreadRunner implements TaskRunner{

		@Override
		public void post2(final Callback2 callback) {
			
			// A new Handler is created on each call, and it queues the callback to run later on
			// the main thread, which is why isSynchronous reports false.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
					callback.run2();
				}
			});
		}

		@Override
		public boolean isReusable() {
			return false;
		}

		@Override
		public boolean isSynchronous() {
			return false;
		}
		
	}

}
