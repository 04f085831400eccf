package com.nearme.host;

import com.nearme.scheduler.IScheduler;
import com.nearme.scheduler.impl.SchedulerImpl;

public final class DefaultExecutorProvider implements ExecutorProvider {

    protected DefaultExecutorProvider() {
    }

    private IScheduler executor;

    @Override
    public final IScheduler getExecutor() {
        // The executor is built on the first call and reused afterwards; this check is
        // synchronized.
        synchronized (this) {
            if (executor == null) {
                executor = new SchedulerImpl();
            }
            return executor;
        }
    }

}
