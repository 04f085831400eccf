/*
 * Extends the segmented download state with an md5 string, which toString appends after the
 * parent's text as "#md5:" plus the value; DownloadStateStore reads it from the .cfg-v3 file.
 */
package com.nearme.network.download.state;

import java.io.Serializable;

public class ChecksumDownloadInfo extends SegmentedDownloadInfo implements Serializable {

    public String md5;

    public ChecksumDownloadInfo() {
    }

    /**
     * 下载辅助日志
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(super.toString());
        result.append("#md5:");
        result.append(md5);
        return result.toString();
    }

}
