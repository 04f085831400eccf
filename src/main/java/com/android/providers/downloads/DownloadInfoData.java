package com.android.providers.downloads;

/**
 * Snapshot of one download handed to the download state callbacks: its id, status and progress,
 * the file it writes and the caller's extra (e.g. the package name of the resource).
 */
public class DownloadInfoData {

    /** Download id. */
    public String mUuid;

    /** One of the download status codes (pending, running, paused, successful, failed). */
    public int mStatus;

    /** Why the download paused or failed, 0 when it did not. */
    public long mReason;

    public long mTotalBytes;

    public long mCurrentBytes;

    /** Bytes per second at the last progress update. */
    public long mDownloadSpeed;

    /** Path of the downloaded file. */
    public String mFileName;

    /** What the caller attached to the download. */
    public String mExtra;

    @Override
    public String toString() {
        return "DownloadInfoData{uuid=" + mUuid + ", status=" + mStatus + ", reason=" + mReason
                + ", " + mCurrentBytes + "/" + mTotalBytes + ", speed=" + mDownloadSpeed
                + ", file=" + mFileName + ", extra=" + mExtra + "}";
    }
}
