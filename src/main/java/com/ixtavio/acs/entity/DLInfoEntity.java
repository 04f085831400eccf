/*
 * Carries the parameters of one download request: source URL, HTTP method, request body bytes,
 * save path and expected MD5. It is a plain mutable bean with no checks; toString is its only
 * method beyond getters and setters.
 */
package com.ixtavio.acs.entity;

import java.util.Arrays;

/**
 *
 * 下载参数对象
 *
 */
public class DLInfoEntity extends BaseEntity{

    /**
     * 文件的下载地址
     */
    private String url;

    /**
     * 请求的方法
     */
    private String httpMethod;

    /**
     * 请求后台所需要的参数数据
     */
    private byte[] data;

    /**
     * 下载完成后文件的存储地址
     */
    private String savePath;

    /**
     * 下载的文件的MD5
     */
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its bytes changes this entity.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the bytes one by one, so data {1, 2} shows as [1, 2] and a null
        // array as null; httpMethod is printed without quotes, unlike the other strings.
        return "DLInfoEntity{" +
                "url='" + url + '\'' +
                ", httpMethod=" + httpMethod +
                ", data=" + Arrays.toString(data) +
                ", savePath='" + savePath + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
