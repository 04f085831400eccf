/*
 * Process-wide singleton that times exposure reporting per source type and forwards records to
 * statistics. schedule posts an ExposureSource as a delayed handler message whose what is the
 * source type, replacing any message of that type still pending, while cancelAndFlush drops the
 * pending message and hands all records waiting in ExposureQueue to the listener as one batch. The
 * listener, set once when the singleton is built, sends single records to reportFloatExposure and
 * batches to reportExposureList.
 */
package com.nearme.themespace.exposure;

import android.os.Message;

import com.nearme.themespace.exposure.provider.ItemCallback;
import com.nearme.themespace.util.StatisticsUtil2;

import java.util.ArrayList;
import java.util.List;

public final class ExposureManager {
    private static volatile ExposureManager instance;
    private final ExposureHandler handler = new ExposureHandler();
    private ItemCallback listener = null;

    /**
     * Double-checked locking: the listener is set on a local manager before it is published
     * through the volatile field, so no thread sees an instance without its listener.
     */
    public static ExposureManager getInstance() {
        if (instance == null) {
            synchronized (ExposureManager.class) {
                if (instance == null) {
                    ExposureManager manager = new ExposureManager();
                    manager.listener = new ItemCallback() {
                        @Override
                        public void onItemUpdated(ExposureRecord exposureRecord) {
                            StatisticsUtil2.reportFloatExposure(exposureRecord);
                        }

                        @Override
                        public void onItemsUpdated(List<ExposureRecord> exposureRecordList) {
                            StatisticsUtil2.reportExposureList(exposureRecordList);
                        }
                    };
                    instance = manager;
                }
            }
        }
        return instance;
    }

    protected List<String> ids = new ArrayList<>();

    private ExposureManager() {
    }

    protected final void dispatch(ExposureRecord exposureRecord) {
        if (listener != null) {
            listener.onItemUpdated(exposureRecord);
        }
    }

    /**
     * Removing earlier messages of the same type first makes repeated calls reset the delay
     * instead of stacking: a call at 0 ms and another at 300 ms with a 500 ms delay leave one
     * message, due at 800 ms.
     */
    public final void schedule(ExposureSource exposureSource) {
        handler.removeMessages(exposureSource.type);

        Message msg = handler.obtainMessage(exposureSource.type);
        msg.obj = exposureSource;
        handler.sendMessageDelayed(msg, exposureSource.delayMillis);
    }

    public final void cancel(int type) {
        handler.removeMessages(type);
    }

    public final void scheduleAgain(ExposureSource exposureSource) {
        schedule(exposureSource);
    }

    /**
     * The queue is drained even when no listener is set, and an empty drain sends nothing.
     */
    public final void cancelAndFlush(int type) {
        cancel(type);
        List<ExposureRecord> exposures = ExposureQueue.drain();
        if (listener != null && exposures.size() > 0) {
            listener.onItemsUpdated(exposures);
        }
    }
}
