package com.platform.usercenter.common.security;

import android.text.TextUtils;
import android.util.Base64;

import com.platform.usercenter.tools.RsaCoder;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the session keys of the account server's encrypted protocol once a response has been
 * decrypted with them, so later requests reuse them until they expire or are cleared.
 */
public final class SecurityProtocolManager {
    /** The account server's public key (the one its signatures are checked with). */
    static final String SERVER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB";
    private static final SecurityProtocolManager INSTANCE = new SecurityProtocolManager();

    private SecurityKeys securityKeys;

    private SecurityProtocolManager() {
    }

    public static SecurityProtocolManager getInstance() {
        return INSTANCE;
    }

    public synchronized SecurityKeys getSecurityKeys() {
        return securityKeys;
    }

    public synchronized void setSecurityKeys(SecurityKeys keys) {
        this.securityKeys = keys;
    }

    public synchronized void clearSecurityKeys() {
        this.securityKeys = null;
    }

    /**
     * A fresh AES session key, sent to the server RSA-encrypted with its public key (mRSA), and
     * the session ticket the server hands back.
     */
    public static final class SecurityKeys {
        private static final long VALID_MILLIS = 24L * 60 * 60 * 1000;
        private static final String CIPHER = "AES/CTR/NoPadding";
        private static final int IV_LENGTH = 16;

        public String mRSA;
        public String mSecurityTicket;
        private final byte[] aesKey = new byte[16];
        private final long createTime;

        public SecurityKeys() {
            SecureRandom random = new SecureRandom();
            random.nextBytes(aesKey);
            createTime = System.currentTimeMillis();
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, RsaCoder.getPublicKey(SERVER_PUBLIC_KEY));
                mRSA = Base64.encodeToString(rsa.doFinal(Base64.encode(aesKey, Base64.NO_WRAP)), Base64.NO_WRAP);
            } catch (Exception e) {
                mRSA = null;
            }
        }

        public boolean available() {
            return !TextUtils.isEmpty(mRSA) && System.currentTimeMillis() - createTime < VALID_MILLIS;
        }

        /**
         * base64(iv + AES-CTR(text)); an empty string for a null text or when encryption fails.
         */
        public String encrypt(String text) {
            if (text == null) {
                return "";
            }
            try {
                byte[] iv = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance(CIPHER);
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
                byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[IV_LENGTH + encrypted.length];
                System.arraycopy(iv, 0, out, 0, IV_LENGTH);
                System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * The text of what encrypt gave; null when it is empty or cannot be decrypted.
         */
        public String decrypt(String text) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                byte[] in = Base64.decode(text, Base64.NO_WRAP);
                if (in.length <= IV_LENGTH) {
                    return null;
                }
                Cipher cipher = Cipher.getInstance(CIPHER);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(in, 0, IV_LENGTH));
                return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
