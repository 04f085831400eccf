/*
 * Turns a hex string into bytes, two characters per byte, and decrypts them with AES using the raw
 * bytes of dKey as the key. It returns the plaintext, or null on any failure.
 */
package com.oppo.oaps.host.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class HexAesDecryptor {
	public static String decryptHex(String dKey, String hex) {
		try {
			// An odd length drops the last character, and a non-hex pair throws a
			// NumberFormatException that the catch turns into null.
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = Integer.valueOf(hex.substring(2 * i, (2 * i) + 2), 16).byteValue();
			}
			// The key bytes come from the platform default charset and must total 16, 24 or 32
			// bytes, or init throws.
			byte[] aesKey = dKey.getBytes();
			Key key = new SecretKeySpec(aesKey, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] newdata = cipher.doFinal(data);
			return new String(newdata);
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
		return null;
	}
}
