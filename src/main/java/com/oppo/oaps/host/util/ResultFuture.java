/*
 * One-shot handoff between threads. A producer calls setResult and then signal, and a consumer
 * blocks in await or awaitTimeout before reading getResult. The signaled flag is guarded by the
 * lock, so await returns at once if signal came first and keeps waiting through spurious wakeups.
 * Nothing resets the flag, so an instance serves one exchange. The result itself is written
 * outside the lock, so setting it before signal is what lets the lock hand it to the waiter.
 */
package com.oppo.oaps.host.util;

import com.oppo.oaps.host.OapsManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class ResultFuture<T> {
	T result;
	Condition condition;
	ReentrantLock lock;
	boolean signaled;

	public ResultFuture() {
		result = null;
		lock = new ReentrantLock();
		condition = lock.newCondition();
	}

	public final void await() {
		try {
			OapsManager.getInstance().getLogger().debug("bridge", "await");
			lock.lock();
			while (!signaled) {
				condition.await();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Waits once for at most 5 of the given unit without checking signaled. It returns when a
	 * signal arrives during the wait or when the time runs out.
	 */
	public final void awaitTimeout(java.util.concurrent.TimeUnit unit) {
		try {
			OapsManager.getInstance().getLogger().debug("bridge", "await: 5 unit: " + unit);
			lock.lock();
			condition.await(5, unit);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	public final void signal() {
		try {
			OapsManager.getInstance().getLogger().debug("bridge", "signal");
			lock.lock();
			signaled = true;
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}

	public final T getResult() {
		OapsManager.getInstance().getLogger().debug("bridge", "getResult: " + result);
		return result;
	}

	public final void setResult(T t) {
		OapsManager.getInstance().getLogger().debug("bridge", "setResult: " + t);
		this.result = t;
	}
}
