/*
 * Runs exposure sources on a background thread and reports each record that is not already
 * pending.
 */
package com.nearme.themespace.exposure;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.List;

final class ExposureHandler extends Handler {
    /**
     * Each new instance starts its own HandlerThread and handles messages on that thread's looper.
     */
    ExposureHandler() {
        super(startExposureThread().getLooper());
    }

    private static HandlerThread startExposureThread() {
        HandlerThread thread = new HandlerThread("thread-exposure");
        thread.start();
        return thread;
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.what;
        try {
            // msg.obj must be an ExposureSource; any exception from the cast or from getItems is
            // caught and printed, and that batch is dropped.
            ExposureSource source = (ExposureSource) msg.obj;
            List<ExposureRecord> events = source.getItems();
            // 过滤已上报的事件
            if (events != null && events.size() > 0) {
                for (ExposureRecord r : events) {
                    // Pending records are skipped; otherwise a copy is queued and the original is
                    // dispatched.
                    if (!ExposureQueue.isPending(r)) {
                        ExposureRecord t = new ExposureRecord(r);
                        // 事件加入上报队列
                        ExposureQueue.enqueue(t);
                        // 事件上报
                        ExposureManager.getInstance().dispatch(r);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
