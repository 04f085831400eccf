/*
 * Holds the data for one ring entry as a plain mutable bean. Most fields are private behind
 * getters and setters, and five public fields are read and assigned directly by callers. Only
 * toString adds behavior, and it shows just the id and the name.
 */
package com.nearme.themespace.ring;

/**
 * 铃声Item item信息
 */

public final class RingItem {
    private String ringId;

    private String ringName;

    private String ringAuthor;

    private String ringCover;

    /**
     * Starts at 1 until setMediaType assigns another value.
     */
    private int mediaType = 1;

    private String previewUrl;

    private String downloadUrl; // 下载地址

    private String ringDuration;

    private String ringLabel;

    private int iconType;

    private String listenTimes;

    private String introduction;

    /**
     * These public fields have no accessors, so callers assign them directly.
     */
    public String ringPath;

    public int ringType;

    /**
     * The three status fields start at -1, while ringType starts at Java's default of 0.
     */
    public int ringState = -1;

    public int downloadStatus = -1;

    public int playStatus = -1;

    public String getRingId() {
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String name) {
        this.ringName = name;
    }

    public String getRingAuthor() {
        return ringAuthor;
    }

    public void setRingAuthor(String ringAuthor) {
        this.ringAuthor = ringAuthor;
    }

    public String getRingCover() {
        return ringCover;
    }

    public void setRingCover(String cover) {
        this.ringCover = cover;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String url) {
        this.previewUrl = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getRingDuration() {
        return ringDuration;
    }

    public void setRingDuration(String duration) {
        this.ringDuration = duration;
    }

    /**
     * ringLabel has a setter but no getter, so its value cannot be read back through this class.
     */
    public void setRingLabel(String label) {
        this.ringLabel = label;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public String getListenTimes() {
        return listenTimes;
    }

    public void setListenTimes(String listenTimes) {
        this.listenTimes = listenTimes;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Only ringId and ringName appear in the result; all other fields are left out.
     */
    @Override
    public String toString() {
        return "[RingItem: ringId = " + ringId + ", ringName = " + ringName + "]";
    }
}
