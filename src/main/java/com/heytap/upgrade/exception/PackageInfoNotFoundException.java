/*
 * Records the package name that had no info, exposes it through a getter and puts it in the
 * message; a null name prints as "null".
 */
package com.heytap.upgrade.exception;

public class PackageInfoNotFoundException extends UpgradeException {

    private String packageName;

    public PackageInfoNotFoundException(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getMessage() {
        return "package info " +packageName + " not found !";
    }
}
