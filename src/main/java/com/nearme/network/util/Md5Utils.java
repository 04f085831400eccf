/*
 * Computes MD5 digests and renders them as lowercase hex strings of 32 characters. fileMd5 hashes
 * a file read in 128 KB chunks, and md5 hashes a byte array in memory. Each one uses its own hex
 * routine, but both produce the same format. Errors are not propagated: either method returns an
 * empty string on failure, so callers must treat "" as "no digest".
 */
package com.nearme.network.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MessageDigest 计算的MD5。
 */
public final class Md5Utils {

    /**
     * Lookup table indexed by a 4-bit value, 0 to 15, which md5 uses for each nibble.
     */
    static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 获取传入文件md5值
     */

    public static String fileMd5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] bufer = new byte[128 * 1024];
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            int len = 0;
            // len starts at 0 so the loop runs at least once; a read of -1 at end of stream ends
            // it.
            while ((len != -1)) {
                len = in.read(bufer);
                if (len > 0) {
                    messagedigest.update(bufer, 0, len);
                }
            }
            return bytesToHex(messagedigest.digest());
        } catch (Exception ex) {
            // Any failure, including a missing file, gives "" instead of an exception.
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 对byte 数组进行16进制编码转换为字符串 。
     *
     * @param source
     *            字节数组
     * @return 16进行编码后的字符串
     */
    private static String bytesToHex(byte[] source) {

        if (null == source) {
            return "";
        }

        String result = "";

        for (int i = 0; i < source.length; i++) {

            // Adding 0x100 forces three hex digits, and substring(1) keeps the last two; for
            // example, byte 0x0a gives 266, then "10a", then "0a".
            result = result + Integer.toString((source[i] & 0xff) + 0x100, 16).substring(1);
        }

        return result.toLowerCase();
    }



    /**
     * 计算byte数组的MD5值
     */
    public static String md5(byte[] source) {

        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");

            byte[] bytes = digest.digest(source);

            if (null == bytes) {

                return "";
            }

            char[] md5Chars = new char[bytes.length * 2];

            int i = 0;

            for (byte b : bytes) {

                // Shift binds tighter than &, so the sign-extended byte is shifted first and then
                // masked: byte -1 (0xff) shifts to -1, masks to 15 and gives 'f'.
                md5Chars[i++] = HEX_DIGITS[b >> 4 & 0xf];

                md5Chars[i++] = HEX_DIGITS[b & 0xf];
            }

            return new String(md5Chars);

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }

        return "";

    }

}
