/*
 * Checksum-mismatch exception holding the computed MD5, the expected MD5 and an optional file type
 * label such as FILE_APK or FILE_PATCH.
 */
package com.heytap.upgrade.exception;

import android.text.TextUtils;

public class CheckMd5Exception extends UpgradeException {

    private final String fileMd5;
    private final String expectedMd5;
    String fileType;

    public CheckMd5Exception(String fileMd5, String expectedMd5) {
        this.fileMd5 = fileMd5;
        this.expectedMd5 = expectedMd5;
    }

    public CheckMd5Exception(String fileType, String fileMd5, String expectedMd5) {
        this.fileMd5 = fileMd5;
        this.expectedMd5 = expectedMd5;
        this.fileType = fileType;
    }

    @Override
    public String getMessage() {
        // A null or empty fileType becomes "file". Nothing separates type and hash, so "apk",
        // "ab12" and "cd34" give "apkab12 expected : cd34".
        return (!TextUtils.isEmpty(fileType)? fileType:"file")
                +"" +fileMd5 +" expected : " +expectedMd5;
    }

    public static final String FILE_APK  = "apk";

    public static final String FILE_PATCH  = "patch";
}
