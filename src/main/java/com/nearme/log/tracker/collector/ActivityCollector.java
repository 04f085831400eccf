package com.nearme.log.tracker.collector;

import android.app.Activity;

import com.nearme.log.collect.LogRecord;
import com.nearme.log.collect.source.ActivityObserver;
import com.nearme.log.record.RecordSink;

/**
 * Logs which page was shown and hidden, so a trace shows the way the user went.
 */
public final class ActivityCollector implements ActivityObserver {
    private final RecordSink sink;

    public ActivityCollector(RecordSink sink) {
        this.sink = sink;
    }

    @Override
    public void onResumed(Activity activity) {
        sink.write(new LogRecord("activity_info", "resume " + activity.getClass().getName(), (byte) 3, null));
    }

    @Override
    public void onStopped(Activity activity) {
        sink.write(new LogRecord("activity_info", "stop " + activity.getClass().getName(), (byte) 3, null));
    }
}
