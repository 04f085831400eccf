/*
 * Runnable that calls ThreadScheduler.init when run, so that setup happens on whatever thread
 * executes it.
 */
package com.nearme.scheduler;

final class ThreadScheduler$1 implements Runnable {

	public final void run() {
		ThreadScheduler.init();
	}
}
