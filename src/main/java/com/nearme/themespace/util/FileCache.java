package com.nearme.themespace.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files written from downloads: a stream saved to a path, a finished temporary file put in place.
 */
public final class FileCache {

    private static final String TAG = "FileCache";

    private FileCache() {
    }

    /**
     * Writes the stream to path, making its folder when needed, and closes the stream. Succeeds
     * when every byte was written and, with a known length (above 0), as many as it says; a
     * partial file is deleted.
     */
    public static boolean saveFile(String path, InputStream input, long contentLength) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            closeQuietly(input);
            return false;
        }
        long written = 0;
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                written += count;
            }
            output.flush();
        } catch (IOException e) {
            TSpaceLog.logWarn(TAG, "saveFile " + path + " failed: " + e);
            written = -1;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }
        boolean ok = written >= 0 && (contentLength <= 0 || written == contentLength);
        if (!ok) {
            file.delete();
        }
        return ok;
    }

    /** Moves the file at from to to, in place of any file there. */
    public static boolean renameFile(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        if (!source.exists()) {
            return false;
        }
        if (target.exists() && !target.delete()) {
            return false;
        }
        return source.renameTo(target);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to do with a stream that failed to close
            }
        }
    }
}
