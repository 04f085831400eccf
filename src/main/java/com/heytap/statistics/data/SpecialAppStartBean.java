package com.heytap.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.data.StatisticBean;

/**
 * A start of another app counted for it (table_special_app_start), under its app id.
 */
public class SpecialAppStartBean extends StatisticBean {
    private String ssoid;
    private String regId;
    private String time;

    public SpecialAppStartBean() {
    }

    public SpecialAppStartBean(String ssoid, String regId, String time) {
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
        return 7;
    }

    /** Reads the row the cursor stands on. */
    public static SpecialAppStartBean switchCursor2Bean(Cursor cursor) {
        SpecialAppStartBean bean = new SpecialAppStartBean();
        bean.setColId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setSsoid(cursor.getString(cursor.getColumnIndex("special_app_start_ssoid")));
        bean.setRegId(cursor.getString(cursor.getColumnIndex("special_app_start_regid")));
        bean.setTime(cursor.getString(cursor.getColumnIndex("special_app_start_time")));
        bean.setAppId(cursor.getInt(cursor.getColumnIndex("special_app_start_appId")));
        return bean;
    }
}
