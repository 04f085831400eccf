package com.ixtavio.acs.entity;

/**
 * 投放时间段: a time range an ad may be shown in, from beginTime to endTime (milliseconds), and
 * the time slots of the day within it (timeSet, as TimeSlotUtils reads it).
 */
public final class TimeRangeEntity {
    private long beginTime;
    private long endTime;
    private String timeSet;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTimeSet() {
        return timeSet;
    }

    public void setTimeSet(String timeSet) {
        this.timeSet = timeSet;
    }

    @Override
    public String toString() {
        return "TimeRangeEntity{beginTime=" + beginTime + ", endTime=" + endTime + ", timeSet='" + timeSet + "'}";
    }
}
