/*
 * Carries one ring's id, name, description, author and tag, its remote URL, local path and MD5,
 * plus a type, a sort order and a download status. Not every field has a getter: description,
 * author and download status can be set but not read here. sortOrder is a public field that is
 * used directly.
 */
package com.nearme.themespace.media;

/**铃声Item*/
public final class RingItem2 {

    private String ringId;
    private String ringName;
    private String ringDesc;
    private String ringAuthor;
    private String ringUrl;
    private String ringTag;

    private String ringPath;
    private String ringMd5;
    /**
     * Stays 1 until setRingType overrides it.
     */
    private int ringType = 1;
    public int sortOrder;

    private int downloadStatus;

    public String getRingId() {
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    public void setDownloadStatus(int status) {
        this.downloadStatus = status;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    public String getRingPath() {
        return ringPath;
    }

    public void setRingPath(String ringPath) {
        this.ringPath = ringPath;
    }

    public String getRingTag() {
        return ringTag;
    }

    public void setRingDesc(String ringDesc) {
        this.ringDesc = ringDesc;
    }

    public int getRingType() {
        return ringType;
    }

    public void setRingAuthor(String ringAuthor) {
        this.ringAuthor = ringAuthor;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingTag(String ringTag) {
        this.ringTag = ringTag;
    }

    public String getRingMd5() {
        return ringMd5;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public void setRingMd5(String ringMd5) {
        this.ringMd5 = ringMd5;
    }

    @Override
    public String toString() {
        // Shows only the id and name, so items that differ only in other fields print the same.
        return "[RingItem: ringId = " + ringId + ", ringName = " + ringName + "]";
    }
}
