package com.oppo.statistics.data;

/**
 * Subclasses must supply a data type; the event ID and log tag default to null.
 */
public abstract class StatisticBean {
    public String getEventID() {
        return null;
    }

    public String getLogTag() {
        return null;
    }

    public abstract int getDataType();
}
