/*
 * Task runner whose post2 drops each callback without running it, while reporting itself as
 * reusable and synchronous. One shared instance is exposed as INSTANCE.
 */
package com.oppo.oaps.host.launch;

import com.oppo.oaps.host.b.a.TaskRunner;
import com.oppo.oaps.host.b.a.TaskRunner.Callback2;

public final class NoOpTaskRunner implements TaskRunner {
    public static NoOpTaskRunner INSTANCE = new NoOpTaskRunner();

    @Override
    public void post2(Callback2 call) {
    }

    @Override
    public boolean isReusable() {
        return true;
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

}
