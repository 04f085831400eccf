package com.nearme.themespace.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源详情信息
 * 本地解析或服务端返回的资源描述，供详情页展示和本地详情表存取
 */
public class ProductDetail {

    private long masterId;

    private String productId;

    private String name;

    private String author;

    private String packageName;

    private String description;

    /**
     * 发布日期文本，如 2013.01.01
     */
    private String releaseTime;

    private String lastModifyTime;

    private long timestamp;

    /**
     * 资源大小，单位 KB
     */
    private long size;

    private String downloadTimes;

    private String downSpan;

    private int integral;

    /**
     * 标签，json 文本
     */
    private String labels;

    private ArrayList<String> previewUrls;

    private String category;

    private String updateDesc;

    private String version;

    private int versionCode;

    private String versionName;

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setId(long id) {
        this.masterId = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductId(long productId) {
        this.productId = String.valueOf(productId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductDescription() {
        return description;
    }

    public void setProductDescription(String description) {
        this.description = description;
    }

    public String getPublishTime() {
        return releaseTime;
    }

    public void setPublishTime(String publishTime) {
        this.releaseTime = publishTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseTime = releaseDate;
    }

    public void setDate(String date) {
        this.releaseTime = date;
    }

    public String getUpdateDate() {
        return releaseTime;
    }

    public String getUpdateTime() {
        return releaseTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLastModified(long lastModified) {
        this.timestamp = lastModified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getFileSize() {
        return size;
    }

    public void setFileSize(long fileSize) {
        this.size = fileSize;
    }

    public long getResSize() {
        return size;
    }

    public String getDownloadTimes() {
        return downloadTimes;
    }

    public void setDownloadTimes(String downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public String getDownloadCount() {
        return downloadTimes;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadTimes = downloadCount;
    }

    public String getDownSpan() {
        return downSpan;
    }

    public void setDownSpan(String downSpan) {
        this.downSpan = downSpan;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setTags(String tags) {
        this.labels = tags;
    }

    public List<String> getPreviewUrls() {
        return previewUrls;
    }

    /**
     * The list is copied, so later changes to the caller's list do not show here.
     */
    public void setPreviewUrls(List<String> previewUrls) {
        this.previewUrls = previewUrls == null ? null : new ArrayList<String>(previewUrls);
    }

    public List<String> getPreviews() {
        return previewUrls;
    }

    public void setPreviews(List<String> previews) {
        setPreviewUrls(previews);
    }

    public void setPreviewPaths(List<String> previewPaths) {
        setPreviewUrls(previewPaths);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getUpdateNotes() {
        return updateDesc;
    }

    public String getUpgradeDescription() {
        return updateDesc;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.updateDesc = upgradeDescription;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion(int version) {
        this.version = String.valueOf(version);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setApkVersion(int apkVersion) {
        this.versionCode = apkVersion;
    }

    public void setApkVers(int apkVers) {
        this.versionCode = apkVers;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setApkVersionName(String apkVersionName) {
        this.versionName = apkVersionName;
    }

    public void setApkVersName(String apkVersName) {
        this.versionName = apkVersName;
    }

    public void setPicUrls(List<String> picUrls) {
        setPreviewUrls(picUrls);
    }
}
