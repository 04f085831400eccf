/*
 * Holds downloaded and expected byte counts and prints the expected one first: (100, 80) gives
 * "expected size 80 but real size 100".
 */
package com.heytap.upgrade.exception;

public class DownloadFileSizeException extends UpgradeException {

    private long downloadSize;
    private long expectedFileSize;

    public DownloadFileSizeException(long downloadSize, long expectedFileSize) {
        this.downloadSize = downloadSize;
        this.expectedFileSize = expectedFileSize;
    }


    @Override
    public String getMessage() {
        return "expected size " +expectedFileSize +" but real size " +downloadSize;
    }
}
