/*
 * Describes one running download task, holding its kind, item type, byte counts, speed, progress,
 * status, names, extras map and last error. A task can be created empty with defaults or cloned
 * from another task. resolveType separately maps a local product's purchase state onto one of the
 * ItemType constants.
 */
package com.nearme.themespace.download.info;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载时的任务描述,记录下载时的状态,进度等信息
 *
 */
public final class DownloadTaskInfo {

    public DownloadKind kind;

    public int type;

    public long totalBytes;
    public long currentBytes;
    public long downloadSpeed;

    /**
     * 进度
     */
    public float progress;

    /**
     * 下载状态
     */
    public int status = -1;

    public String masterId;
    public String resName;
    public String extra;

    public Map<String, String> extras;

    /**
     * 下载失败时的错误信息
     */
    public Throwable error;

    public enum DownloadKind {
        /**
         * 全新下载
         */
        download_new,
        /**
         * 更新
         */
        download_update,
    }

    /**
     * Defaults give a fresh task the new-download kind, the unknown item type and an empty,
     * writable extras map.
     */
    public DownloadTaskInfo() {
        kind = DownloadKind.download_new;
        type = ItemType.TYPE_UNKNOWN;
        extras = new HashMap<String, String>();
    }

    /**
     * The source must be non-null with a non-null extras map, because HashMap.putAll throws on
     * null.
     */
    public DownloadTaskInfo(final DownloadTaskInfo info) {
        masterId = info.masterId;
        totalBytes = info.totalBytes;
        currentBytes = info.currentBytes;
        downloadSpeed = info.downloadSpeed;
        progress = info.progress;
        status = info.status;
        extra = info.extra;
        resName = info.resName;
        kind = info.kind;
        type = info.type;
        error = info.error;

        // A new map is filled from the source so that adding or removing entries on the copy does
        // not change the original's map. The String values themselves are shared.
        extras = new HashMap<String, String>();
        extras.putAll(info.extras);
    }

    /**
     * 解析出本地资源的类型
     */
    public static int resolveType(final LocalProductInfo productInfo) {
        final int localPayStatus = productInfo.purchaseStatus;
        final boolean needPurchase = ResourceUtil.isNeedPurchase(localPayStatus, productInfo);
        int itemType;
        if (localPayStatus == 1 && needPurchase) {
            itemType = ItemType.TYPE_LOCAL;
        } else if (localPayStatus == 2) {
            itemType = ItemType.TYPE_REMOTE;
        } else {
            itemType = ItemType.TYPE_UNKNOWN;
        }
        return itemType;
    }

    /**
     * Integer constants used for the task's type field and returned by resolveType.
     */
    public static final class ItemType {
        public static final int TYPE_REMOTE = 1;
        public static final int TYPE_LOCAL = 2;
        public static final int TYPE_UNKNOWN = 3;
        private static final int[] TYPES = {TYPE_REMOTE, TYPE_LOCAL, TYPE_UNKNOWN};

        protected ItemType() {
        }
    }

    @Override
    public final String toString() {
        return " mMasterId=" + masterId
                + ", mResName=" + resName
                + ", mExtra=" + extra
                + ", mStatus=" + status;
    }
}
