/*
 * Mutable holder for one downloaded file's name, size, path, URL, MD5, package name and installed
 * flag, all filled in through setters after construction.
 */
package com.nearme.themespace.model;

/**
 * 下载文件信息类
 */
public final class DownloadFileInfo {

    private String name;
    private long size;
    private String path;
    private String url;
    private String md5;
    private String packageName;
    /**
     * installed stays false until setInstalled is called, so a newly built instance always reports
     * that it is not installed.
     */
    private boolean installed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * The MD5 text is stored exactly as given, with no format or length check in this class.
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
