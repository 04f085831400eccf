/*
 * Static helpers with several jobs: status-bar styling for a window, flattening a JSONObject into
 * a string map, RSA-encrypting text into an uppercase hex string, and posting a raw body through
 * OKHttpUtils. encryptRsaHex depends on parsePublicKey and splitBytes. It cuts the plain text into
 * chunks small enough for one RSA block each and joins the encrypted chunks. The static fields are
 * public and mutable, shared across the process.
 */
package com.synerel;

import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.heytap.accountsdk.net.security.OKHttpUtils;
import com.heytap.accountsdk.net.security.callback.Callback;
import com.platform.usercenter.common.lib.utils.Version;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;

public final class SecurityUtil {
    /**
     * The client id of every account lookup and sign-in request; VipAgentImpl.regist sets it.
     */
    public static String MARK;
    public static String cachedValueOne;
    public static String cachedValueTwo;
    public static String cachedValueThree;

    /**
     * Acts only when Version.hasM() is true. It lets the window draw the system bar backgrounds
     * and clears the light-status-bar flag, so status-bar icons are drawn light; otherwise the
     * window is left untouched.
     */
    public static void applyImmersiveWindow(Window window) {
        if (Version.hasM()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Version.hasM()) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & -17);
            }
        }

    }


    /**
     * Returns null for null input. Each value is read with getString, so numbers, booleans and
     * nested objects come back as their text form.
     */
    public static Map<String, String> jsonToMap(JSONObject json) throws Exception {
        if (json == null) {
            return null;
        } else {
            HashMap map = new HashMap();
            Iterator keys = json.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, json.getString(key));
            }

            return map;
        }
    }

    /**
     * Cuts data into blockSize pieces, with a shorter last piece for any remainder. For example,
     * 250 bytes with blockSize 117 gives 3 blocks of 117, 117 and 16 bytes, while 234 bytes gives
     * exactly 2. Empty data gives an empty array, and a blockSize of 0 throws ArithmeticException.
     */
    public static byte[][] splitBytes(byte[] data, int blockSize) {
        int blockCount;
        if (data.length % blockSize != 0) {
            blockCount = data.length / blockSize + 1;
        } else {
            blockCount = data.length / blockSize;
        }

        byte[][] blocks = new byte[blockCount][];

        for (int index = 0; index < blockCount; ++index) {
            byte[] block;
            if (index == blockCount - 1 && data.length % blockSize != 0) {
                block = new byte[data.length % blockSize];
                System.arraycopy(data, index * blockSize, block, 0, data.length % blockSize);
            } else {
                block = new byte[blockSize];
                System.arraycopy(data, index * blockSize, block, 0, blockSize);
            }

            blocks[index] = block;
        }

        return blocks;
    }

    /**
     * Expects the Base64 text of an X.509 SubjectPublicKeyInfo encoding of an RSA public key. Bad
     * Base64 or a malformed key makes this throw.
     */
    public static PublicKey parsePublicKey(String base64Key) throws Exception {
        byte[] keyBytes = Base64.decode(base64Key.getBytes(), 2);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    public static String encryptRsaHex(String plainText, String publicKey) throws Exception {
        PublicKey key = parsePublicKey(publicKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Example: a 1024-bit key allows at most 117 plain bytes per chunk. Each chunk encrypts to
        // 128 bytes, which is 256 hex characters. getBytes uses the platform default charset,
        // which is UTF-8 on Android.
        int keyBits = ((RSAPublicKey) key).getModulus().bitLength();
        // PKCS#1 padding takes 11 bytes of each block
        byte[][] blocks = splitBytes(plainText.getBytes(), keyBits / 8 - 11);
        StringBuffer result = new StringBuffer();
        byte[][] blockArray = blocks;
        int blockCount = blocks.length;

        for (int index = 0; index < blockCount; ++index) {
            byte[] encrypted = cipher.doFinal(blockArray[index]);
            StringBuffer hex = new StringBuffer(encrypted.length);
            for (int i = 0; i < encrypted.length; ++i) {
                // Masking with 255 maps the signed byte to 0 to 255, so -1 becomes ff. A single
                // digit gets a leading 0 and the result is uppercased, so 10 becomes 0A.
                String hexByte = Integer.toHexString(encrypted[i] & 255);
                if (hexByte.length() < 2) {
                    hex.append(0);
                }

                hex.append(hexByte.toUpperCase());
            }

            // The hex of each encrypted block is appended with no separator.
            result.append(hex.toString());
        }

        return result.toString();
    }

    /**
     * Sends content as the raw POST body to url; the outcome is delivered to callback.
     */
    public static void postContent(String url, String content, Callback callback) {
        OKHttpUtils.post().url(url).content(content).build().execute(callback);
    }
}
