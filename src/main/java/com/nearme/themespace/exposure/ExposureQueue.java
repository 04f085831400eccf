/*
 * Holds exposure records waiting to be sent, shared across the process and guarded by the list's
 * own monitor.
 */
package com.nearme.themespace.exposure;

import java.util.ArrayList;
import java.util.List;

final class ExposureQueue {
    private static final ArrayList<ExposureRecord> pending;

    static {
        pending = new ArrayList<>();
    }

    /**
     * Copying and clearing under one lock means a record enqueued concurrently ends up in this
     * batch or the next; with nothing waiting it returns an empty list.
     */
    static List<ExposureRecord> drain() {
        List<ExposureRecord> exposures = new ArrayList<>();
        synchronized (pending) {
            exposures.addAll(pending);
            pending.clear();
        }
        return exposures;
    }

    static boolean isPending(ExposureRecord exposureRecord) {
        synchronized (pending) {
            return pending.contains(exposureRecord);
        }
    }

    /**
     * Duplicates are judged by ExposureRecord.equals, so a record matching one already queued is
     * dropped.
     */
    static void enqueue(ExposureRecord exposureRecord) {
        synchronized (pending) {
            if (!pending.contains(exposureRecord)) {
                pending.add(exposureRecord);
            }
        }
    }
}
