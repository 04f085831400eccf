/*
 * Computes an MD5 digest over a byte array followed by a secret and returns it as lowercase hex.
 */
package com.ixtavio.acs.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /***
     * md5 摘要
     */
    public static String md5Hex(byte[] array, byte[] secret) {
        // The array comes first and the secret after it; a null for either argument throws a
        // NullPointerException here.
        byte[] bs = new byte[secret.length + array.length];
        System.arraycopy(array, 0, bs, 0, array.length);
        System.arraycopy(secret, 0, bs, array.length, secret.length);

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        md5.update(bs);
        return toHex(md5.digest());
    }

    private static String toHex(byte b[]) {
        if (b == null) {
            return null;
        }

        final int len = b.length;
        final StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            // Masking gives 0 to 255 instead of a negative value; bytes below 16 get a leading
            // zero, so 0x0a becomes "0a" and the 16-byte digest always yields 32 characters.
            int c = b[i] & 0xff;
            if (c < 16) {
                sb.append('0');
            }
            sb.append(Integer.toString(c, 16));
        }
        return sb.toString();
    }
}
