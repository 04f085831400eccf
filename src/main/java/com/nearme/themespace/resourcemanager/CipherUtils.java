/*
 * Encrypts and decrypts strings with a symmetric cipher whose name and key are both assembled from
 * app resource values at run time. Both directions run the same steps: look up and cache the
 * algorithm name, build a fixed-length key from cached key material, run the Cipher, then convert
 * between raw bytes and a hex string. Ciphertext travels as lowercase hex, so decrypt expects
 * exactly what encrypt produced. Both public methods catch every exception, print it and return
 * null, so callers must handle a null result.
 */
package com.nearme.themespace.resourcemanager;

import android.content.Context;
import android.content.res.Resources;

import com.nearme.themespace.R;
import com.nearme.themespace.util.TSpaceLog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

    /**
     * Concatenated key text, built from resource strings and integers on first use and then reused
     * for the life of the process, so encrypt and decrypt derive the same key.
     */
    private static String keyMaterial;
    /**
     * Cipher name, cached after the first lookup; the same string names the Cipher instance and
     * the key spec's algorithm.
     */
    private static String algorithm;

    public static String encrypt(Context context, String data) {
        try {
            if (algorithm == null) {
                algorithm = loadAlgorithm(context);
            }
            // Only the strings are cached; a new key spec and Cipher are created on every call.
            SecretKeySpec keySpec = new SecretKeySpec(buildKey(context), algorithm);
            Cipher cipher = Cipher.getInstance(algorithm);

            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            // Plaintext is encoded as UTF-8 before encryption, and each ciphertext byte becomes
            // two hex characters.
            return bytesToHex(cipher.doFinal(data.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();

        } catch (NoSuchPaddingException nspe) {
            nspe.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception was printed; null is the failure signal.
        return null;
    }

    public static String decrypt(Context context, String data) {
        try {

            if (algorithm == null) {
                algorithm = loadAlgorithm(context);
            }
            SecretKeySpec keySpec = new SecretKeySpec(buildKey(context), algorithm);
            Cipher cipher = Cipher.getInstance(algorithm);

            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // Mirrors encrypt: the hex text's bytes are paired back into raw bytes, decrypted, and
            // read as UTF-8.
            return new String(cipher.doFinal(hexToBytes(data.getBytes("UTF-8"))), "UTF-8");
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();

        } catch (NoSuchPaddingException nspe) {
            nspe.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static byte[] buildKey(Context context) throws UnsupportedEncodingException {
         if (keyMaterial == null) {
             Resources res = context.getResources();
             // The order of the three parts is part of the key; changing it, or any resource it
             // reads, makes data written earlier undecryptable.
             keyMaterial = TrailCountKeys.buildIntegerKey(res) + Md5Utils.buildResourceKey(res)
                     + buildKeyMaterial(res);
        }

        // The key is always 24 bytes: longer material is cut to its first 24 bytes, shorter
        // material is copied in and the remaining bytes stay zero. Example: 30 bytes of material,
        // only bytes 0 to 23 are used.
        final int keyLength = 24;

        byte[] key = new byte[keyLength];
        byte[] keyMaterialBytes = keyMaterial.getBytes("UTF-8");
        if (keyLength > keyMaterialBytes.length) {
            System.arraycopy(keyMaterialBytes, 0, key, 0, keyMaterialBytes.length);
        } else {
            System.arraycopy(keyMaterialBytes, 0, key, 0, keyLength);
        }

        return key;
    }

    private static String buildKeyMaterial(Resources res) {
        int integer = res.getInteger(R.integer.integer_theme_trail_count);
        int font = res.getInteger(R.integer.integer_font_trail_count);
        String word = res.getString(R.string.search_page);
        // Example: integers 3 and 5 with the word "ab" give "3ab5".
        String keyMaterial = String.valueOf(integer) + word + String.valueOf(font);
        return keyMaterial;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder strBuilder = new StringBuilder();
        int i = 0;
        // A null array gives an empty string.
        while (bytes != null && i < bytes.length) {
            // Masking with 0xFF maps the signed byte to 0..255, so byte -1 becomes "ff"; a
            // one-digit result gets a leading zero, so 10 becomes "0a".
            String tmp = Integer.toHexString(bytes[i] & 0XFF);
            if (tmp.length() == 1) {
                strBuilder.append('0');
            }
            strBuilder.append(tmp);
            i++;
        }

        return strBuilder.toString();
    }

    private static byte[] hexToBytes(byte[] bytesSrc) {
        // Odd-length input cannot be split into pairs; decrypt catches this and returns null.
        if (bytesSrc.length % 2 != 0) {
            throw new IllegalArgumentException();
        }

        byte[] bytesDest = new byte[bytesSrc.length / 2];
        try {
            int i = 0;
            while (i < bytesSrc.length) {
                String tmp = new String(bytesSrc, i, 2, "UTF-8");
                // Each two-character pair is read in base 16, e.g. "ff" gives 255, stored as byte
                // -1; non-hex characters throw, which decrypt also turns into null.
                bytesDest[i / 2] = (byte) Integer.parseInt(tmp, 16);
                i += 2;
            }
        } catch (UnsupportedEncodingException e) {
            TSpaceLog.logToFile("DES3Utils", "byte2hex, e=" + e);
        }
        return bytesDest;
    }

    private static String loadAlgorithm(Context context) {
        if (algorithm == null) {
            Resources res = context.getResources();
            // Two resource strings joined; the caller assigns the result to the same field as
            // well.
            algorithm = res.getString(R.string.description) + Md5Utils.getExportDescription(res);
        }
        return algorithm;
    }

}
