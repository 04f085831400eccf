package com.ixtavio.cmn.nt.crypt;

import android.util.Base64;

import com.ixtavio.cmn.base.log.Logger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the device values the mix ad request carries (AES/CBC/PKCS5, Base64). The SDK's key
 * and IV are hidden in this source (StringCrypt), so none is held: without them nothing is
 * encrypted and "" is returned, and the caller sends the field without its value.
 */
public final class EncryptUtils {
    private static final String TAG = "EncryptUtils";

    private static byte[] sKey;
    private static byte[] sIv;

    private EncryptUtils() {
    }

    public static String executeEncrypt(String data) {
        if (data == null || sKey == null || sIv == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sKey, "AES"), new IvParameterSpec(sIv));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.warn(TAG, "executeEncrypt", e);
            return "";
        }
    }
}
