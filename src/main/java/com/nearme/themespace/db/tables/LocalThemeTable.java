/*
 * Defines the t_local_theme table, which records each local resource. A row holds its download
 * progress and URLs, its local and patch paths, its purchase and VIP flags, and tracking fields
 * such as page, module and position. The column constants serve both as names for queries and
 * values and as the definitions in createTableSql. CONTENT_URI joins the provider authority to
 * TABLE_NAME. Several constants differ from their column strings: PACKAGE_URL is packegeUrl,
 * PATH_URL is patch_url and DOWNLOADID is downloadId. Callers must therefore use the constants,
 * not guessed names.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 本地主题表 <br/>
 */
public final class LocalThemeTable implements BaseColumns {

    /** 表名 */
    public static final String TABLE_NAME = "t_local_theme";

    /** 主题id */
    public static final String MASTER_ID = "master_id";
    /** 名称 */
    public static final String NAME = "name";
    /** 下载状态 */
    public static final String DOWNLOAD_STATUS = "downloadStatus";
    /** 下载当前大小 */
    public static final String CURRENT_SIZE = "currentSize";
    /** 文件总大小 */
    public static final String FILE_SIZE = "fileSize";
    /** 包下载地址 */
    public static final String PACKAGE_URL = "packegeUrl";
    /** 本地路径 */
    public static final String LOCAL_THEME_PATH = "localThemePath";
    /** 版本号 */
    public static final String VERSION_CODE = "version_code";
    /** 包名 */
    public static final String PACKAGE_NAME = "package_name";
    /** 类型 */
    public static final String TYPE = "type";
    /** 增量更新下载地址 */
    public static final String PATH_URL = "patch_url";
    /** 增量更新在本地的存放路径 */
    public static final String PATH_LOCAL_PATH = "patch_local_path";
    /** 全量包地址 */
    public static final String FULL_URL = "full_url";
    /** 加密key */
    public static final String ENC_KEY = "enc_key";
    /** 是否需要更新 */
    public static final String IS_NEED_UPDATE = "is_need_update";
    /** 时间戳 */
    public static final String TIME_STAMP = "timestamp";
    /** 下载时间 */
    public static final String DOWNLOAD_TIME = "download_time";
    /** 产品顺序 */
    public static final String PRODUCT_ORDER = "product_order";
    /** 缩略图url */
    public static final String THUMB_URL = "thumb_url";
    /** 备份下载地址url */
    public static final String BACKUP_URL = "backup_url";
    /** 服务名 */
    public static final String SERVICE_NAME = "service_name";
    /** 铃声时长 */
    public static final String RING_DURATION = "ring_duration";
    /** 资源来源类型 */
    public static final String SOURCE_TYPE = "source_type";
    /** 壁纸资源名称 */
    public static final String WALLPAPER_RESOURCE_NAME = "wallpaper_resource_name";
    /** 购买状态 */
    public static final String PURCHASE_STATUS = "purchase_status";
    /** 是否有秘钥 */
    public static final String HAS_KEY = "has_key";
    /** 引擎包名 **/
    public static final String ENGINE_PACKAGE_NAME = "engine_package_name";
    /** 下载id **/
    public static final String DOWNLOADID = "downloadId";
    /** 在下载管理中显示 **/
    public static final String VISIBLE_IN_DOWNLOAD_MANAGER = "visible_in_download_manager";
    /** 下载资源使用的UUId **/
    public static final String DOWNLOAD_UUID = "download_uuid";
    /** 主题所基于的os版本 */
    public static final String THEME_OS_VERSION = "theme_os_version";
    /** 是否全球适用 */
    public static final String IS_GLOBAL = "is_global";
    /** 文件的md5值 */
    public static final String FILE_MD5 = "file_md5";
    /** 资源来源 */
    public static final String RES_FROM = "res_from";
    /** 模块id */
    public static final String MODULE_ID = "module_id";
    /** 页面id */
    public static final String PAGE_ID = "page_id";
    /** 位置 */
    public static final String POS = "pos";
    /** 作者 */
    public static final String AUTHOR = "author";
    /** 上一页面 */
    public static final String PRE_PAGE = "pre_page";
    /** 是否vip资源 */
    public static final String IS_VIP = "is_vip";
    /** 是否绑定 */
    public static final String BIND = "bind";
    /** 子类型 */
    public static final String SUB_TYPE = "sub_type";
    /** vip折扣是否为零 */
    public static final String VIP_DISCOUNT_ZERO = "vip_discount_zero";
    /** 引擎 **/
    public static final String ENGINE = "engine";

    /** URI */
    public static final Uri CONTENT_URI = Uri.parse("content://com.nearme.themespace/" + TABLE_NAME);

    /** 创建当前的表 */
    public static String createTableSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        // _ID comes from BaseColumns as the standard Android row id. AUTOINCREMENT stops SQLite
        // from reusing the ids of deleted rows.
        buffer.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

