/*
 * Reports a download outcome as a success flag and a content length.
 */
package com.ixtavio.acs.entity;

/**
 *
 * 下载结果对象
 *
 */
public class DLResultEntity extends BaseEntity{
    /**
     * 下载结果。true:成功 false:失败
     */
    private boolean success = false;

    /**
     * 下载文件的长度
     */
    private long contentLength = 0;

    /**
     * Until setSuccess and setContentLength are called, a new object reads as a failed download of
     * length 0.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public String toString() {
        return "DLResultEntity{" +
                "success=" + success +
                ", contentLength=" + contentLength +
                '}';
    }
}
