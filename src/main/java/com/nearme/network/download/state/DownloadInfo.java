/*
 * Base download state, made of public fields for the task id, total and current byte counts and an
 * ETag. DownloadStateStore reads it from the binary .cfg file, and the newer state classes extend
 * it.
 */
package com.nearme.network.download.state;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    public String taskId;
    public long totalLength;
    public long currentLength;
    public String etag;

    public DownloadInfo() {
    }

    /**
     * 下载辅助日志
     */
    @Override
    public String toString() {
        // For example: "mId:t1#mTotalLength:100#mCurrentLength:40#mETag:x".
        return "mId:" + taskId + "#mTotalLength:" + totalLength + "#mCurrentLength:" + currentLength + "#mETag:" + etag;
    }
}
