/*
 * Defines the praise table, which holds only an auto-increment id and a master id per row, and
 * builds its CREATE statement and content URI.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * 点赞数据保存表
 */
public class PraiseTable implements BaseColumns {
    /** ID */
    public static final String PRAISE_COL_MASTER_ID = "master_id";

    /** 表名称 */
    public static final String TABLE_NAME = "t_praise";

    /** URI */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ThemeProvider.AUTHORITY + "/"
            + TABLE_NAME);

    /**
     * 创建表sql
     *
     * @return
     */
    public static String getCreateTableSql() {
        // There is no UNIQUE constraint on master_id, so the same id can be stored in several
        // rows.
        String sql = "CREATE TABLE " + TABLE_NAME + " (" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT ,";
        // 多模块Id
        sql += PRAISE_COL_MASTER_ID + " LONG";

        sql += ");";
        return sql;
    }
}
