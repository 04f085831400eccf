/*
 * Computes MD5 digests of files, file paths and byte arrays as uppercase hex, and also supplies
 * resource-derived strings that CipherUtils uses for its key material and cipher name. The file
 * variants check they are off the main thread and funnel into digestStream, which reads in 1 KB
 * chunks and closes the stream when done.
 */
package com.nearme.themespace.resourcemanager;

import android.content.res.Resources;

import com.nearme.themespace.R;
import com.nearme.themespace.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static String digestStream(InputStream input) throws NoSuchAlgorithmException,
            IOException {
        // Runs for both file entry points; what happens on the main thread is decided by
        // CommonUtils.
        CommonUtils.checkNotMainThread();

        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[1024];
        int len = -1;

        // Closing in finally releases the stream even when a read throws; a close failure is only
        // printed, and a read exception still propagates.
        try {
            // read returns -1 at end of stream; only the len bytes actually read are fed, since
            // the last chunk may be partial.
            while ((len = input.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            try {
                input.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return toHex(digest.digest());
    }

    /**
     * 获取文件的md5
     */
    public static String md5File(File input) throws NoSuchAlgorithmException, IOException {
        CommonUtils.checkNotMainThread();
        return digestStream(new FileInputStream(input));
    }

    public static String md5FilePath(String filePath) throws NoSuchAlgorithmException, IOException {
        CommonUtils.checkNotMainThread();
        return digestStream(new FileInputStream(filePath));
    }

    public static String md5Bytes(byte[] bytes) throws NoSuchAlgorithmException, IOException {
        // Null input returns null instead of throwing; an empty array still gives the digest of
        // empty input.
        if (bytes != null) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] byteres = digest.digest();
            return toHex(byteres);
        }
        return null;
    }

    private static String toHex(byte[] digest) {
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            // High nibble first, then low, so byte 0x3C becomes "3C"; the result is twice the
            // digest length, 32 characters for MD5.
            builder.append(HEX_DIGITS[(digest[i] & 0xF0) >>> 4]);
            builder.append(HEX_DIGITS[(digest[i] & 0x0F)]);
        }
        return builder.toString();
    }

    public static String buildResourceKey(Resources res) {
        String check = res.getString(R.string.check_key);
        String next = res.getString(R.string.next_btn);
        String yellow = res.getString(R.string.yellow_color);
        String two = res.getString(R.string.tab_second);
        String vlw = res.getString(R.string.label_vle);
        // Five strings joined in a fixed order that is part of the cipher key, so reordering them
        // changes the key.
        String word = check + next + yellow + two + vlw;
        return word;
    }

    public static String getExportDescription(Resources res) {
        // CipherUtils.loadAlgorithm appends this to another resource string to form the cipher
        // name.
        String word = res.getString(R.string.export_des);
        return word;
    }
}
