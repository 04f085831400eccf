/*
 * Field-less upgrade exception whose message is a fixed text.
 */
package com.heytap.upgrade.exception;

public class CreateDirFailedException extends UpgradeException {

    @Override
    public String getMessage() {
        return "failed to create dir!";
    }
}
