/*
 * Orders files by modification time, oldest first, which is the order DiskCache evicts in.
 */
package com.nearme.cache.file;

import java.io.File;
import java.util.Comparator;

final class FileComparators {

    static final class LastModifiedComparator implements Comparator<File> {
        LastModifiedComparator() {
        }

        public final int compare(File file, File file2) {
            long lastModified = file.lastModified();
            long lastModified2 = file2.lastModified();
            // The longs are compared directly rather than subtracted, so no int overflow can
            // occur; equal times give 0.
            if (lastModified < lastModified2) {
                return -1;
            }
            return lastModified == lastModified2 ? 0 : 1;
        }
    }
}
