/*
 * One-shot handoff between a thread waiting for a bridge request's result and the thread that
 * supplies it. The producer calls setResult and then signal, and the waiter calls await and then
 * getResult. Because signal and await take the same lock, the waiter then sees the stored result.
 * The signalled flag is never reset, so after the first signal every untimed await returns at
 * once.
 */
package com.oppo.oaps.host.util;

import com.oppo.oaps.host.HostContext;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * BlockingResult holds the result of a bridge request and lets callers wait until it is signalled.
 * @param <T> data type of result's content.
 */
public final class BlockingResult<T> {
    T result = null;
    ReentrantLock lock = new ReentrantLock();
    Condition condition = lock.newCondition();
    boolean signalled = false;

    @SuppressWarnings("checkstyle:magicnumber")
    public final void await() {
        try {
            HostContext.getInstance().getLogger().debug("bridge", "await");
            lock.lock();
            // The loop covers spurious wakeups and lets await return at once if signal already
            // ran.
            while (!signalled) {
                condition.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }

    }

    @SuppressWarnings("checkstyle:magicnumber")
    public final void await(final TimeUnit timeUnit) {
        try {
            HostContext.getInstance().getLogger().debug("bridge", "await: 5 unit: " + timeUnit);
            lock.lock();
            // Waits once for up to five units of the given unit and returns after a signal, the
            // timeout or an interrupt.
            condition.await(5, timeUnit);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

    }

    public final void signal() {
        try {
            HostContext.getInstance().getLogger().debug("bridge", "signal");
            lock.lock();
            signalled = true;
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public final T getResult() {
        HostContext.getInstance().getLogger().debug("bridge", "getResult: " + result);
        return result;
    }

    public final void setResult(final T result2) {
        HostContext.getInstance().getLogger().debug("bridge", "setResult: " + result2);
        result = result2;
    }

}
