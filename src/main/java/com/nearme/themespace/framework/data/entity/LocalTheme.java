/*
 * A Room entity for one local resource row, with its download, patch, purchase and page fields.
 * Room takes each column name from ColumnInfo, so fields can be renamed freely, but changing a
 * column name or type alters the table.
 */
package com.nearme.themespace.framework.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 本地资源表 t_local_theme 的一行，列名见 tables.LocalThemeTable
 */
@Entity(tableName = "t_local_theme")
public class LocalTheme {

    /**
     * Generated on insert when left at 0, and separate from master_id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    /**
     * The field is masteId while the column is master_id, so queries must use the column name.
     */
    @ColumnInfo(name = "master_id")
    public long masteId;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "type")
    public int type;

    /**
     * The column names in this class mix camelCase and snake_case, exactly as written in their
     * ColumnInfo, and SQL must use them as written.
     */
    @ColumnInfo(name = "currentSize")
    public long currentSize;

    @ColumnInfo(name = "fileSize")
    public long fileSize;

    @ColumnInfo(name = "packegeUrl")
    public String packegeUrl;

    @ColumnInfo(name = "downloadStatus")
    public int downloadStatus;

    @ColumnInfo(name = "localThemePath")
    public String localThemePath;

    @ColumnInfo(name = "version_code")
    public int versionCode;

    @ColumnInfo(name = "package_name")
    public String packageName;

    @ColumnInfo(name = "patch_url")
    public String patchUrl;

    @ColumnInfo(name = "full_url")
    public String fullUrl;

    @ColumnInfo(name = "enc_key")
    public String encKey;

    @ColumnInfo(name = "patch_local_path")
    public String patchLocalPath;

    @ColumnInfo(name = "is_need_update")
    public int isNeedUpdate;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "download_time")
    public long downloadTime;

    @ColumnInfo(name = "product_order")
    public int productOrder;

    @ColumnInfo(name = "thumb_url")
    public String thumbUrl;

    @ColumnInfo(name = "service_name")
    public String serviceName;

    @ColumnInfo(name = "backup_url")
    public String backupUrl;

    /**
     * Kept as text rather than as a number.
     */
    @ColumnInfo(name = "ring_duration")
    public String ringDuration;

    @ColumnInfo(name = "source_type")
    public int sourceType;

    @ColumnInfo(name = "engine_package_name")
    public String enginePackageName;

    @ColumnInfo(name = "wallpaper_resource_name")
    public String wallpaperResourceName;

    @ColumnInfo(name = "purchase_status")
    public int purchaseStatus;

    @ColumnInfo(name = "has_key")
    public int hasKey;

    @ColumnInfo(name = "downloadId")
    public long downloadId;

    @ColumnInfo(name = "visible_in_download_manager")
    public int visibleInDownloadManager;

    @ColumnInfo(name = "download_uuid")
    public String downloadUuid;

    @ColumnInfo(name = "theme_os_version")
    public String themeOsVersion;

    @ColumnInfo(name = "is_global")
    public int isGlobal;

    @ColumnInfo(name = "file_md5")
    public String fileMd5;

    @ColumnInfo(name = "res_from")
    public String resFrom;

    @ColumnInfo(name = "module_id")
    public String moduleId;

    @ColumnInfo(name = "page_id")
    public String pageId;

    @ColumnInfo(name = "pos")
    public int pos;

    @ColumnInfo(name = "author")
    public String author;

    @ColumnInfo(name = "pre_page")
    public String prePage;

    /**
     * The columns is_vip and has_key, along with bind and the other flag-like columns, are int
     * fields, so Room stores them as INTEGER and no boolean conversion is involved.
     */
    @ColumnInfo(name = "is_vip")
    public int isVip;

    @ColumnInfo(name = "bind")
    public int bind;

    @ColumnInfo(name = "sub_type")
    public int subType;

    @ColumnInfo(name = "vip_discount_zero")
    public int vipDiscountZero;

    @ColumnInfo(name = "engine")
    public String engine;
}
