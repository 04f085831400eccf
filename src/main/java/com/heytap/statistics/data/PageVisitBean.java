package com.heytap.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.data.StatisticBean;

/**
 * A page visit record (table_page_visit): its type, when it happened and its body.
 */
public class PageVisitBean extends StatisticBean {
    private String type;
    private long eventTime;
    private String body;

    public PageVisitBean() {
    }

    public PageVisitBean(String type, long eventTime, String body) {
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
        return 3;
    }

    /** Reads the row the cursor stands on. */
    public static PageVisitBean switchCursor2Bean(Cursor cursor) {
        PageVisitBean bean = new PageVisitBean();
        bean.setColId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setType(cursor.getString(cursor.getColumnIndex("page_visit_type")));
        bean.setEventTime(cursor.getLong(cursor.getColumnIndex("page_visit_event_time")));
        bean.setBody(cursor.getString(cursor.getColumnIndex("page_visit_body")));
        return bean;
    }
}
