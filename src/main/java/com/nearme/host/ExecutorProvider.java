/*
 * Supplies the scheduler that Task.submit hands tasks to by default.
 */
package com.nearme.host;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.scheduler.IScheduler;

@DoNotProGuard
public interface ExecutorProvider {
    
    public IScheduler getExecutor();
    
}
