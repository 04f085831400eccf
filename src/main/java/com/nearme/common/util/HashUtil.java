/*
 * Computes MD5 digests as lowercase hex text; the String overload encodes the text as UTF-8 and
 * hands it to the byte overload.
 */
package com.nearme.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** 字符串 UTF-8 字节的 MD5，32 位小写十六进制。 */
    public static String md5Hex(String s) {
        if (s == null) {
            return null;
        }
        return md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            // MD5 gives 16 bytes, so the result is always 32 characters.
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask after the shift is needed because bytes are signed: for 0xAB (-85), -85
                // >> 4 sign-extends to -6, and -6 & 0xf gives 10, 'a'; the low nibble 0xB gives
                // 'b'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
