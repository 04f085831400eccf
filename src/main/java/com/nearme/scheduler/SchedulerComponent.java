package com.nearme.scheduler;

/**
 * A component that hands out the scheduler background tasks run on.
 */
public interface SchedulerComponent {

    IScheduler getScheduler();
}
