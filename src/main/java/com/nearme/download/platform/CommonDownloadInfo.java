/*
 * Extends DownloadInfo with the download platform's bookkeeping: an int status, a retry count, an
 * error code, an arbitrary tag, the bytes already written, and the DownloadState that
 * AutoDownloadManager reads to decide what to start or fail. The nested Builder collects the
 * request fields. Its build method also attaches a FullCheckValidator, a SpeedSampler and a
 * RetryStrategyFactory built from pre-check codes.
 */
package com.nearme.download.platform;

import com.nearme.download.platform.precheck.RetryStrategyFactory;
import com.nearme.network.download.write.check.FileValidator;
import com.nearme.network.download.write.check.FullCheckValidator;
import com.nearme.network.retry.ErrorHandlerProvider;
import com.nearme.network.monitor.SpeedCalculator;
import com.nearme.network.monitor.SpeedSampler;
import com.nearme.network.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CommonDownloadInfo extends DownloadInfo {
    private Object tag;
    /**
     * The int status is kept apart from state: status is set by the constructor and markFinished,
     * while state is set through setStrategy.
     */
    private int status = UNSET;
    private int retryCount = UNSET;
    private int errorCode = UNSET;
    private DownloadState state = DownloadState.UNINITIALIZED;
    public long currentLength = 0;
    /**
     * Shared zero default for status, retry count and error code.
     */
    public static int UNSET = 0;
    /**
     * The flag values are distinct powers of two, so several can be combined in one int with
     * bitwise OR; the TYPE_ values follow the same pattern.
     */
    public static int FLAG_RESUMABLE = 1;
    public static int FLAG_PARALLEL = 2;
    public static int FLAG_WIFI_ONLY = 4;
    public static int FLAG_FORCE = 8;
    public static int TYPE_APK = 1;
    public static int TYPE_PATCH = 2;
    public static int TYPE_DATA = 4;
    public static int PRIORITY_LOW = 1;
    public static int PRIORITY_HIGH = 2;

    /**
     * Only status, retry count and current length are stored here; the rest goes to DownloadInfo.
     * State stays UNINITIALIZED and the error code stays UNSET until they are set.
     */
    public CommonDownloadInfo(int status, int retryCount, String url, String id, String fileName, String saveFileDir, boolean isDeltaUpdate, Map<String, String> headers, long totalSize, String preCheckCode, String checkCode, long currentLength) {
        super(url, id, fileName, saveFileDir, isDeltaUpdate, headers, totalSize, preCheckCode, checkCode);
        this.status = status;
        this.retryCount = retryCount;
        this.currentLength = currentLength;
    }

    public int getStatus() {
        return this.status;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public DownloadState getState() {
        return this.state;
    }

    /**
     * Sets the int status to 3, the code that DownloadState.FINISHED carries; the value from
     * getState does not change.
     */
    public void markFinished() {
        this.status = 3;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Replaces the DownloadState that getState returns and that AutoDownloadManager tests.
     */
    public void setStrategy(DownloadState strategy) {
        this.state = strategy;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return this.tag;
    }

    @Override
    public final String toString() {
        // The mStatus label prints the DownloadState, not the int status.
        return "CommonDownloadInfo{ mStatus=" + this.state + ", mUrl='" + this.url + "', mSavePath='" + this.saveDir + "', mFileName='" + this.fileName + "', mId='" + this.host + "', mCheckCode='" + this.contentMd5 + "', mPreCheckCode='" + this.checkCode + "', mTotalSize=" + this.contentLength + ", mIsDeltaUpdate=" + this.resumable + ", mETag='" + this.etag + "', mCurrentLength='" + this.currentLength + "', mSessionId='" + this.cacheKey + "'}";
    }

    /**
     * Codes run from -1 for UNINITIALIZED to 6 for RESERVED, and getCode returns them.
     */
    public enum DownloadState {
        UNINITIALIZED(-1),
        STARTED(0),
        PREPARE(1),
        PAUSED(2),
        FINISHED(3),
        FAILED(4),
        CANCEL(5),
        RESERVED(6);

        private int code;

        DownloadState(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    public static final class Builder {
        private String id;
        private long length;
        private Object extra = null;
        private boolean deltaUpdate = false;
        private String url = null;
        private String fileName = null;
        private String savePath = null;
        private Map<String, String> headers = null;
        private long totalSize = 0;
        private String checkCode = null;
        private String preCheckCode = null;
        private int status = CommonDownloadInfo.UNSET;
        private int retryCount = CommonDownloadInfo.UNSET;
        private int errorCode = CommonDownloadInfo.UNSET;
        private List<String> preCheckCodes = new ArrayList();
        private ErrorHandlerProvider preChecker = null;
        /**
         * Defaults that build attaches: the SpeedSampler goes to setStorage and the
         * FullCheckValidator to setStrategy.
         */
        private SpeedCalculator config = new SpeedSampler();
        private FileValidator httpConfig = new FullCheckValidator();

        public final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final Builder setFileName(String fileName) {
            this.savePath = fileName;
            return this;
        }

        public final Builder setSavePath(String savePath) {
            this.fileName = savePath;
            return this;
        }

        public final Builder setId(String id) {
            this.id = id;
            return this;
        }

        public final Builder setCheckCode(String checkCode) {
            this.checkCode = checkCode;
            return this;
        }

        public final Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Appends to any codes already added; a null list makes addAll throw NullPointerException.
         */
        public final Builder addPreCheckCodes(List<String> preCheckCodes) {
            this.preCheckCodes.addAll(preCheckCodes);
            return this;
        }

        /**
         * build writes back into the builder. When no pre-checker exists, it fills preCheckCodes
         * and stores the new RetryStrategyFactory in preChecker, so a second build reuses that
         * same object.
         */
        public final CommonDownloadInfo build() {
            CommonDownloadInfo downloadInfo = new CommonDownloadInfo(this.status, this.retryCount, this.url, this.id, this.fileName, this.savePath, this.deltaUpdate, this.headers, this.length, this.checkCode, this.preCheckCode, this.totalSize);
            downloadInfo.setStrategy(this.httpConfig);
            if (this.preChecker == null) {
                // Without explicit entries, the download URL is used three times.
                if (this.preCheckCodes.isEmpty()) {
                    for (int i = 0; i < 3; i++) {
                        this.preCheckCodes.add(this.url);
                    }
                }
                this.preChecker = new RetryStrategyFactory(this.preCheckCodes);
            }
            downloadInfo.setCallback(this.preChecker);
            downloadInfo.setStorage(this.config);
            downloadInfo.setTag(this.extra);
            return downloadInfo;
        }
    }
}
