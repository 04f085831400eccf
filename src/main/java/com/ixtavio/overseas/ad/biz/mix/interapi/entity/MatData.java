package com.ixtavio.overseas.ad.biz.mix.interapi.entity;

/**
 * A material file of an ad (picture, logo or icon): where to fetch it, its md5 and its size in bytes.
 */
public class MatData {
    /**
     * 素材地址
     */
    private String url;
    /**
     * 素材md5
     */
    private String md5;
    /**
     * 素材大小
     */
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
        return "MatData{"
                + "url='" + url + '\''
                + ", md5='" + md5 + '\''
                + ", size=" + size
                + '}';
    }
}
