package com.nearme.themeplatform;

/**
 * Sets the mode bits of a file or directory, keeping its owner.
 */
public class FilePermissionUtils {

    public static int setPermissions(String path, int mode) {
        return PlatformFileUtils.setPermissions(path, mode, -1, -1);
    }
}
