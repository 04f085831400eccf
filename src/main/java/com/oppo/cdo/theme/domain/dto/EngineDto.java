/*
 * Names an engine package with its int versionCode, plus a filePath and a long fileSize, as one
 * protostuff message.
 */
package com.oppo.cdo.theme.domain.dto;

import io.protostuff.Tag;

public class EngineDto {

    @Tag(1)
    private String enginePackage;
    /**
     * versionCode is an int while fileSize is a long, so values beyond 2147483647 still fit in
     * fileSize. Neither is checked for negative values.
     */
    @Tag(2)
    private int versionCode;
    @Tag(3)
    private String filePath;
    @Tag(4)
    private long fileSize;

    public String getEnginePackage() {
        return enginePackage;
    }

    public void setEnginePackage(String enginePackage) {
        this.enginePackage = enginePackage;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Quotes both strings but not the numbers, e.g. EngineDto{enginePackage='p', versionCode=3,
     * filePath='f', fileSize=10}.
     */
    @Override
    public String toString() {
        return "EngineDto{" +
                "enginePackage='" + enginePackage + '\'' +
                ", versionCode=" + versionCode +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                '}';
    }
}
