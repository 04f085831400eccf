/*
 * Callbacks for a task's outcome, each carrying the group, task id and code.
 */
package com.nearme.host;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@Deprecated
@DoNotProGuard
public interface TaskListener<T> {

    void onResult(int group, int taskId, int code, T result);

    void onError(int group, int taskId, int code, Object errorMsg);

}
