package com.nearme.mcs.entity;

/**
 * A quiet day sent by the server (holiday table): on date no message is shown; deadline is the
 * delay, from setTime, after which the day's alarm goes off.
 */
public class HolidayEntity {
    private int id;
    private int requestCode;
    private String date;
    private long setTime;
    private long deadline;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getSetTime() {
        return setTime;
    }

    public void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    /** What is left, from now, of the delay that began at setTime. */
    public long getDelayMillis() {
        return setTime + deadline - System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "HolidayEntity{requestCode=" + requestCode + ", date=" + date + ", setTime=" + setTime + ", deadline="
                + deadline + "}";
    }
}