        // master_id has no UNIQUE constraint, so the same resource can occupy several rows unless
        // callers check before inserting.
        buffer.append(MASTER_ID).append(" LONG, ");
        buffer.append(NAME).append(" TEXT, ");
        // Because of these defaults, a row inserted without download fields starts with status 0,
        // currentSize 0 and fileSize 0 rather than NULL.
        buffer.append(DOWNLOAD_STATUS).append(" INTEGER DEFAULT 0, ");
        buffer.append(CURRENT_SIZE).append(" LONG DEFAULT 0, ");
        buffer.append(FILE_SIZE).append(" LONG DEFAULT 0, ");
        buffer.append(PACKAGE_URL).append(" TEXT, ");
        buffer.append(LOCAL_THEME_PATH).append(" TEXT, ");
        // version_code defaults to -1, not 0. A row inserted without a version can therefore be
        // told apart from one that really has version 0.
        buffer.append(VERSION_CODE).append(" INTEGER DEFAULT -1, ");
        buffer.append(PACKAGE_NAME).append(" TEXT, ");
        // Columns declared with no DEFAULT, such as type here and is_need_update, purchase_status
        // and is_global below, are NULL when an insert omits them.
        buffer.append(TYPE).append(" INTEGER, ");
        buffer.append(PATH_URL).append(" TEXT, ");
        buffer.append(PATH_LOCAL_PATH).append(" TEXT, ");
        buffer.append(FULL_URL).append(" TEXT, ");
        buffer.append(ENC_KEY).append(" TEXT, ");
        buffer.append(IS_NEED_UPDATE).append(" INTEGER, ");
        buffer.append(TIME_STAMP).append(" LONG, ");
        buffer.append(DOWNLOAD_TIME).append(" LONG, ");
        buffer.append(PRODUCT_ORDER).append(" INTEGER DEFAULT 0, ");
        buffer.append(THUMB_URL).append(" TEXT, ");
        buffer.append(BACKUP_URL).append(" TEXT, ");
        buffer.append(SERVICE_NAME).append(" TEXT, ");
        // ring_duration is TEXT, so sorting or comparing durations in SQL compares strings. For
        // example, "90" sorts after "100".
        buffer.append(RING_DURATION).append(" TEXT, ");
        buffer.append(SOURCE_TYPE).append(" INTEGER, ");
        buffer.append(WALLPAPER_RESOURCE_NAME).append(" TEXT, ");
        buffer.append(PURCHASE_STATUS).append(" INTEGER, ");
        buffer.append(HAS_KEY).append(" INTEGER, ");
        // TEXT columns with DEFAULT '' hold an empty string rather than NULL when omitted, so an
        // IS NULL check misses them. TEXT columns without a default, like name and packegeUrl,
        // stay NULL.
        buffer.append(ENGINE_PACKAGE_NAME).append(" TEXT DEFAULT '', ");
        // downloadId defaults to -1, so a row never assigned a download id can be told apart from
        // any non-negative id.
        buffer.append(DOWNLOADID).append(" LONG DEFAULT -1, ");
        buffer.append(VISIBLE_IN_DOWNLOAD_MANAGER).append(" INTEGER DEFAULT 0, ");
        buffer.append(DOWNLOAD_UUID).append(" TEXT DEFAULT '', ");
        buffer.append(THEME_OS_VERSION).append(" TEXT DEFAULT '', ");
        buffer.append(IS_GLOBAL).append(" INTEGER, ");
        buffer.append(FILE_MD5).append(" TEXT DEFAULT '', ");
        buffer.append(RES_FROM).append(" TEXT DEFAULT '', ");
        buffer.append(MODULE_ID).append(" TEXT DEFAULT '', ");
        buffer.append(PAGE_ID).append(" TEXT DEFAULT '', ");
        buffer.append(POS).append(" INTEGER, ");
        buffer.append(AUTHOR).append(" TEXT DEFAULT '', ");
        buffer.append(PRE_PAGE).append(" TEXT DEFAULT '', ");
        // Separators vary between ", " and ","; SQLite ignores the whitespace, so only the comma
        // matters.
        buffer.append(IS_VIP).append(" INTEGER DEFAULT 0,");
        buffer.append(BIND).append(" INTEGER DEFAULT 0, ");
        // sub_type defaults to -1, unlike the other integer flags, which default to 0. A check for
        // "no sub type" must therefore test -1, not 0.
        buffer.append(SUB_TYPE).append(" INTEGER DEFAULT -1,");
        buffer.append(VIP_DISCOUNT_ZERO).append(" INTEGER DEFAULT 0,");
        // engine is the last column, so it has no trailing comma. Adding a column after it means
        // adding a comma here first.
        buffer.append(ENGINE).append(" TEXT DEFAULT ''");
        buffer.append(");");
        return buffer.toString();
    }
}
