/*
 * A Room entity caching one product's detail. The generated _id is the row key, and master_id is a
 * plain column with no index declared here.
 */
package com.nearme.themespace.framework.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 详情表 t_detail 的一行，列名见 tables.ProductDetailTable；preview_urls 为以分号连接的预览图地址
 */
@Entity(tableName = "t_detail")
public class ProductDetail {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "master_id")
    public long masterId;

    @ColumnInfo(name = "author")
    public String author;

    @ColumnInfo(name = "size")
    public long size;

    @ColumnInfo(name = "product_description")
    public String productDescription;

    /**
     * Stored as text as received, and nothing in this entity parses it.
     */
    @ColumnInfo(name = "publish_time")
    public String publishTime;

    @ColumnInfo(name = "upgrade_description")
    public String upgradeDescription;

    @ColumnInfo(name = "download_times")
    public long downloadTimes;

    @ColumnInfo(name = "version")
    public int version;

    /**
     * Held beside the numeric version column, so each of the two has to be set on its own.
     */
    @ColumnInfo(name = "version_name")
    public String versionName;

    @ColumnInfo(name = "labels")
    public String labels;

    @ColumnInfo(name = "package_name")
    public String packageName;

    @ColumnInfo(name = "preview_urls")
    public String previewUrls;

    @ColumnInfo(name = "integral")
    public int integral;
}
