/*
 * Makes daemon threads named by a fixed prefix plus a running count, which the factory keeps in
 * itself as an AtomicLong.
 */
package com.nearme.scheduler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class CokaThreadFactory extends AtomicLong implements ThreadFactory {

	final String prefix;

	public CokaThreadFactory(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public final Thread newThread(final Runnable r) {
		// With prefix "w-" the threads are named "w-1", "w-2" and so on, and concurrent calls get
		// distinct numbers because the increment is atomic.
		Thread thread = new Thread(r, prefix + incrementAndGet());
		thread.setDaemon(true);
		return thread;
	}
}
