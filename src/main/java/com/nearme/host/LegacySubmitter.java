/*
 * Deprecated package-private submit contract that returns the task id.
 */
package com.nearme.host;

import com.nearme.scheduler.IScheduler;

@Deprecated
interface LegacySubmitter {
    
    @Deprecated
    public int submitLegacy(LegacyTask task, IScheduler executor);

}
