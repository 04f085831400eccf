/*
 * A Room entity for one category row. Room maps each public field to the column named in its
 * ColumnInfo, so renaming a field keeps the schema, while changing a column name does not.
 */
package com.nearme.themespace.framework.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 分类表 t_theme_category 的一行，列名见 tables.CategoryTable
 */
@Entity(tableName = "t_theme_category")
public class Category {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "wallpaper_order")
    public int wallpaperOrder;

    @ColumnInfo(name = "update_time")
    public long updateTime;

    @ColumnInfo(name = "sub_name")
    public String subName;

    @ColumnInfo(name = "icon_url")
    public String iconUrl;

    /**
     * The column named id is the category's own id, distinct from the generated _id key, which is
     * held in the field named id.
     */
    @ColumnInfo(name = "id")
    public long categoryId;

    @ColumnInfo(name = "ring_id")
    public String ringId;
}
