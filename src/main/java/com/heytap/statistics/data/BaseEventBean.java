package com.heytap.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.data.StatisticBean;

/**
 * A recorded event (table_base_event): its type, when it happened and its body (JSON). Realtime
 * events are uploaded at once (data type 17), the others with the next batch (9).
 */
public class BaseEventBean extends StatisticBean {
    private String type;
    private long eventTime;
    private String body;
    private boolean realtime;

    public BaseEventBean() {
    }

    public BaseEventBean(String type, long eventTime, String body, boolean realtime) {
        this.type = type;
        this.eventTime = eventTime;
        this.body = body;
        this.realtime = realtime;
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

    public boolean isRealtime() {
        return realtime;
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    @Override
    public String getEventID() {
        return type;
    }

    @Override
    public int getDataType() {
        return realtime ? 17 : 9;
    }

    /** Reads the row the cursor stands on. */
    public static BaseEventBean switchCursor2Bean(Cursor cursor) {
        BaseEventBean bean = new BaseEventBean();
        bean.setColId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setType(cursor.getString(cursor.getColumnIndex("base_event_type")));
        bean.setEventTime(cursor.getLong(cursor.getColumnIndex("base_event_event_time")));
        bean.setBody(cursor.getString(cursor.getColumnIndex("base_event_body")));
        bean.setRealtime(cursor.getInt(cursor.getColumnIndex("is_realtime")) == 1);
        bean.setAppId(cursor.getInt(cursor.getColumnIndex("app_id")));
        return bean;
    }
}
