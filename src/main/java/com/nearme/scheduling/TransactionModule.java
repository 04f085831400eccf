/*
 * A component named "transaction" that forwards task submission to the TaskManager instance.
 * submit passes a Task and its scheduler on, and submitLegacy returns whatever int TaskManager
 * gives for a LegacyTask. init does nothing.
 */
package com.nearme.scheduling;

import android.content.Context;

import com.nearme.Component;
import com.nearme.host.LegacyTask;
import com.nearme.host.Task;
import com.nearme.host.TaskManager;
import com.nearme.host.TaskSubmitter;
import com.nearme.scheduler.IScheduler;

public final class TransactionModule implements Component, TaskSubmitter {
    @Override
    public final void submit(Task task, IScheduler scheduler) {
        TaskManager.getInstance().submit(task, scheduler);
    }

    @Override
    public final int submitLegacy(LegacyTask task, IScheduler scheduler) {
        return TaskManager.getInstance().submitLegacy(task, scheduler);
    }

    @Override
    public final String getName() {
        return "transaction";
    }

    @Override
    public final void init(Context context) {
    }
}
