package com.oppo.acs.util;

import java.io.File;

/**
 * File checks of the ACS SDK.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean delete(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
