package com.heytap.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.data.StatisticBean;

/**
 * An app start record (table_app_start): the account (ssoid), the push reg id and the start time.
 */
public class AppStartBean extends StatisticBean {
    private String ssoid;
    private String regId;
    private String time;

    public AppStartBean() {
    }

    public AppStartBean(String ssoid, String regId, String time) {
        this.ssoid = ssoid;
        this.regId = regId;
        this.time = time;
    }

    public String getSsoid() {
        return ssoid;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int getDataType() {
        return 1;
    }

    /** Reads the row the cursor stands on. */
    public static AppStartBean switchCursor2Bean(Cursor cursor) {
        AppStartBean bean = new AppStartBean();
        bean.setColId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setSsoid(cursor.getString(cursor.getColumnIndex("app_start_ssoid")));
        bean.setRegId(cursor.getString(cursor.getColumnIndex("app_start_regid")));
        bean.setTime(cursor.getString(cursor.getColumnIndex("app_start_time")));
        return bean;
    }
}
