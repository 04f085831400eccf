/*
 * Supplies the content URI and CREATE statements for the t_search_history table, which stores
 * search keywords with a time and, in the current layout, a type. The table name is written out as
 * a literal in the URI and in both builders instead of being shared through a constant. All three
 * must be changed together.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 搜索历史记录表<br/>
 */
public final class SearchHistoryTable implements BaseColumns {

    /** 搜索关键字 */
    public static final String KEY_WORDS = "key_words";
    /** 搜索时间 */
    public static final String TIME = "time";
    /** 类型 */
    public static final String TYPE = "type";

    /** URI */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nearme.themespace/t_search_history");

    /** 创建表 */
    public static String createTableSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ").append("t_search_history").append(" (");
        buffer.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        buffer.append(KEY_WORDS).append(" TEXT ,");
        buffer.append(TIME).append(" LONG ,");
        // The closing parenthesis is appended along with the last column and the semicolon
        // separately, which gives the same SQL shape as the other tables.
        buffer.append(TYPE).append(" INTEGER)");
        buffer.append(";");
        return buffer.toString();
    }

    /** 创建不含类型字段的表 */
    public static String createLegacyTableSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ").append("t_search_history").append(" (");
        buffer.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        buffer.append(KEY_WORDS).append(" TEXT ,");
        // The legacy layout stops at time and leaves out the type column.
        buffer.append(TIME).append(" LONG)");
        buffer.append(";");
        return buffer.toString();
    }

}
