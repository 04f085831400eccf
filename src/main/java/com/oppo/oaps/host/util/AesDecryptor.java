package com.oppo.oaps.host.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES Decip util.
 */
public final class AesDecryptor {

    /**
     * Use AES to decrypt.
     * @param key key of AES Decip
     * @param toDecrypt target to be decrypt
     * @return Decrypted string
     */
    @SuppressWarnings({"checkstyle:finallocalvariablename", "checkstyle:indentation"})
    public static String decrypt(final String key, final String toDecrypt) {
        String result = null;
        try {
            byte[] bts = new byte[toDecrypt.length() / 2];
            int i;
            for (i = 0; i < bts.length; i++) {
                bts[i] = Integer.valueOf(toDecrypt.substring(2 * i, 2 * i + 2), 16).byteValue();
            }
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] byt = cipher.doFinal(bts);
            result = new String(byt);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }
}
