/*
 * Describes one product as a mutable bean: creation and update times, title, author and summary
 * text, icon, preview and download URLs, a package name, a resource key, a tag list, a numeric
 * status and a level. Each value is stored and returned unchanged by a final getter and setter,
 * with no validation, and stays null or 0 until set.
 */
package com.nearme.themespace.model;

import java.util.List;

public final class ProductSummary {
    /**
     * Both times are raw longs with no unit enforced here and default to 0.
     */
    private long createTime;
    private long updateTime;
    private String title;
    private String author;
    private String summary;
    private String iconUrl;
    private String previewUrl;
    private String downloadUrl;
    private String packageName;
    /**
     * Written with setLevel but read back only through getLevelCode.
     */
    private int level;

    private String resourceKey;
    /**
     * setTags keeps the caller's list reference and getTags hands back that same reference, so
     * changes made through either side show up for every holder of this object; null until set.
     */
    private List<String> tags;
    /**
     * Plain int with no range check; 0 means either never set or an explicit 0.
     */
    private int status;


    public final long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getPreviewUrl() {
        return previewUrl;
    }

    public final void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the level field; there is no getLevel, so this is the only way to read it.
     */
    public final int getLevelCode() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getResourceKey() {
        return resourceKey;
    }

    public final void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public final List<String> getTags() {
        return tags;
    }

    public final void setTags(List<String> tags) {
        this.tags = tags;
    }
}
