/*
 * Defines the table that caches search previews per keyword and type, and builds its CREATE
 * statements and content URI from the same constants.
 */
package com.nearme.themespace.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.themespace.db.ThemeProvider;

/**
 * Description : 搜索预览缓存的table
 */
public class SearchPreviewCacheTable implements BaseColumns {
    /** 关键字 */
    public static final String SEARCH_PREVIEW_CACHE_KEY_WORDS = "key_words";
    /** 缓存的预览 */
    public static final String SEARCH_PREVIEW_CACHE_PREIVIEWS = "preivews";
    
    /** 缓存类型 */
    public static final String SEARCH_PREVIEW_CACHE_TYPE = "type";
    /** 表名称 */
    public static final String                    TABLE_NAME              = "t_search_preview_cache";
    /** URI */
    public static final Uri                       CONTENT_URI             = Uri
                                                                                  .parse("content://"
                                                                                          + ThemeProvider.AUTHORITY
                                                                                          + "/"
                                                                                          + TABLE_NAME);
    /**
     * 创建表sql
     * @return
     */
    public static String getCreateTableSql() {
        // The preview column is named preivews exactly as in its constant, so raw SQL must use
        // that spelling or the constant itself. There is no UNIQUE constraint on key_words, so one
        // keyword can appear in several rows.
        return "CREATE TABLE " + TABLE_NAME + " (" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT ," 
                + SEARCH_PREVIEW_CACHE_KEY_WORDS + " TEXT ," 
                + SEARCH_PREVIEW_CACHE_PREIVIEWS + " TEXT ,"
                + SEARCH_PREVIEW_CACHE_TYPE + " INTEGER);";
    }
    
    /**
     * 创建表sql
     * @return
     */
    public static String getCreateTableSqlForUpdate11() {
        // Builds the same table without the type column, so cached previews cannot be told apart
        // by type in a table created this way, and reading or writing type against it fails.
        return "CREATE TABLE " + TABLE_NAME + " (" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT ," 
                + SEARCH_PREVIEW_CACHE_KEY_WORDS + " TEXT ," 
                + SEARCH_PREVIEW_CACHE_PREIVIEWS + " TEXT);";
    }
}
