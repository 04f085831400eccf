/*
 * Turns text into Base64 DES cipher text and back. Both directions build a new cipher from the
 * key's UTF-8 bytes, so decrypt needs the same key string that encrypt was given.
 */
package com.nearme.mcs.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the texts the push client stores and hands between apps; the cipher text is
 * carried as Base64.
 */
public final class CryptoUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoUtil() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESKeySpec uses only the first 8 key bytes and throws if there are fewer than 8.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(UTF8));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }

    public static String encrypt(String text, String key) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String value, String key) throws Exception {
        // The Base64 flag must match encrypt's NO_WRAP. Text that encrypt did not produce with
        // this key fails in doFinal or decodes to other text.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.NO_WRAP));
        return new String(decrypted, UTF8);
    }
}
