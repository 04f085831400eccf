/*
 * Public submit contract that also inherits the package-private legacy submit, which returns the
 * task id.
 */
package com.nearme.host;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.scheduler.IScheduler;

@DoNotProGuard
public interface TaskSubmitter extends LegacySubmitter {
    
    public void submit(Task task, IScheduler executor);

}
