package com.oppo.statistics.data;

/**
 * Subclasses must supply a data type; the event ID and log tag default to null. appId is the app
 * the record belongs to (Integer.MAX_VALUE: the app's own code, filled in when stored); colId is
 * the row id the record was read from.
 */
public abstract class StatisticBean {
    private int appId = Integer.MAX_VALUE;
    private long colId;

    public String getEventID() {
        return null;
    }

    public String getLogTag() {
        return null;
    }

    public abstract int getDataType();

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public long getColId() {
        return colId;
    }

    public void setColId(long colId) {
        this.colId = colId;
    }
}
