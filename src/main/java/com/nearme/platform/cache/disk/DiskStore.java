/*
 * Keeps cache entries as files named by the MD5 of their key. Writers get an Editor from edit,
 * write through newOutputStream, then commit or abort; readers get a Snapshot whose stream starts
 * just past the expiry header. Each store operation holds the store's lock, while commit holds it
 * only for the file swap and then trims.
 */
package com.nearme.platform.cache.disk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * One file per entry in a directory. A file holds the entry's expiry time (8 bytes, milliseconds
 * since the epoch) followed by its data. Writes go to a temporary file that replaces the entry
 * on commit. When the files pass the size limit the least recently written ones are deleted.
 */
final class DiskStore {

    private static final String TMP_SUFFIX = ".tmp";
    /**
     * Width of the expiry time that writeLong puts at the start of each file; Snapshot lengths
     * subtract it.
     */
    private static final int HEADER_SIZE = 8;

    private final File directory;
    /**
     * Bytes allowed for all files in the directory together.
     */
    private final long maxSize;

    private DiskStore(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * maxSize of 0 or less means no limit.
     */
    static DiskStore open(File directory, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        // Temporary files left by writes that were never committed or aborted are deleted whenever
        // the store opens.
        File[] stale = directory.listFiles();
        if (stale != null) {
            for (File f : stale) {
                if (f.getName().endsWith(TMP_SUFFIX)) {
                    f.delete();
                }
            }
        }
        return new DiskStore(directory, maxSize);
    }

    private File fileFor(String key) {
        return new File(directory, hash(key));
    }

    private static String hash(String key) {
        try {
            // Each digest byte becomes two lower-case hex digits, so a byte 0xA3 gives "a3" and
            // every file name is 32 characters long.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform implementation is required to provide MD5, so this path is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    synchronized Editor edit(String key, long expiryTime) throws IOException {
        File target = fileFor(key);
        // The nanoTime part keeps two concurrent edits of one key on different temporary files;
        // whichever commits last replaces the entry.
        File tmp = new File(directory, target.getName() + "." + System.nanoTime() + TMP_SUFFIX);
        return new Editor(target, tmp, expiryTime);
    }

    /**
     * The entry, or null when it is missing or has expired (an expired entry is deleted).
     */
    synchronized Snapshot get(String key) throws IOException {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        long expiryTime;
        try {
            expiryTime = in.readLong();
        } catch (IOException e) {
            in.close();
            file.delete();
            return null;
        }
        // Example: an entry with expiry time 1000 is still returned while the clock reads 1000 and
        // is deleted from 1001 on.
        if (expiryTime < System.currentTimeMillis()) {
            in.close();
            file.delete();
            return null;
        }
        // The stream stays open inside the Snapshot and the caller must close it; the length
        // counts data only, the file size less the 8 header bytes.
        return new Snapshot(in, file.length() - HEADER_SIZE, expiryTime);
    }

    synchronized boolean contains(String key) throws IOException {
        // Goes through get, so an expired entry is deleted here as a side effect, and a live
        // entry's stream is closed at once.
        Snapshot snapshot = get(key);
        if (snapshot == null) {
            return false;
        }
        snapshot.getInputStream().close();
        return true;
    }

    synchronized void remove(String key) {
        fileFor(key).delete();
    }

    synchronized void clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    synchronized long size() {
        // Counts every file in the directory, temporary files and header bytes included.
        long total = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                total += f.length();
            }
        }
        return total;
    }

    /**
     * Deletes the oldest entries until the store fits its size limit.
     */
    synchronized void trimToSize() {
        if (maxSize <= 0) {
            return;
        }
        long total = size();
        if (total <= maxSize) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Ascending by last-modified time, so the least recently written files come first and are
        // deleted first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example: limit 100 and files of 60, 50 and 30 bytes from oldest to newest total 140;
        // deleting the 60-byte file leaves 80 and the loop stops. A file that fails to delete is
        // not subtracted, so trimming goes on to the next one.
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            long len = f.length();
            if (f.delete()) {
                total -= len;
            }
        }
    }

    final class Editor {
        private final File target;
        private final File tmp;
        private final long expiryTime;
        private OutputStream out;

        Editor(File target, File tmp, long expiryTime) {
            this.target = target;
            this.tmp = tmp;
            this.expiryTime = expiryTime;
        }

        OutputStream newOutputStream() throws IOException {
            // The expiry header is written before the stream is handed out, so everything the
            // caller writes lands after it.
            DataOutputStream data = new DataOutputStream(new FileOutputStream(tmp));
            data.writeLong(expiryTime);
            out = new FilterOutputStream(data) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    // Passes the whole range to the underlying stream in one call;
                    // FilterOutputStream's own version writes it one byte at a time.
                    this.out.write(b, off, len);
                }
            };
            return out;
        }

        /**
         * commit does not close the stream from newOutputStream.
         */
        void commit() throws IOException {
            synchronized (DiskStore.this) {
                // The old file is deleted first because renameTo can fail onto an existing file;
                // if the delete or the rename fails, the temporary file is removed and an
                // IOException thrown.
                if (target.exists() && !target.delete()) {
                    tmp.delete();
                    throw new IOException("cannot replace " + target);
                }
                if (!tmp.renameTo(target)) {
                    tmp.delete();
                    throw new IOException("cannot commit " + target);
                }
            }
            // Runs after the lock is released; trimToSize takes the store's lock itself.
            trimToSize();
        }

        void abort() throws IOException {
            // out is null when newOutputStream was never called, and then only the temporary file
            // path is deleted.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the temporary file goes anyway
                }
            }
            tmp.delete();
        }
    }

    static final class Snapshot {
        private final InputStream in;
        private final long length;
        private final long expiryTime;

        Snapshot(InputStream in, long length, long expiryTime) {
            this.in = in;
            this.length = length;
            this.expiryTime = expiryTime;
        }

        InputStream getInputStream() {
            return in;
        }

        long getLength() {
            return length;
        }

        /** Milliseconds the entry still lives. */
        long getTtl() {
            // Turns negative once the expiry time has passed.
            return expiryTime - System.currentTimeMillis();
        }
    }
}
