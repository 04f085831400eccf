/*
 * Mutable holder for one downloadable resource: pay type, download URL and count, file name and
 * path, state, version and statistics parameters, with no behavior.
 */
package com.nearme.themespace.util;

import com.nearme.themespace.stat.StatParams;

public final class ResourceInfo {
        // 免费付费
        public int type;
        // 资源下载地址
        public String url;
        // 当前下载量
        public int count;
        // 文件名字,主要用在壁纸的下载
        public String fileName;
        // 资源当前状态
        public int state;
        // 资源文件应该呗放置在哪里
        public String filePath;
        // 统计参数
        public StatParams resourceItem;
        // 当前资源的版本
        public int version;
    }
