/*
 * Holds a mutable snapshot of one download's progress and product details. The snapshot is built
 * from a local product record and later refreshed from download-provider data, from another
 * snapshot, or from a product record. Equality and hashing rest only on the UUID, so two snapshots
 * of the same download compare equal even while their progress fields differ.
 */
package com.nearme.themespace.download;

import com.android.providers.downloads.DownloadInfoData;
import com.nearme.themespace.model.LocalProductInfo;

public class DownloadItemInfo {
	public String mDownloadUUID;
	public String mName;
	public int mDownloadStatus;
	public long mTotalBytes;
	public long mCurrentBytes;
	/**
	 * The constructor leaves this at 0; only the DownloadInfoData and DownloadItemInfo updates set
	 * it.
	 */
	public long mDownloadSpeed;
	public String mPackageName;
	public int mType;
	public String mDurationTime;
	public int mReason;
	public boolean mIsGlobal;

	public DownloadItemInfo(LocalProductInfo info) {
		this.mDownloadUUID = info.uuid;
		this.mName = info.name;
		this.mDownloadStatus = info.downloadStatus;
		this.mTotalBytes = info.fileSize;
		this.mCurrentBytes = info.currentSize;
		this.mPackageName = info.packageName;
		this.mType = info.appType;
		this.mDurationTime = info.ringDuration;
		this.mIsGlobal = info.global;
	}
	
	@Override
	public boolean equals(Object o) {
		// Two items whose UUIDs are both null count as equal.
		return o != null && o instanceof DownloadItemInfo 
				&& (this.mDownloadUUID != null
						? this.mDownloadUUID.equals(((DownloadItemInfo)o).mDownloadUUID)
						: ((DownloadItemInfo)o).mDownloadUUID == null);
	}
	
	@Override
	public int hashCode() {
		// Matches equals: a null UUID hashes to 0, as every null-UUID item must.
		return mDownloadUUID != null ? mDownloadUUID.hashCode() : 0;
	}
	
	@Override
	public String toString() {
		return "DownloadItemInfo [muuId="
		+ mDownloadUUID
		+ ", mName="
		+ mName
		+ ", mStatus="
		+ mDownloadStatus
		+", mTotalBytes=" 
		+ mTotalBytes
		+", mCurrentBytes=" 
		+ mCurrentBytes
		+ ", mDownloadSpeed=" + mDownloadSpeed + ", mReason = "+ mReason
				+ ", mIsGlobal = " + mIsGlobal + "]";
	}

	/**
	 * Refreshes only progress fields, so name, package, type, duration and the global flag keep
	 * their values; a null argument changes nothing.
	 */
	public void updateDownloadInfo(DownloadInfoData info) {
		if (info != null) {
			mDownloadUUID = info.mUuid;
			mDownloadStatus = info.mStatus;
			mTotalBytes = info.mTotalBytes;
			mCurrentBytes = info.mCurrentBytes;
			mDownloadSpeed = info.mDownloadSpeed;
			mReason = (int) info.mReason;
		}
	}

	/**
	 * Copies every field except mIsGlobal, which keeps this item's own value.
	 */
	public void updateDownloadInfo(DownloadItemInfo info) {
		if (info != null) {
			mDownloadUUID = info.mDownloadUUID;
			mName = info.mName;
			mDownloadStatus = info.mDownloadStatus;
			mTotalBytes = info.mTotalBytes;
			mCurrentBytes = info.mCurrentBytes;
			mDownloadSpeed = info.mDownloadSpeed;
			mPackageName = info.mPackageName;
			mType = info.mType;
			mDurationTime = info.mDurationTime;
			mReason = info.mReason;
		}
	}

	/**
	 * Product records carry no speed or reason, so mDownloadSpeed and mReason keep their previous
	 * values.
	 */
	public void updateDownloadInfo(LocalProductInfo info) {
		if (info != null) {
			mDownloadUUID = info.uuid;
			mName = info.name;
			mDownloadStatus = info.downloadStatus;
			mTotalBytes = info.fileSize;
			mCurrentBytes = info.currentSize;
			mPackageName = info.packageName;
			mType = info.appType;
			mDurationTime = info.ringDuration;
			mIsGlobal = info.global;
		}
	}
}
