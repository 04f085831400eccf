/*
 * Holds one download's state: ids, byte counts, progress, status, error and extra strings, plus
 * the kind of download and how it is paid for. An instance can be built empty with defaults, from
 * a download engine task, or as a copy of another instance. getDownloadMethod picks the payment
 * method from a product's purchase status. All fields are public and mutable, so callers read and
 * write them directly.
 */
package com.nearme.themespace.download.model;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;

import com.nearme.themespace.download.info.DownloadTaskInfo;

import java.util.HashMap;
import java.util.Map;

public final class DownloadInfoData {
    public float progress;
    public String extra;
    public Map<String, String> extras;
    public long lastUpdateTime;
    public String masterId;
    public Method method;
    public String resName;
    public int status;
    public Throwable error;
    public long totalBytes;
    public long downloadedBytes;
    public Type type;

    public enum Type {
        download_new, download_update
    }

    public enum Method {download_after_pay, download_trial, download_free}

    public DownloadInfoData() {
        // Status -1 marks an object that has not yet received a status. The extras map starts
        // empty, so callers can put into it without a null check.
        this.status = -1;
        this.type = Type.download_new;
        this.method = Method.download_free;
        this.extras = new HashMap<>();
    }

    /**
     * The notification lists keep a task of the download engine under its id and name, with its
     * progress, state and error.
     */
    public DownloadInfoData(DownloadTaskInfo taskInfo) {
        // Chaining to the default constructor leaves method as download_free and lastUpdateTime as
        // 0, because the task supplies neither.
        this();
        this.masterId = taskInfo.masterId;
        this.downloadedBytes = taskInfo.currentBytes;
        this.totalBytes = taskInfo.totalBytes;
        this.progress = taskInfo.progress;
        this.status = taskInfo.status;
        this.extra = taskInfo.extra;
        this.resName = taskInfo.resName;
        // Only the task's download_update kind maps to download_update; any other kind becomes
        // download_new.
        this.type = taskInfo.kind == DownloadTaskInfo.DownloadKind.download_update ? Type.download_update : Type.download_new;
        this.error = taskInfo.error;
        // A null task map leaves extras empty rather than null, and entries are copied into this
        // object's own map.
        if (taskInfo.extras != null) {
            this.extras.putAll(taskInfo.extras);
        }
    }

    public DownloadInfoData(DownloadInfoData downloadInfoData) {
        this.status = -1;
        this.type = Type.download_new;
        this.method = Method.download_free;
        this.extras = new HashMap<>();
        this.masterId = downloadInfoData.masterId;
        this.downloadedBytes = downloadInfoData.downloadedBytes;
        this.totalBytes = downloadInfoData.totalBytes;
        this.lastUpdateTime = downloadInfoData.lastUpdateTime;
        this.progress = downloadInfoData.progress;
        this.status = downloadInfoData.status;
        this.extra = downloadInfoData.extra;
        this.resName = downloadInfoData.resName;
        this.type = downloadInfoData.type;
        this.method = downloadInfoData.method;
        this.error = downloadInfoData.error;
        // extras gets a fresh map filled from the source, so later puts on either object don't
        // show in the other; the error Throwable is still shared by reference.
        this.extras = new HashMap<>();
        this.extras.putAll(downloadInfoData.extras);
    }

    /**
     * Trial only when purchase status is 1 and the product still needs purchase. Status 2 gives after-pay.
     * Every other status, and 1 without trial, gives free.
     */
    public static Method getDownloadMethod(LocalProductInfo productInfo) {
        final int purchase_status = productInfo.purchaseStatus;
        // isNeedPurchase is consulted for every status, though its result only matters when the
        // status is 1.
        boolean isShowTrial = ResourceUtil.isNeedPurchase(purchase_status, productInfo);
        if (purchase_status == 1 && isShowTrial) {
            return Method.download_trial;
        }
        if (purchase_status == 2) {
            return Method.download_after_pay;
        }
        return Method.download_free;
    }

    @Override
    public final String toString() {
        // Byte counts, progress, type, method and error are left out of the text.
        return " mMasterId=" + this.masterId + ", mResName=" + this.resName + ", mExtra=" + this.extra + ", mStatus=" + this.status;
    }
}
