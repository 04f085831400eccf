package com.heytap.statistics.digest;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of texts: md5 to tell equal crash traces apart, digest (SHA-256) to check that the
 * device and oid did not change since they were stored.
 */
public final class DigestUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private DigestUtil() {
    }

    public static String md5(String text) {
        return hash("MD5", text);
    }

    public static String digest(String text) {
        return hash("SHA-256", text);
    }

    private static String hash(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest((text == null ? "" : text).getBytes(UTF8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm, e);
        }
    }
}
