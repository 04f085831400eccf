/*
 * The given package's info could not be found, and the message names that package.
 */
package com.heytap.upgrade.exception;

/**
 * 包名异常
 */

public final class PackageNotFoundException extends UpgradeException {
    private String packageName;

    public PackageNotFoundException(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final String getMessage() {
        return "package info " + packageName + " not found !";
    }
}
