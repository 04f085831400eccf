/*
 * A Room entity for one search-history row. Its _id is generated on insert, and time is a long
 * whose unit is set by whoever writes the row.
 */
package com.nearme.themespace.framework.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 搜索历史表 t_search_history 的一行：关键词、搜索类型与搜索时间
 */
@Entity(tableName = "t_search_history")
public class SearchHistory {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "key_words")
    public String keyWords;

    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "time")
    public long time;
}
