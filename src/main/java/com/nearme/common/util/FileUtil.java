/*
 * Path helpers: the platform separator, and an existence check in which a null or empty path
 * counts as missing.
 */
package com.nearme.common.util;

import java.io.File;

public class FileUtil {

    public static final String SEPARATOR = File.separator;

    public static boolean isFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}
