/*
 * Decodes a protobuf download response list and copies the first item's fields into a new
 * DownloadStatus.
 */
package com.nearme.themespace.download;

import com.nearme.themespace.protocol.DownloadResponseProtocol;

public class DownloadPBParser {

    /**
     * Decoding failures from parseFrom propagate to the caller. An empty list still returns a
     * DownloadStatus, with every field left at its default.
     */
    public static DownloadStatus parseDownloadStatus(byte[] data) throws Exception {
        DownloadResponseProtocol.DownloadResponseList downs = DownloadResponseProtocol.DownloadResponseList.parseFrom(data);
        DownloadStatus status = new DownloadStatus();

        if (downs != null && downs.getDownloadCount() > 0) {
            // Only the first item is read; any further items in the list are ignored.
            DownloadResponseProtocol.DownloadResponseItem down = downs.getDownload(0);
            status.pId = down.getId();
            status.type = down.getType();
            status.status = down.getStatus();
            status.key = down.getKey();
            status.fileUrl = down.getUnEncryptUrl();
            status.subUrl = down.getSubUrl();
            status.versionCode = down.getVersionCode();
            status.remark = down.getRemark();
            // downloadType is filled from the P2SOpen flag, not from a type field.
            status.downloadType = down.getP2SOpen();
            status.name = down.getName();

            status.packageName = down.getPackageName();
            status.backUrl = down.getUnEncryptBackUpUrl();
            
            // The point values from the response feed the integral fields.
            status.baseIntegral = down.getPoint();
            status.extralIntegral = down.getAppendPoint();
            status.isIntegralUpToLimited = down.getIsPointUpLimit();
            status.fileMD5 = down.getUnEncryptFileMd5();
        }

        return status;
    }
}
