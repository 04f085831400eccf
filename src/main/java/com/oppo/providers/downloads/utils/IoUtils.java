/*
 * Helpers for hashing files and closing resources. getMD5 streams a file through an MD5 digest in
 * 128 KiB chunks and turns the 16-byte result into 32 lowercase hex characters via toHexString.
 * The closeQuietly overloads close a stream or cursor, swallowing checked exceptions but letting
 * runtime exceptions through.
 */
package com.oppo.providers.downloads.utils;

import android.database.Cursor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Utility methods for working with {@link java.io} APIs.
 */
public class IoUtils {

    public static String getMD5(File file) {
        // A null or missing file yields null; any read or digest failure below also yields null,
        // because ret is only set after the whole file is digested.
        if (file == null || !file.exists()) {
            return null;
        }
        String ret = null;
        InputStream ins = null;
        try {
            ins = new FileInputStream(file);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024 * 128];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop; only the len bytes actually
            // read are fed to the digest.
            while ((len = ins.read(buffer)) > 0) {
                digester.update(buffer, 0, len);
            }
            ret = toHexString(digester.digest());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so the file handle is released on both success and
            // failure paths.
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return ret;
    }

    private static char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f',};

    private static String toHexString(byte[] sig) {
        StringBuilder builder = new StringBuilder(sig.length * 2);
        for (int i = 0; i < sig.length; i++) {
            // Masking before shifting avoids sign extension: byte 0xA7 (-89) & 0xf0 = 0xa0, >>> 4
            // = 10 gives 'a', and & 0x0f = 7 gives '7', so the pair is "a7".
            builder.append(hexChar[(sig[i] & 0xf0) >>> 4]);
            builder.append(hexChar[sig[i] & 0x0f]);
        }
        return builder.toString();
    }

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                // Runtime exceptions from close are rethrown unchanged; only checked exceptions
                // are ignored.
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closes 'cursor', ignoring any checked exceptions. Does nothing if 'cursor' is null.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
