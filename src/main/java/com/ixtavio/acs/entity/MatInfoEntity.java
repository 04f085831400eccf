/*
 * Describes one stored picture: its remote URL, local storage path, creation time, file size and
 * MD5. It is a mutable bean whose setters store values without checks and whose toString prints
 * all five fields.
 */
package com.ixtavio.acs.entity;

/**
 * 素材信息表
 *
 */
public class MatInfoEntity extends BaseEntity {
    /**
     * 图片地址
     */
    private String picUrl;

    /**
     * 图片存储路径
     */
    private String storeUri;

    /**
     * 图片创建时间
     */
    private long createTime;

    /**
     * 文件的大小
     */
    private long fileSize;

    /**
     * 文件的MD5
     */
    private String fileMd5;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStoreUri() {
        return storeUri;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    /**
     * createTime is a plain long with no unit fixed in this class; it stays 0 until set.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * The size is stored as given; nothing here checks it against the stored file or its MD5.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    @Override
    public String toString() {
        // Quoted fields print null as 'null', so a fresh object begins
        // MatInfoEntity{picUrl='null', storeUri='null', createTime=0.
        return "MatInfoEntity{" +
                "picUrl='" + picUrl + '\'' +
                ", storeUri='" + storeUri + '\'' +
                ", createTime=" + createTime +
                ", fileSize=" + fileSize +
                ", fileMd5='" + fileMd5 + '\'' +
                '}';
    }
}
