/*
 * Adds a session id on top of the checksum state and is the only state class that
 * DownloadStateStore saves, as the .cfg-v4 file; its toString chains every level and ends with
 * "#md5:<md5>#sid:<sessionId>".
 */
package com.nearme.network.download.state;

import java.io.Serializable;

public class SessionDownloadInfo extends ChecksumDownloadInfo implements Serializable {

    public String sessionId;

    public SessionDownloadInfo() {
    }

    /**
     * 下载辅助日志
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(super.toString());
        result.append("#sid:");
        result.append(sessionId);
        return result.toString();
    }

}
