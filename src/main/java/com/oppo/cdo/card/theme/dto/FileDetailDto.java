package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class FileDetailDto {

    @Tag(1)
    private String url;
    @Tag(2)
    private String md5;
    @Tag(3)
    private long size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "FileDetailDto{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                '}';
    }
}
