/*
 * Holds a snapshot of one download: the constructor fills it from a LocalProductInfo row, and
 * copyFrom then overwrites the progress fields from an engine record.
 */
package com.nearme.themespace.download;

import com.nearme.themespace.model.LocalProductInfo;

/** 封装DownloadInfo中重要的数据以及对应的方法 */
public final class DownloadItemInfo2 {
    /** 下载任务的UUID */
    public String uuid;
    public String name;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public long downloadSpeed;
    public int reason;
    public String url;
    public int downloadType;
    public String packageName;

    /** 是否是全球化版本 */
    public boolean isGlobal;

    /**
     * appType goes into downloadType and the stored sizes into totalBytes and currentBytes;
     * downloadSpeed and reason stay 0 until copyFrom.
     */
    public DownloadItemInfo2(LocalProductInfo info) {
        this.uuid = info.uuid;
        this.name = info.name;
        this.status = info.downloadStatus;
        this.totalBytes = info.fileSize;
        this.currentBytes = info.currentSize;
        this.packageName = info.packageName;
        this.downloadType = info.appType;
        this.url = info.url;
        this.isGlobal = info.global;
    }

    public final void copyFrom(com.android.providers.downloads.e info) {
        // A null record leaves every field unchanged; name, url, packageName, downloadType and
        // isGlobal are never touched here.
        if (info != null) {
            this.uuid = info.V;
            this.status = info.J;
            this.totalBytes = info.L;
            this.currentBytes = info.M;
            this.downloadSpeed = info.U;
            this.reason = (int) com.nearme.themespace.R;
        }
    }

    @Override
    public final String toString() {
        // url, packageName and downloadType are left out of the string.
        return "DownloadItemInfo [muuId=" + uuid + ", mName=" + name + ", mStatus=" + status
                + ", mTotalBytes=" + totalBytes + ", mCurrentBytes=" + currentBytes + ", mDownloadSpeed=" + downloadSpeed
                + ", mReason = " + reason
                + ", mIsGlobal = " + isGlobal
                + "]";
    }
}
