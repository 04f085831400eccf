/*
 * Keeps a cache directory within a size limit that subclasses decide. handle queues a task on one
 * background thread. The task refreshes the file's modification time, sorts every file in its
 * parent directory oldest first, and deletes them in that order until hasRoom accepts the
 * remaining total. Because there is a single thread, touches and evictions never overlap, and a
 * task's exceptions stay in the discarded Future instead of reaching the caller.
 */
package com.nearme.cache.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DiskCache implements FileCallback {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Given the total bytes now in the directory, returns whether that total fits; evict keeps
     * deleting while this returns false.
     */
    protected abstract boolean hasRoom(long diskSize);

    @Override
    public final void handle(File file) throws IOException {
        executor.submit(new TouchTask(file));
    }

    /**
     * Example: oldest-first sizes 30, 50 and 40 (total 120) with a limit of 100; deleting the 30
     * leaves 90, so the later files stay. A failed delete leaves the total unchanged.
     */
    private void evict(List<File> list) {
        long totalSize = 0;
        for (File file : list) {
            totalSize += file.length();
        }
        list.size();
        for (File file : list) {
            if (!hasRoom(totalSize)) {
                long length = file.length();
                if (file.delete()) {
                    totalSize -= length;
                }
            }
        }
    }

    private final class TouchTask implements Callable<Object> {

        private final File file;

        public TouchTask(File file) {
            this.file = file;
        }

        @Override
        public final Object call() throws Exception {
            if (file.exists()) {
                long currentTimeSeconds = System.currentTimeMillis() * 1000 / 1000;
                if (!file.setLastModified(currentTimeSeconds)) {
                    // setLastModified failed: rewrite the file (or its last byte) to refresh the timestamp
                    long len = file.length();
                    if (len == 0) {
                        if (!file.delete() || !file.createNewFile()) {
                            throw new IOException("Error recreate zero-size file " + file);
                        }
                    } else {
                        // The rwd mode writes content straight to storage, and writing the same
                        // last byte back changes the modification time without changing the data.
                        final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
                        final long lastBytePosition = len - 1;
                        randomAccessFile.seek(lastBytePosition);
                        final byte lastByte = randomAccessFile.readByte();
                        randomAccessFile.seek(lastBytePosition);
                        randomAccessFile.write(lastByte);
                        randomAccessFile.close();
                    }
                    file.lastModified();
                }
            }
            File parentFile = file.getParentFile();
            List list = new LinkedList();
            File[] files = parentFile.listFiles();
            if (files != null) {
                list = Arrays.asList(files);
                // Sorting oldest first makes evict delete the least recently touched files before
                // the one just refreshed.
                Collections.sort(list, new FileComparators.LastModifiedComparator());
            }
            evict(list);
            return null;
        }
    }
}
