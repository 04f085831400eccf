/*
 * Holds one download entry's display state: the constructor seeds it from a LocalProductInfo
 * record, and updateFrom later refreshes only the progress-related fields from a DownloadTaskInfo.
 * Name, path, extra, product type and the global flag stay as they were first set.
 */
package com.nearme.themespace.download.info;

import com.nearme.themespace.model.LocalProductInfo;

@SuppressWarnings("unused")
public final class DownloadItemInfo {

    /**
     * master id, 主键
     */
    public String masterId;
    /**
     * 下载状态
     */
    public int status;
    /**
     * 资源名称
     */
    public String name;
    /**
     * 总下载量,字节数
     */
    public long totalBytes;
    /**
     * 当前已下载量,字节数
     */
    public long currentBytes;
    /**
     * 本地路径
     */
    public String path;

    /**
     * 资源的额外信息
     */
    public String extra;
    /**
     * 下载速度, 字节数
     */
    public long downloadSpeed;

    /**
     * 下载失败的原因
     */
    public int reason;

    /**
     * 下载类型
     */
    public int productType;

    public boolean isGlobal;

    public DownloadItemInfo(final LocalProductInfo info) {
        // The numeric master id is turned into text so it matches the String id that updateFrom
        // copies in from DownloadTaskInfo.
        this.masterId = String.valueOf(info.masterId);
        this.name = info.name;
        this.status = info.downloadStatus;
        this.totalBytes = info.fileSize;
        this.currentBytes = info.currentSize;
        // The extra slot carries the product's package name rather than a free-form value.
        this.extra = info.packageName;
        this.productType = info.appType;
        this.path = info.localPath;
        this.isGlobal = info.global;
    }

    /**
     * A null task is ignored, leaving every field unchanged. Otherwise only id, status, byte
     * counts and speed are overwritten, so a caller relying on this method will never see name,
     * path, extra, productType or isGlobal change.
     */
    public final void updateFrom(final DownloadTaskInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        masterId = downloadInfo.masterId;
        status = downloadInfo.status;
        totalBytes = downloadInfo.totalBytes;
        currentBytes = downloadInfo.currentBytes;
        downloadSpeed = downloadInfo.downloadSpeed;
    }

    @Override
    public final String toString() {
        return "DownloadItemInfo ["
                + "mMasterId=" + masterId
                + ", mName=" + name
                + ", mStatus=" + status
                + ", mTotalBytes=" + totalBytes
                + ", mCurrentBytes=" + currentBytes
                + ", mDownloadSpeed=" + downloadSpeed
                + ", mReason = " + reason
                + ", mIsGlobal = " + isGlobal
                + "]";
    }
}
