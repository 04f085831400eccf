package com.nearme.mcs.entity;

/**
 * An alarm the push client has set (alarm table): its type and request code name the pending
 * intent; pastTime is when it was set, start the time it goes off, expire the time it lapses.
 */
public class AlarmEntity {
    private int id;
    private int type;
    private int requestCode;
    private long pastTime;
    private long start;
    private long expire;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public long getPastTime() {
        return pastTime;
    }

    public void setPastTime(long pastTime) {
        this.pastTime = pastTime;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /** The wall-clock time the alarm goes off. */
    public long getTriggerTime() {
        return start;
    }

    @Override
    public String toString() {
        return "AlarmEntity{type=" + type + ", requestCode=" + requestCode + ", pastTime=" + pastTime + ", start="
                + start + ", expire=" + expire + "}";
    }
}
