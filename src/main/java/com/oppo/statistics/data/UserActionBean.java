/*
 * Holds one user action record (an action code, a date string and an amount) and rebuilds it from
 * a database cursor row. It also keeps the row's _id as the col id, so the record can be matched
 * back to the row it came from.
 */
package com.oppo.statistics.data;

import android.database.Cursor;

public class UserActionBean extends StatisticBean {

    private int mCode = 0;
    private String mDate = "0";
    private int mAmount = 0;

    public UserActionBean() {

    }

    public UserActionBean(int code, String date, int amount) {
        this.mCode = code;
        this.mDate = date;
        this.mAmount = amount;
    }

    public int getActionCode() {
        return mCode;
    }

    public void setActionCode(int mCode) {
        this.mCode = mCode;
    }

    public String getActionDate() {
        return mDate;
    }

    public void setActionDate(String mDate) {
        this.mDate = mDate;
    }

    public int getActionAmount() {
        return mAmount;
    }

    public void setActionAmount(int mAmount) {
        this.mAmount = mAmount;
    }


    @Override
    public int getDataType() {
        // Always reports data type 2, the value that StatisticBean subclasses must supply.
        return 2;
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must already sit on a row that
     * has action_id, action_date, action_amount and _id columns.
     */
    public static UserActionBean switchCursor2Bean(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("action_id"));
        String dateTime = cursor.getString(cursor.getColumnIndex("action_date"));
        int amount = cursor.getInt(cursor.getColumnIndex("action_amount"));
        UserActionBean bean = new UserActionBean(id, dateTime, amount);
        bean.setColId(cursor.getLong(cursor.getColumnIndex("_id")));
        return bean;
    }
}
