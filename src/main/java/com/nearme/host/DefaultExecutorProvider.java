package com.nearme.host;

import com.nearme.scheduler.ArtSubscribeHelper;
import com.nearme.scheduler.impl.ArtSubscribeHelperImpl;

public final class DefaultExecutorProvider implements ExecutorProvider {

    protected DefaultExecutorProvider() {
    }

    private ArtSubscribeHelper executor;

    @Override
    public final ArtSubscribeHelper getExecutor() {
        // The executor is built on the first call and reused afterwards; this check is
        // synchronized.
        synchronized (this) {
            if (executor == null) {
                executor = new ArtSubscribeHelperImpl();
            }
            return executor;
        }
    }

}
