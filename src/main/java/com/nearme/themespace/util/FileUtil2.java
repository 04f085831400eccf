package com.nearme.themespace.util;

import java.io.File;
import java.io.InputStream;

/**
 * The file helpers of {@link FileUtils2} under the name these callers use, with the operations
 * they call by other names.
 */
public class FileUtil2 extends FileUtils2 {

    public static void copyFile2(String source, String dest) {
        copyFile(source, dest);
    }

    public static void copyFiles(File source, File target, boolean needDelSource) {
        copyFileOrDirectory(source, target, needDelSource);
    }

    /** Copies one file; false when the source is no file or the copy fails. */
    public static boolean copyFiles(String source, String target) {
        return FileUtil.copy(source, target);
    }

    public static void delCache(String path) {
        deleteCache(path);
    }

    public static boolean hasEnoughSpace(long fileSize) {
        return isSpaceEnough(fileSize);
    }

    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Like saveInputStream, but a file already at the path is replaced. */
    public static void replaceInputStream(InputStream in, String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            LogUtil.w("FileUtil2", "replaceInputStream, cannot delete " + path);
        }
        saveInputStream(in, path);
    }

    public static boolean writeBytesToFile(File file, byte[] buf) {
        return writeBytes(file, buf);
    }
}
