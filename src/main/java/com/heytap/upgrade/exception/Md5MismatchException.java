/*
 * The downloaded file's MD5 did not match the expected one. The message names the file when a
 * non-empty name was given and says "file" otherwise, then lists the actual and expected hashes.
 */
package com.heytap.upgrade.exception;

import android.text.TextUtils;

/**
 * Md5异常
 */

public final class Md5MismatchException extends UpgradeException {

    private final String actualMd5, expectedMd5;
    String fileName;

    public Md5MismatchException(String actualMd5, String expectedMd5) {

        this.actualMd5 = actualMd5;

        this.expectedMd5 = expectedMd5;
    }


    public Md5MismatchException(String fileName, String actualMd5, String expectedMd5) {

        this.actualMd5 = actualMd5;

        this.expectedMd5 = expectedMd5;

        this.fileName = fileName;
    }


    @Override
    public final String getMessage() {
        return (!TextUtils.isEmpty(fileName) ? fileName : "file") +
                " md5 is " + actualMd5
                + " expected : " + expectedMd5;
    }
}
