package com.nearme.mcs.alarm;

import android.app.PendingIntent;
import android.content.Context;

/**
 * An alarm queued in AlarmScheduler until flushAlarms stores it: when (delayMillis from the flush)
 * and for how long (spanMillis) it holds, and the intent it fires.
 */
final class PendingAlarm {
    final AlarmScheduler scheduler;
    Context context;
    int type;
    long delayMillis;
    long spanMillis;
    PendingIntent intent;
    int requestCode;
    int alarmType;

    PendingAlarm(AlarmScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public String toString() {
        return "PendingAlarm{type=" + type + ", delayMillis=" + delayMillis + ", spanMillis=" + spanMillis
                + ", requestCode=" + requestCode + ", alarmType=" + alarmType + "}";
    }
}
