package com.heytap.statistics.data;

import android.database.Cursor;

import com.oppo.statistics.data.StatisticBean;

/**
 * How many posts of one kind (channel) were tried, and how many went through, in one time slot (table_balance_of_account); the server checks its counts against them.
 */
public class BalanceCountBean extends StatisticBean {
    private long startTime;
    private long endTime;
    private String channel;
    private int postCount;
    private int successCount;
    private int failCount;

    public BalanceCountBean() {
    }

    public BalanceCountBean(long startTime, long endTime, String channel) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.channel = channel;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    @Override
    public int getDataType() {
        return 1000;
    }

    /** Reads the row the cursor stands on. */
    public static BalanceCountBean createBeanFromCursor(Cursor cursor) {
        BalanceCountBean bean = new BalanceCountBean();
        bean.setColId(cursor.getLong(cursor.getColumnIndex("_id")));
        bean.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
        bean.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
        bean.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
        bean.setPostCount(cursor.getInt(cursor.getColumnIndex("post_count")));
        bean.setSuccessCount(cursor.getInt(cursor.getColumnIndex("success_count")));
        bean.setFailCount(cursor.getInt(cursor.getColumnIndex("fail_count")));
        return bean;
    }
}
