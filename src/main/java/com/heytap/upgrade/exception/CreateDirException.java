/*
 * A failure to create a directory, with a fixed message.
 */
package com.heytap.upgrade.exception;

/**
 * 创建文件夹异常
 */

public final class CreateDirException extends UpgradeException {

    @Override
    public final String getMessage() {
        return "failed to create dir!";
    }
}
