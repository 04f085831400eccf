/*
 * A component named "scheduler" that on every call returns the executor from TaskManager's
 * executor provider; init does nothing, so no setup is needed.
 */
package com.nearme.scheduling;

import android.content.Context;

import com.nearme.Component;
import com.nearme.host.TaskManager;
import com.nearme.scheduler.IScheduler;
import com.nearme.scheduler.SchedulerComponent;

public final class SchedulerModule implements Component, SchedulerComponent {

    @Override
    public final IScheduler getScheduler() {
        return TaskManager.getExecutorProvider().getExecutor();
    }

    @Override
    public final String getName() {
        return "scheduler";
    }

    @Override
    public final void init(Context context) {
    }
}
