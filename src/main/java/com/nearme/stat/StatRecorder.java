/*
 * Single callback contract for recording an event with its tag, event id, timestamp and parameter
 * map.
 */
package com.nearme.stat;

import com.nearme.common.proguard.annotations.DoNotProGuard;

import java.util.Map;

@DoNotProGuard
public interface StatRecorder {
    void record(String tagId, String eventId, long time, Map<String, String> params);
}
