package com.nearme.scheduler;

import java.util.concurrent.TimeUnit;

/**
 * A scheduler: hands out runners, each of which schedules work on the scheduler's threads.
 */
public interface IScheduler {

    Runner createRunner();

    /**
     * Schedules work; cancelling the runner drops everything it scheduled that has not started.
     */
    interface Runner extends Canceller {

        Canceller schedule(Runnable runnable);

        Canceller scheduleDelayed(Runnable runnable, long delay, TimeUnit unit);
    }
}
