/*
 * Builds the paths of in-progress download files under a ".tmp" folder inside the target
 * directory, checks for and deletes those files, and moves a finished file to its destination. A
 * partial file is named after the task's file with ".nrdownload" appended, in the same folder
 * where DownloadStateStore keeps its state files.
 */
package com.nearme.network.download.state;

import android.text.TextUtils;

import com.nearme.network.download.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * downloading file utils
 *
 */
public final class DownloadFileUtils {
    /**
     * 下载文件命名规则：${Directory}/.tmp/${File Name}.nrdownload
     */
    public static String getDownloadFilePath(String directory, String fileName) {
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
            return "";
        }
        // For example, directory "/sd/dl" and name "a.apk" give "/sd/dl/.tmp/a.apk.nrdownload".
        return directory + File.separator + ".tmp" + File.separator + fileName + ".nrdownload";
    }

    public static boolean hasDownloadFile(String directory, String fileName) {
        return new File(getDownloadFilePath(directory, fileName)).exists();
    }

    public static void deleteDownloadFile(String directory, String fileName) {
        File file = new File(getDownloadFilePath(directory, fileName));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Moves a file by renaming it, falling back to a channel copy and delete.
     */
    public static void moveFile(File srcFile, File destFile) throws IOException {
        if (srcFile.renameTo(destFile)) {
            // 主要是移动到同一分区可以快速rename
            return;
        }
        // 尝试不同分区move
        if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            throw new IOException("Source:" + srcFile + " and destination:" + destFile + " are the same");
        }

        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        try (FileChannel input = new FileInputStream(srcFile).getChannel();
             FileChannel output = new FileOutputStream(destFile).getChannel()) {
            long size = input.size();
            long pos = 0;
            long count = 0;
            long transferred;
            while (pos < size) {
                // Each transfer asks for at most 15728640 bytes, so a 40000000-byte file is copied
                // as 15728640, 15728640 and 8542720 bytes. A transfer that moves zero bytes ends
                // the loop early, and the length check below then reports the short copy.
                count = size - pos > 15728640L ? 15728640L : (size - pos);
                transferred = output.transferFrom(input, pos, count);
                if (transferred == 0) {
                    break;
                }
                pos += transferred;
            }
        }
        // The lengths are compared after the try block has closed both channels. A mismatch throws
        // and leaves the source file where it is.
        long srcLen = srcFile.length();
        long dstLen = destFile.length();
        if (srcLen != dstLen) {
            throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + destFile + "' Expected length: " + srcLen + " Actual: " + dstLen);
        }
        // If the source cannot be deleted now, it is scheduled for deletion when the JVM exits;
        // either way the destination already holds the full content.
        if (!srcFile.delete()) {
            srcFile.deleteOnExit();
        }
    }

    public static String getTempDirPath(DownloadTask task) {
        // A null task gives a null path rather than an exception.
        if (task == null) {
            return null;
        }
        return task.directory + File.separator + ".tmp";
    }

    /**
     * task#fileName + .nrdownload
     */
    public static String getDownloadFileName(DownloadTask task) {
        if (task == null) {
            return null;
        }
        return task.fileName + ".nrdownload";
    }

}
