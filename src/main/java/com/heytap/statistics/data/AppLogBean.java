package com.heytap.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.data.StatisticBean;

/**
 * An app log record (table_app_log): a log type, when it happened and its body.
 */
public class AppLogBean extends StatisticBean {
    private String type;
    private long eventTime;
    private String body;

    public AppLogBean() {
    }

    public AppLogBean(String type, long eventTime, String body) {
        this.type = type;
        this.eventTime = eventTime;
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public int getDataType() {
        return 4;
    }

    /** Reads the row the cursor stands on. */
    public static AppLogBean switchCursor2Bean(Cursor cursor) {
        AppLogBean bean = new AppLogBean();
        bean.setColId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setType(cursor.getString(cursor.getColumnIndex("app_log_type")));
        bean.setEventTime(cursor.getLong(cursor.getColumnIndex("app_log_event_time")));
        bean.setBody(cursor.getString(cursor.getColumnIndex("app_log_body")));
        return bean;
    }
}
