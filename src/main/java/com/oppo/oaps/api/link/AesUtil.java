/*
 * Encrypts a string with AES, using the key string's bytes directly as the key. encrypt passes the
 * cipher output to toHex, so the ciphertext comes back as uppercase hexadecimal.
 */
package com.oppo.oaps.api.link;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes加密算法
 */
public final class AesUtil {

    /**
     * aes加密算法
     *
     * @param entId 密钥
     * @param query 待加密字符串
     * @return 十六进制密文，失败时为null
     */
    public static String encrypt(String entId, String query) {
        byte[] rawEncrypted = null;
        // Any failure, such as a null argument or a key length AES rejects, lands in the catch and
        // yields null. getBytes uses the platform default charset for both the key and the text.
        try {
            // 密钥内容必须是16位
            byte[] raw = entId.getBytes();
            // 待加密内容
            byte[] clear = query.getBytes();
            // 生成密钥
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // 使用加密算法创建加密器
            Cipher cipher = Cipher.getInstance("AES");
            // 初始化加密器
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // Cipher.getInstance("AES") uses the provider's default mode and padding.
            rawEncrypted = cipher.doFinal(clear);
            // 返回加密结果
            return toHex(rawEncrypted);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each byte becomes two characters, high nibble first. For example, 0x3C gives "3C", and -1
     * (0xFF) gives "FF" because & 0xf masks off the sign bits that >> 4 extends. A null array
     * gives an empty string.
     */
    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; ++i) {
            result.append("0123456789ABCDEF".charAt((buf[i] >> 4) & 0xf)).append("0123456789ABCDEF".charAt(buf[i] & 0xf));
        }
        return result.toString();
    }
}
