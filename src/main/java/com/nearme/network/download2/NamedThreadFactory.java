package com.nearme.network.download2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The factory is its own counter, so thread names run prefix1, prefix2 and so on.
 */
public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

    final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + incrementAndGet());
        // Daemon threads do not keep the process alive after other threads end.
        thread.setDaemon(true);
        return thread;
    }

}
