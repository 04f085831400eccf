package com.heytap.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.data.StatisticBean;

/**
 * A crash record (table_exception): the stack trace, when it happened, the app version, and how often the same trace was seen.
 */
public class ExceptionBean extends StatisticBean {
    private String exception;
    private long eventTime;
    private String appVersion;
    private int count;

    public ExceptionBean() {
    }

    public ExceptionBean(String exception, long eventTime, String appVersion) {
        this.exception = exception;
        this.eventTime = eventTime;
        this.appVersion = appVersion;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getDataType() {
        return 6;
    }

    /** Reads the row the cursor stands on. */
    public static ExceptionBean switchCursor2Bean(Cursor cursor) {
        ExceptionBean bean = new ExceptionBean();
        bean.setColId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setException(cursor.getString(cursor.getColumnIndex("exception_body")));
        bean.setEventTime(cursor.getLong(cursor.getColumnIndex("exception_event_time")));
        bean.setAppVersion(cursor.getString(cursor.getColumnIndex("exception_app_version")));
        bean.setCount(cursor.getInt(cursor.getColumnIndex("exception_count")));
        return bean;
    }
}
